/*
 * Lets the user edit up to four children in four fixed slots on one page, then hands the resulting
 * list back to the calling page as an activity result. onCreate reads an incoming serialized list,
 * sets hasChildrenSum to its size and fills the first slots from it. After that, a slot's
 * visibility is what marks it as open. onClick opens and closes slots, adjusting the count, and
 * opens pickers that write gender and birthday text into a slot. Submitting reads the visible
 * slots back into a new list and finishes. The overridden finish() makes leaving by any route
 * return a result exactly once, guarded by alredySummit.
 */
package com.elterio.zhiai.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.activity.AbActivity;
import com.ab.view.titlebar.AbTitleBar;
import com.elterio.zhiai.R;
import com.elterio.zhiai.application.MyApplication;
import com.elterio.zhiai.model.ChildrenInfo;
import com.elterio.zhiai.model.MemberInfo;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Each slot k (1 to 4) is made of the fields whose names end in k: a layout, name, gender,
 * birthday, school and talent inputs, two picker arrows and a remove button. Code for one slot is
 * repeated for the others with only the suffix changed.
 */
public class ActUserChildren extends AbActivity implements View.OnClickListener {

	/**
	 * The visibility of these four layouts is the real record of which slots are open. Submitting
	 * reads them with isShown, so a hidden slot is never sent, whatever text it still holds.
	 */
	private LinearLayout children_ll1;
	private LinearLayout children_ll2;
	private LinearLayout children_ll3;
	private LinearLayout children_ll4;
	/**
	 * Tapping this row opens another slot. It is shown whenever at least one slot is open.
	 */
	private RelativeLayout warn_rl;
	/**
	 * When four slots are open, this line and add_children_tv are hidden and warn_tv is shown in
	 * their place. Choosing "no children" reverses that.
	 */
	private View add_line_view;
	private RelativeLayout add_children_tv;
	private Button remove_children_btn1;
	private Button remove_children_btn2;
	private Button remove_children_btn3;
	private Button remove_children_btn4;

	private Button summit_btn;

	private TextView warn_tv;
	private TextView xingbie_tv1;
	private TextView xingbie_tv2;
	private TextView xingbie_tv3;
	private TextView xingbie_tv4;
	private TextView shengri_tv1;
	private TextView shengri_tv2;
	private TextView shengri_tv3;
	private TextView shengri_tv4;

	private TextView has_children_sum_tv;
	private EditText xingming_et1;
	private EditText xuexiao_et1;
	private EditText techang_et1;
	private EditText xingming_et2;
	private EditText xuexiao_et2;
	private EditText techang_et2;
	private EditText xingming_et3;
	private EditText xuexiao_et3;
	private EditText techang_et3;
	private EditText xingming_et4;
	private EditText xuexiao_et4;
	private EditText techang_et4;

	private ImageView xingbie_arrow1;
	private ImageView xingbie_arrow2;
	private ImageView xingbie_arrow3;
	private ImageView xingbie_arrow4;
	private ImageView shengri_arrow1;
	private ImageView shengri_arrow2;
	private ImageView shengri_arrow3;
	private ImageView shengri_arrow4;

	private RadioButton has_children_rbtn;
	private RadioButton no_children_rbtn;

	/**
	 * Replaced each time the date dialog opens, so the picker always starts on the current date
	 * rather than on the slot's shown birthday.
	 */
	private Calendar c = null;

	private MemberInfo userInfo;
	private String userToken;

	/**
	 * Becomes true just before the result is built, so that the finish() reached from
	 * sendIntentForResult goes straight to the superclass.
	 */
	private boolean alredySummit = false;

	private MyApplication application;

	/**
	 * Last index tapped in the open gender dialog. Each dialog starts it at -1 (no tap yet).
	 */
	private int mWhich = -1;

	/**
	 * Count of open slots, normally 0 to 4. The warn_rl branch of onClick switches on it, and it
	 * is the number shown in has_children_sum_tv after every click. It starts at the size of the
	 * incoming list.
	 */
	private int hasChildrenSum = 0;

	/**
	 * Starts empty, is replaced by the incoming extra if one exists, and is replaced again by the
	 * list built on submit. Whatever it holds when the page finishes is what the result carries.
	 */
	private ArrayList<ChildrenInfo> childrenList = new ArrayList<ChildrenInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置布局文件
		setAbContentView(R.layout.act_user_children);

		// 初始化页面
		application = (MyApplication) abApplication;
		application.addActivity(this);
		// 获取用户令牌
		userToken = application.mUser.getAccessToken();

		// Keeps the soft keyboard closed when the page opens, even though the page contains
		// several EditTexts.
		getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// 获取titleBar
		AbTitleBar mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setTitleText(R.string.user_is_has_children);
		mAbTitleBar.setLogo(R.drawable.button_selector_back);

		int mycolor = getResources().getColor(R.color.pink);
		mAbTitleBar.setTitleBarBackgroundColor(mycolor);
		mAbTitleBar.setTitleTextSize(14);
		mAbTitleBar.setTitleTextMargin(20, 0, 0, 0);
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);

		Intent intent = getIntent();
		// 获取传入的孩子列表
		if (intent.getExtras().containsKey("childrenList")) {
			// The list size becomes the count as it is. A list longer than four fills only the
			// first four slots, while the count shows its full size.
			childrenList = (ArrayList<ChildrenInfo>) intent
					.getSerializableExtra("childrenList");
			hasChildrenSum = childrenList.size();
			Log.i("上传头像", "ActUserChildren:childrenList = " + childrenList);
		}

		// 初始化view
		initAllView();
		// 填充数据到页面上
		inflateDataToView();
		// 控件点击事件
		setOnClickListener();
	}

	/**
	 * Must run before inflateDataToView and setOnClickListener, because both of those use the
	 * fields it assigns.
	 */
	private void initAllView() {
		has_children_sum_tv = (TextView) findViewById(R.id.has_children_sum_tv);
		has_children_rbtn = (RadioButton) findViewById(R.id.has_children_rbtn);
		no_children_rbtn = (RadioButton) findViewById(R.id.no_children_rbtn);

		children_ll1 = (LinearLayout) findViewById(R.id.children_ll1);
		xingming_et1 = (EditText) findViewById(R.id.xingming_et1);
		xingbie_tv1 = (TextView) findViewById(R.id.xingbie_tv1);
		xingbie_arrow1 = (ImageView) findViewById(R.id.xingbie_arrow1);
		shengri_tv1 = (TextView) findViewById(R.id.shengri_tv1);
		shengri_arrow1 = (ImageView) findViewById(R.id.shengri_arrow1);
		xuexiao_et1 = (EditText) findViewById(R.id.xuexiao_et1);
		techang_et1 = (EditText) findViewById(R.id.techang_et1);
		remove_children_btn1 = (Button) findViewById(R.id.remove_children_btn1);

		children_ll2 = (LinearLayout) findViewById(R.id.children_ll2);
		xingming_et2 = (EditText) findViewById(R.id.xingming_et2);
		xingbie_tv2 = (TextView) findViewById(R.id.xingbie_tv2);
		xingbie_arrow2 = (ImageView) findViewById(R.id.xingbie_arrow2);
		shengri_tv2 = (TextView) findViewById(R.id.shengri_tv2);
		shengri_arrow2 = (ImageView) findViewById(R.id.shengri_arrow2);
		xuexiao_et2 = (EditText) findViewById(R.id.xuexiao_et2);
		techang_et2 = (EditText) findViewById(R.id.techang_et2);
		remove_children_btn2 = (Button) findViewById(R.id.remove_children_btn2);

		children_ll3 = (LinearLayout) findViewById(R.id.children_ll3);
		xingming_et3 = (EditText) findViewById(R.id.xingming_et3);
		xingbie_tv3 = (TextView) findViewById(R.id.xingbie_tv3);
		xingbie_arrow3 = (ImageView) findViewById(R.id.xingbie_arrow3);
		shengri_tv3 = (TextView) findViewById(R.id.shengri_tv3);
		shengri_arrow3 = (ImageView) findViewById(R.id.shengri_arrow3);
		xuexiao_et3 = (EditText) findViewById(R.id.xuexiao_et3);
		techang_et3 = (EditText) findViewById(R.id.techang_et3);
		remove_children_btn3 = (Button) findViewById(R.id.remove_children_btn3);

		children_ll4 = (LinearLayout) findViewById(R.id.children_ll4);
		xingming_et4 = (EditText) findViewById(R.id.xingming_et4);
		xingbie_tv4 = (TextView) findViewById(R.id.xingbie_tv4);
		xingbie_arrow4 = (ImageView) findViewById(R.id.xingbie_arrow4);
		shengri_tv4 = (TextView) findViewById(R.id.shengri_tv4);
		shengri_arrow4 = (ImageView) findViewById(R.id.shengri_arrow4);
		xuexiao_et4 = (EditText) findViewById(R.id.xuexiao_et4);
		techang_et4 = (EditText) findViewById(R.id.techang_et4);
		remove_children_btn4 = (Button) findViewById(R.id.remove_children_btn4);

		warn_rl = (RelativeLayout) findViewById(R.id.warn_rl);
		add_line_view = findViewById(R.id.add_line_view);
		add_children_tv = (RelativeLayout) findViewById(R.id.add_children_tv);
		warn_tv = (TextView) findViewById(R.id.warn_tv);

		summit_btn = (Button) findViewById(R.id.summit_btn);
	}

	/**
	 * 将孩子信息填充到页面
	 */
	private void inflateDataToView() {

		// 用户是否有孩子
		if (hasChildrenSum > 0) {
			// The radio pair reflects only whether any children arrived. Checking a button here
			// does not run onClick.
			has_children_rbtn.setChecked(true);
		} else {
			no_children_rbtn.setChecked(true);
		}
		has_children_sum_tv.setText(hasChildrenSum + "");
		// 获取孩子个数个孩子信息
		gethasChildrenSum();
	}

	/**
	 * 设置相关的控件点击事件
	 */
	private void setOnClickListener() {
		has_children_rbtn.setOnClickListener(this);
		no_children_rbtn.setOnClickListener(this);

		warn_rl.setOnClickListener(this);

		xingbie_arrow1.setOnClickListener(this);
		shengri_arrow1.setOnClickListener(this);
		remove_children_btn1.setOnClickListener(this);
		xingbie_arrow2.setOnClickListener(this);
		shengri_arrow2.setOnClickListener(this);
		remove_children_btn2.setOnClickListener(this);
		xingbie_arrow3.setOnClickListener(this);
		shengri_arrow3.setOnClickListener(this);
		remove_children_btn3.setOnClickListener(this);
		xingbie_arrow4.setOnClickListener(this);
		shengri_arrow4.setOnClickListener(this);
		remove_children_btn4.setOnClickListener(this);

		summit_btn.setOnClickListener(this);
	}

	/**
	 * Holds the first incoming child after gethasChildrenSum runs. summitChildrenListData declares
	 * a local variable of the same name, which hides this field there.
	 */
	private ChildrenInfo childrenInfo1;

	/**
	 * The thresholds add up: a count of 3 passes the first three tests, so it fills slots 1 to 3
	 * from list indexes 0 to 2 and leaves slot 4 hidden. Only a count of 4 also swaps the add
	 * row's line and label for warn_tv, matching the state that onClick's warn_rl branch reaches
	 * at four.
	 */
	public void gethasChildrenSum() {
		if (hasChildrenSum > 0) {
			childrenInfo1 = childrenList.get(0);
			Log.i("qwer", "childrenInfo1--->>>" + childrenInfo1.toString());
			xingming_et1.setText(childrenInfo1.getXm());
			// Gender is stored as a code and shown as text. "0" shows as 女, and any other value
			// shows as 男.
			xingbie_tv1.setText(getStringGender(childrenInfo1.getXb()));

			// The birthday string is shown exactly as received. New picks are written as
			// year-month-day without zero padding.
			shengri_tv1.setText(childrenInfo1.getCsrq());
			xuexiao_et1.setText(childrenInfo1.getXxmc());
			techang_et1.setText(childrenInfo1.getBrtc());
			children_ll1.setVisibility(View.VISIBLE);
			warn_rl.setVisibility(View.VISIBLE);
		}
		if (hasChildrenSum > 1) {
			ChildrenInfo childrenInfo2 = childrenList.get(1);
			xingming_et2.setText(childrenInfo2.getXm());
			xingbie_tv2.setText(getStringGender(childrenInfo2.getXb()));
			shengri_tv2.setText(childrenInfo2.getCsrq());
			xuexiao_et2.setText(childrenInfo2.getXxmc());
			techang_et2.setText(childrenInfo2.getBrtc());
			children_ll2.setVisibility(View.VISIBLE);
			warn_rl.setVisibility(View.VISIBLE);
		}
		if (hasChildrenSum > 2) {
			ChildrenInfo childrenInfo3 = childrenList.get(2);
			xingming_et3.setText(childrenInfo3.getXm());
			xingbie_tv3.setText(getStringGender(childrenInfo3.getXb()));
			shengri_tv3.setText(childrenInfo3.getCsrq());
			xuexiao_et3.setText(childrenInfo3.getXxmc());
			techang_et3.setText(childrenInfo3.getBrtc());
			children_ll3.setVisibility(View.VISIBLE);
			warn_rl.setVisibility(View.VISIBLE);
		}
		if (hasChildrenSum > 3) {
			ChildrenInfo childrenInfo4 = childrenList.get(3);
			xingming_et4.setText(childrenInfo4.getXm());
			xingbie_tv4.setText(getStringGender(childrenInfo4.getXb()));
			shengri_tv4.setText(childrenInfo4.getCsrq());
			xuexiao_et4.setText(childrenInfo4.getXxmc());
			techang_et4.setText(childrenInfo4.getBrtc());
			children_ll4.setVisibility(View.VISIBLE);
			warn_rl.setVisibility(View.VISIBLE);
			add_children_tv.setVisibility(View.GONE);
			add_line_view.setVisibility(View.GONE);
			warn_tv.setVisibility(View.VISIBLE);
		}
		Log.i("haha", "children_ll1 : " + children_ll1.isShown());
		Log.i("haha", "children_ll2 : " + children_ll2.isShown());
		Log.i("haha", "children_ll3 : " + children_ll3.isShown());
		Log.i("haha", "children_ll4 : " + children_ll4.isShown());
	}

	/**
	 * One listener handles every registered view, and it is told apart by id. Any branch may
	 * change hasChildrenSum, and the last line of the method always refreshes the displayed count
	 * afterwards.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.summit_btn:// 提交按钮

			summitChildrenListData();

			break;
		case R.id.has_children_rbtn:// 有孩子

			// Opens slot 1 only when no slot is open. With slots already open, choosing "has
			// children" changes nothing.
			if (hasChildrenSum < 1) {
				children_ll1.setVisibility(View.VISIBLE);
				hasChildrenSum = 1;
				warn_rl.setVisibility(View.VISIBLE);
			}

			break;

		case R.id.no_children_rbtn:// 无孩子

			// Hides every slot but does not clear their inputs. Reopening a slot therefore shows
			// its old text again, while submitting skips it as long as it stays hidden.
			children_ll1.setVisibility(View.GONE);
			children_ll2.setVisibility(View.GONE);
			children_ll3.setVisibility(View.GONE);
			children_ll4.setVisibility(View.GONE);
			warn_rl.setVisibility(View.GONE);
			add_line_view.setVisibility(View.VISIBLE);
			add_children_tv.setVisibility(View.VISIBLE);
			warn_tv.setVisibility(View.GONE);

			hasChildrenSum = 0;

			break;

		case R.id.xingbie_arrow1:
			showSelectGenderDialog(R.id.xingbie_arrow1);
			break;
		case R.id.shengri_arrow1:
			showSelectDateDialog(R.id.shengri_arrow1);
			break;
		case R.id.remove_children_btn1:
			// The isShown check keeps a second tap on a hidden slot from lowering the count again.
			// Removing only hides the slot; its text stays.
			if (children_ll1.isShown()) {
				children_ll1.setVisibility(View.GONE);
				hasChildrenSum--;
			}
			break;
		case R.id.xingbie_arrow2:
			showSelectGenderDialog(R.id.xingbie_arrow2);
			break;
		case R.id.shengri_arrow2:
			showSelectDateDialog(R.id.shengri_arrow2);
			break;
		case R.id.remove_children_btn2:
			if (children_ll2.isShown()) {
				children_ll2.setVisibility(View.GONE);
				hasChildrenSum--;
			}
			break;
		case R.id.xingbie_arrow3:
			showSelectGenderDialog(R.id.xingbie_arrow3);
			break;
		case R.id.shengri_arrow3:
			showSelectDateDialog(R.id.shengri_arrow3);
			break;
		case R.id.remove_children_btn3:
			if (children_ll3.isShown()) {
				children_ll3.setVisibility(View.GONE);
				hasChildrenSum--;
			}
			break;
		case R.id.xingbie_arrow4:
			showSelectGenderDialog(R.id.xingbie_arrow4);
			break;
		case R.id.shengri_arrow4:
			showSelectDateDialog(R.id.shengri_arrow4);
			break;
		case R.id.remove_children_btn4:
			if (children_ll4.isShown()) {
				children_ll4.setVisibility(View.GONE);
				hasChildrenSum--;
			}
			break;
		case R.id.warn_rl:
			// The current count says whether a slot may open (at 4, or at 0, nothing opens); the slot
			// that opens is the first hidden one, so a removed slot can be opened again.
			switch (hasChildrenSum) {
			case 1:
				// Example: slots 1 and 2 are open and slot 1 is removed, giving a count of 1. A
				// tap on warn_rl reopens slot 1, the first hidden slot, and sets the count to 2.
				firstHiddenSlot().setVisibility(View.VISIBLE);
				hasChildrenSum = 2;
				break;
			case 2:
				firstHiddenSlot().setVisibility(View.VISIBLE);
				hasChildrenSum = 3;
				break;
			case 3:
				firstHiddenSlot().setVisibility(View.VISIBLE);
				hasChildrenSum = 4;
				// Four slots are now open, so the add prompt is replaced by the warning, just as
				// gethasChildrenSum does for four incoming children.
				add_line_view.setVisibility(View.GONE);
				add_children_tv.setVisibility(View.GONE);
				warn_tv.setVisibility(View.VISIBLE);
				break;

			default:
				break;
			}

			break;

		default:
			break;
		}
		// Runs for every branch, including the submit branch. On a failed name check the count
		// stays unchanged.
		has_children_sum_tv.setText(hasChildrenSum + "");
	}

	/**
	 * The first of the four slots that is not shown. The count of open slots is below four when the
	 * add row asks for one, so one is always hidden then.
	 */
	private LinearLayout firstHiddenSlot() {
		// The slots are checked in a fixed order, so the lowest-numbered hidden slot is returned.
		for (LinearLayout slot : new LinearLayout[] { children_ll1, children_ll2, children_ll3, children_ll4 }) {
			if (slot.getVisibility() != View.VISIBLE) {
				return slot;
			}
		}
		// Reached only if all four slots are visible.
		return children_ll4;
	}

	/**
	 * A tapped index in the gender dialog selects from this array: 0 is 男 and 1 is 女. getIntGender
	 * later turns this text back into a code.
	 */
	String[] items = new String[] { "男", "女" };

	/**
	 * 选择性别的dialog
	 */
	private void showSelectGenderDialog(final int id) {
		// The id tells which slot's gender text to update. The dialog has only a confirm button,
		// so any other way of closing it changes nothing.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle("提示");

		builder.setIcon(R.drawable.ic_launcher);

		// Index 0 is checked only on screen. mWhich changes only on a tap, so confirming without
		// one applies no choice and the slot keeps its gender; a tap in an earlier dialog does
		// not carry over.
		mWhich = -1;
		builder.setSingleChoiceItems(items, 0,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						mWhich = which;
					}
				});

		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Example: tapping 女 sets mWhich to 1, and confirming writes items[1] into the
				// matching slot's gender text.
				if (mWhich != -1) {
					switch (id) {
					case R.id.xingbie_arrow1:
						xingbie_tv1.setText(items[mWhich]);
						break;
					case R.id.xingbie_arrow2:
						xingbie_tv2.setText(items[mWhich]);
						break;
					case R.id.xingbie_arrow3:
						xingbie_tv3.setText(items[mWhich]);
						break;
					case R.id.xingbie_arrow4:
						xingbie_tv4.setText(items[mWhich]);
						break;
					default:
						break;
					}

				}
				dialog.dismiss();
			}
		});

		builder.create().show();

	}

	/**
	 * 选择日期的dialog
	 */
	private void showSelectDateDialog(final int id) {
		// The picker's initial year, month and day come from this calendar. The month value is
		// zero-based, just as the picker expects.
		c = Calendar.getInstance();
		Dialog dialog = new DatePickerDialog(this,
				new DatePickerDialog.OnDateSetListener() {

					public void onDateSet(DatePicker dp, int year, int month,
							int dayOfMonth) {
						switch (id) {
						case R.id.shengri_arrow1:
							// The picker reports a zero-based month, so 1 is added: month index 0
							// is written as 1. Months and days below 10 get no leading zero.
							shengri_tv1.setText(new StringBuilder()
									.append(year).append("-")
									.append((month + 1)).append("-")
									.append(dayOfMonth).toString());
							break;
						case R.id.shengri_arrow2:
							shengri_tv2.setText(new StringBuilder()
									.append(year).append("-")
									.append((month + 1)).append("-")
									.append(dayOfMonth).toString());
							break;
						case R.id.shengri_arrow3:
							shengri_tv3.setText(new StringBuilder()
									.append(year).append("-")
									.append((month + 1)).append("-")
									.append(dayOfMonth).toString());
							break;
						case R.id.shengri_arrow4:
							shengri_tv4.setText(new StringBuilder()
									.append(year).append("-")
									.append((month + 1)).append("-")
									.append(dayOfMonth).toString());
							break;
						default:
							break;
						}

					}
				}, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
				c.get(Calendar.DAY_OF_MONTH));

		dialog.show();
	}

	/**
	 * 提交孩子信息数据
	 */

	private void summitChildrenListData() {

		// The list is rebuilt from the visible slots, in slot order 1 to 4. A slot with an empty
		// name stops the build with a toast, and nothing is sent then; childrenList keeps the
		// children it held until the build is complete.
		ArrayList<ChildrenInfo> list = new ArrayList<ChildrenInfo>();

		// A slot that is not shown is skipped completely, so closed slots add nothing to the list,
		// not even an empty entry.
		if (children_ll1.isShown()) {
			String xingming1 = xingming_et1.getText().toString().trim();
			String xingbie1 = xingbie_tv1.getText().toString().trim();
			String shengri1 = shengri_tv1.getText().toString().trim();
			String xuexiao1 = xuexiao_et1.getText().toString().trim();
			String techang1 = techang_et1.getText().toString().trim();

			// Because the text is trimmed first, a name made only of spaces is rejected as empty
			// too. The toast names the slot number, not the child's position in the list.
			if (xingming1 == null || "".equals(xingming1)) {
				Toast.makeText(this, "请输入孩子1姓名", Toast.LENGTH_SHORT).show();
				return;
			}

			ChildrenInfo childrenInfo1 = new ChildrenInfo();
			childrenInfo1.setXm(xingming1);
			// Gender text is converted back to a code: 女 becomes "0", and anything else, including
			// empty text, becomes "1".
			childrenInfo1.setXb(getIntGender(xingbie1));
			// Birthday, school and talent are stored as typed, and may be empty. Only the name is
			// required.
			childrenInfo1.setCsrq(shengri1);
			childrenInfo1.setXxmc(xuexiao1);
			childrenInfo1.setBrtc(techang1);

			list.add(childrenInfo1);
		}

		if (children_ll2.isShown()) {
			String xingming2 = xingming_et2.getText().toString().trim();
			String xingbie2 = xingbie_tv2.getText().toString().trim();
			String shengri2 = shengri_tv2.getText().toString().trim();
			String xuexiao2 = xuexiao_et2.getText().toString().trim();
			String techang2 = techang_et2.getText().toString().trim();

			if (xingming2 == null || "".equals(xingming2)) {
				Toast.makeText(this, "请输入孩子2姓名", Toast.LENGTH_SHORT).show();
				return;
			}

			ChildrenInfo childrenInfo2 = new ChildrenInfo();
			childrenInfo2.setXm(xingming2);
			childrenInfo2.setXb(getIntGender(xingbie2));
			childrenInfo2.setCsrq(shengri2);
			childrenInfo2.setXxmc(xuexiao2);
			childrenInfo2.setBrtc(techang2);

			list.add(childrenInfo2);
		}

		if (children_ll3.isShown()) {
			String xingming3 = xingming_et3.getText().toString().trim();
			String xingbie3 = xingbie_tv3.getText().toString().trim();
			String shengri3 = shengri_tv3.getText().toString().trim();
			String xuexiao3 = xuexiao_et3.getText().toString().trim();
			String techang3 = techang_et3.getText().toString().trim();

			if (xingming3 == null || "".equals(xingming3)) {
				Toast.makeText(this, "请输入孩子3姓名", Toast.LENGTH_SHORT).show();
				return;
			}

			ChildrenInfo childrenInfo3 = new ChildrenInfo();
			childrenInfo3.setXm(xingming3);
			childrenInfo3.setXb(getIntGender(xingbie3));
			childrenInfo3.setCsrq(shengri3);
			childrenInfo3.setXxmc(xuexiao3);
			childrenInfo3.setBrtc(techang3);

			list.add(childrenInfo3);
		}

		if (children_ll4.isShown()) {
			String xingming4 = xingming_et4.getText().toString().trim();
			String xingbie4 = xingbie_tv4.getText().toString().trim();
			String shengri4 = shengri_tv4.getText().toString().trim();
			String xuexiao4 = xuexiao_et4.getText().toString().trim();
			String techang4 = techang_et4.getText().toString().trim();

			if (xingming4 == null || "".equals(xingming4)) {
				Toast.makeText(this, "请输入孩子4姓名", Toast.LENGTH_SHORT).show();
				return;
			}

			ChildrenInfo childrenInfo4 = new ChildrenInfo();
			childrenInfo4.setXm(xingming4);
			childrenInfo4.setXb(getIntGender(xingbie4));
			childrenInfo4.setCsrq(shengri4);
			childrenInfo4.setXxmc(xuexiao4);
			childrenInfo4.setBrtc(techang4);

			list.add(childrenInfo4);

		}

		// Reached only after every visible slot has passed the name check. A failed check returns
		// before this line, so the old list stays.
		childrenList = list;
		// Set before sending so that the finish() it calls does not build the result a second time.
		alredySummit = true;
		sendIntentForResult();
	}

	// 发送intent 并回到上一个页面
	private void sendIntentForResult() {
		// The caller receives the list under the key "childrenList", the same key this page reads
		// in onCreate. The constant from ActCompleteInformation is passed as the result code.
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("childrenList", childrenList);
		intent.putExtras(bundle);
		// 将intent通过setResult传递回上一个页面
		setResult(ActCompleteInformation.REQUEST_CODE_FOR_CHILDRENPAGE, intent);

		// Resets the count. When this runs from the submit click, onClick then shows 0 before the
		// page closes.
		hasChildrenSum = 0;

		// alredySummit is already true by now, so the overridden finish() passes straight through
		// to the superclass.
		finish();
	}

	@Override
	public void finish() {
		// Leaving without submitting (back key or the title bar's back) still returns a result,
		// carrying whatever childrenList holds at this point. Going to the background does not
		// finish the page.
		if (!alredySummit) {// 如果是直接退出该页面，则执行该方法
			// Must be set before sendIntentForResult is called: its own call to finish() re-enters
			// this method, and without the flag each call would start another send.
			alredySummit = true;
			sendIntentForResult();
			return;
		}
		super.finish();
	}

	/**
	 * Maps a stored gender code to display text. "0" gives 女, and "1", any other value or null
	 * gives 男.
	 */
	private String getStringGender(String intGender) {
		String stringGender = "男";
		if ("0".equals(intGender)) {
			stringGender = "女";
		} else if ("1".equals(intGender)) {
			stringGender = "男";
		}
		return stringGender;
	}

	/**
	 * Maps display text back to a code, the reverse of getStringGender: 女 gives "0", and anything
	 * else gives "1". A code of "0" therefore survives the trip through the screen unchanged.
	 */
	private String getIntGender(String stringGender) {
		String intGender = "1";
		if ("女".equals(stringGender)) {
			intGender = "0";
		} else if ("男".equals(stringGender)) {
			intGender = "1";
		}
		return intGender;
	}
}
