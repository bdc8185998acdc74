/*
 * Lets the logged-in user edit the profile passed in as the "User" extra: gender, birthday,
 * address, whether they have children, a year-month date and a note. initView copies the
 * MemberInfo into the views and into the state fields genderInt, isHasChildren and childrenList.
 * Dialogs and two child screens (address and children) change that state through onClick and
 * onActivityResult. On submit, uploadUserInfo first starts one request per child (or deletes the
 * old children), then sends the profile, and closes the screen once the profile request succeeds.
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
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpListener;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.view.titlebar.AbTitleBar;
import com.elterio.zhiai.R;
import com.elterio.zhiai.application.MyApplication;
import com.elterio.zhiai.model.ChildrenInfo;
import com.elterio.zhiai.model.MemberInfo;
import com.elterio.zhiai.web.NetworkWeb;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 完善用户信息页，包括用户的性别，生日，地址，有无孩子等部分消息 
 */

public class ActCompleteInformation extends AbActivity implements View.OnClickListener {
	private int temp;//用来记录上传的是第几个孩子的信息
	private String userToken;
	private MyApplication application;
	
	/**
	 * onActivityResult compares these values with the result code, not the request code, so the
	 * child screens must return them as their result code.
	 */
	public static int REQUEST_CODE_FOR_ADDRESS = 100;
	public static int REQUEST_CODE_FOR_CHILDRENPAGE = 101;

	// 布局控件
	private TextView xingbie_tv;
	private TextView shengri_tv;
	private TextView dizhi_tv;
	private TextView is_has_children_tv;
	private TextView shouting_date_tv;
	private EditText about_children_question_et;
	private ImageView arrow1, arrow2, arrow3, arrow4, arrow5;
	private Button summit_btn;//提交按钮
	private String gender ="男";
	/**
	 * Index picked in the gender dialog; -1 means no pick yet. It is not reset when the dialog
	 * closes, so the next dialog starts from the last pick.
	 */
	private int mWhich = -1;
	private String dizhi;
	private Calendar c = null;
	private MemberInfo userInfo;
	/**
	 * Sex code that is uploaded: 1 for "男", 0 for "女". It is kept separate from the displayed
	 * gender text.
	 */
	private int genderInt = 1;
	private int isHasChildren = 0;//是否有幼儿， 1表示有 0表示没有
	private boolean isRemoveAllChildren;
	
	/**
	 * Starts empty, is replaced by the member's children in initView, and is replaced again by the
	 * list that the children screen returns.
	 */
	private ArrayList<ChildrenInfo> childrenList = new ArrayList<ChildrenInfo>();
	private AbHttpUtil mAbHttpUtil = null;
	private List<ChildrenInfo> oldChilrenInfos;
	private int hasChildrenSum;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.act_complete_information);
		
		application = (MyApplication) abApplication;
		userToken = application.mUser.getAccessToken();
		application.addActivity(this);
		
		isRemoveAllChildren = false;

		AbTitleBar mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setTitleText(R.string.complete_information);
		mAbTitleBar.setLogo(R.drawable.button_selector_back);
		int mycolor = this.getResources().getColor(R.color.pink);
		mAbTitleBar.setTitleBarBackgroundColor(mycolor);
		mAbTitleBar.setTitleTextSize(14);
		mAbTitleBar.setTitleTextMargin(20, 0, 0, 0);

		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
		
		userInfo = (MemberInfo) getIntent().getSerializableExtra("User");
		
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setTimeout(10000);

		initView();
		setListener();
	}

	// 初始化控件
	private void initView() {
		xingbie_tv = (TextView) findViewById(R.id.xingbie_tv);
		shengri_tv = (TextView) findViewById(R.id.shengri_tv);
		dizhi_tv = (TextView) findViewById(R.id.dizhi_tv);
		is_has_children_tv = (TextView) findViewById(R.id.is_has_children_tv);
		shouting_date_tv = (TextView) findViewById(R.id.shouting_date_tv);
		about_children_question_et = (EditText) findViewById(R.id.about_children_question_et);

		arrow1 = (ImageView) findViewById(R.id.arrow1);
		arrow2 = (ImageView) findViewById(R.id.arrow2);
		arrow3 = (ImageView) findViewById(R.id.arrow3);
		arrow4 = (ImageView) findViewById(R.id.arrow4);
		arrow5 = (ImageView) findViewById(R.id.arrow5);
		summit_btn = (Button) findViewById(R.id.summit_btn);
		
		if(userInfo!=null){
			// Sex values other than 0 or 1 leave the default "男" on screen.
			if(0 == userInfo.getSex()){
				gender = "女";
				genderInt = 0;
			}else if(1 == userInfo.getSex()){
				gender = "男";
			}
			xingbie_tv.setText(gender);
			shengri_tv.setText(userInfo.getCsrq());
			dizhi_tv.setText(userInfo.getBrdz());
			// The list is kept as an ArrayList so it can go into a Bundle as a Serializable. For
			// example, 2 children shows "有" with isHasChildren 1, and 0 children shows "无" with
			// isHasChildren 0.
			childrenList = (ArrayList<ChildrenInfo>) userInfo.getItems();
			hasChildrenSum = childrenList.size();
			if(hasChildrenSum<1){
				is_has_children_tv.setText("无");
				isHasChildren = 0;
			}else{
				is_has_children_tv.setText("有");
				isHasChildren = 1;
			}
			shouting_date_tv.setText(userInfo.getStjmrq());
			about_children_question_et.setText(userInfo.getBz());
		}
	}

	// 设置监听
	private void setListener() {
		arrow1.setOnClickListener(this);
		arrow2.setOnClickListener(this);
		arrow3.setOnClickListener(this);
		arrow4.setOnClickListener(this);
		arrow5.setOnClickListener(this);
		summit_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.arrow1:
			showSelectGenderDialog();
			break;
		case R.id.arrow2:
			showSelectDateDialog(R.id.arrow2);
			break;
		case R.id.arrow3:// 点击跳转到选择地址的界面
			intent = new Intent(this, ActUserAddress.class);
			startActivityForResult(intent, REQUEST_CODE_FOR_ADDRESS);
			break;
		case R.id.arrow4:// 点击跳转到有无宝宝的界面
			// The current list is sent to the children screen, and the edited list comes back
			// through onActivityResult.
			intent = new Intent(this, ActUserChildren.class);
			Bundle extras = new Bundle();
			extras.putSerializable("childrenList", childrenList);
			intent.putExtras(extras);
			startActivityForResult(intent, REQUEST_CODE_FOR_CHILDRENPAGE);
			break;
		case R.id.arrow5:
			showSelectDateDialog(R.id.arrow5);
			break;
		case R.id.summit_btn:
			uploadUserInfo();
			break;
		}
	}

	/**
	 * 展示选择性别的对话框
	 */
	private void showSelectGenderDialog() {
		final String[] items = { "男", "女" };
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setIcon(R.drawable.ic_launcher);
		// Preselects "女" only when gender says so. The dialog does not update gender, so the
		// preselection follows the value from initView.
		int checkedItem = 0;
		if(gender.equals(items[1])){
			checkedItem = 1;
		}
		builder.setSingleChoiceItems(items, checkedItem, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						mWhich = which;
					}
				});
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// If OK is pressed without tapping a choice, mWhich is still -1 and both the text
				// and genderInt stay as they were.
				if (-1 != mWhich) {
					xingbie_tv.setText(items[mWhich]);
					// The mapping is inverted on purpose: index 0 ("男") maps to code 1 and index 1
					// ("女") maps to code 0, matching the codes read in initView.
					if(mWhich==0){
						genderInt = 1;
					}else if(1==mWhich){
						genderInt = 0;
					}
				}
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	// 展示选择日期对话框，生日显示年月日，加盟时间只显示年月
	private void showSelectDateDialog(final int id) {

		// Each time the picker opens it starts at the current date, not at the date already shown.
		c = Calendar.getInstance();

		// 日期选择对话框
		Dialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
				if (id == R.id.arrow2) {
					// DatePicker months are zero-based, so month index 2 is shown as 3. There is
					// no zero padding, so single-digit months and days stay one character.
					shengri_tv.setText(new StringBuilder().append(year).append("-")
							.append((month + 1)).append("-").append(dayOfMonth));
				} else if (id == R.id.arrow5) {
					// The second date keeps only year and month, with the day dropped.
					shouting_date_tv.setText(new StringBuilder().append(year).append("-")
							.append((month + 1)));
				}
			}
		}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));

		dialog.show();
	}
	
	@Override
	protected void onActivityResult(int req, int res, Intent intent) {
		super.onActivityResult(req, res, intent);
		if (res == REQUEST_CODE_FOR_ADDRESS) {// 如果是来自于选择地址的界面 说明是更新地址
			Bundle bundle = intent.getExtras();
			String sheng = bundle.getString("sheng");
			String shi = bundle.getString("shi");
			String qu = bundle.getString("qu");
			String xiaoqu = bundle.getString("xiaoqu");
			// The four parts are joined with no separator into one address string, which is then
			// uploaded from the TextView.
			dizhi = sheng + shi + qu +xiaoqu;
			dizhi_tv.setText(dizhi);
			
		}

		if (res == REQUEST_CODE_FOR_CHILDRENPAGE) { // 如果是来自于宝宝界面 说明牵扯到个人宝宝的信息
			// The returned list replaces the old one entirely, and the has-children flag is
			// recomputed from its size.
			childrenList = (ArrayList<ChildrenInfo>) intent.getExtras().getSerializable("childrenList");
			hasChildrenSum = childrenList.size();
			if(hasChildrenSum<1){
				is_has_children_tv.setText("无");
				isHasChildren = 0;
			}else{
				is_has_children_tv.setText("有");
				isHasChildren = 1;
			}
		}
	}
	
	/**
	 * 上传用户信息，性别，生日，地址，是否有幼儿，加盟日期，备注 上传成功之后关闭当前界面
	 */
	private void uploadUserInfo(){
		// The children requests are started before the profile request is built. The screen closes
		// only on profile success, whatever the children requests report.
		uploadUserChilrenInfo();//上传宝宝信息
		
		AbRequestParams params = new AbRequestParams();
		// Every value is sent as text taken from the state fields or from what the views currently
		// show.
		params.put("sex", ""+genderInt);
		params.put("csrq",shengri_tv.getText().toString());
		params.put("brdz",dizhi_tv.getText().toString());
		params.put("sfyhz", ""+isHasChildren);
		params.put("stjmsj",shouting_date_tv.getText().toString());
		params.put("bz", about_children_question_et.getText().toString());
		params.put("token", application.mUser.getAccessToken());
		
		Log.i("用户信息", "备注 "+about_children_question_et.getText().toString());
		
		NetworkWeb web = NetworkWeb.newInstance(this);
		web.uploadUserInformation(params, new AbHttpListener(){
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				Log.i("用户信息", "content= "+content);
				Toast.makeText(ActCompleteInformation.this, "上传用户信息成功", Toast.LENGTH_SHORT).show();
				finish();
			}
			@Override
			public void onFailure(String content) {
				Toast.makeText(ActCompleteInformation.this, content, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/**
	 * 上传宝宝信息，没有宝宝时删除原有的宝宝信息
	 */
	private void uploadUserChilrenInfo(){
		// Compares against the children the member had on entry (userInfo's items), not against
		// later edits.
		oldChilrenInfos = userInfo.getItems();
		Log.i("上传孩子", "oldChilrenInfos= "+oldChilrenInfos);
		Log.i("上传孩子", "newChildrenInfos= "+childrenList);
		
		// An empty list means "no children", so each old child is deleted by id with its own
		// request. A non-empty list uploads every child as given and deletes nothing.
		if(childrenList.size()==0){
			if(oldChilrenInfos.size()>0){
				for(int i = 0;i<oldChilrenInfos.size();i++){
					ChildrenInfo info = oldChilrenInfos.get(i);
					int id = info.getId();
					AbRequestParams params = new AbRequestParams();
					params.put("id", id+"");
					params.put("token", userToken);
					NetworkWeb.newInstance(this).deleteUserChildren(params, new AbHttpListener(){
						
						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);
							Toast.makeText(ActCompleteInformation.this, "删除孩子信息成功", Toast.LENGTH_SHORT).show();
							
						}
						
						@Override
						public void onFailure(String content) {
							Toast.makeText(ActCompleteInformation.this, content, Toast.LENGTH_SHORT).show();
						}
						
					});
				}
			}
		}else{
			for(int i = 0;i<childrenList.size();i++){
				ChildrenInfo info = childrenList.get(i);
				// A final copy of the loop index for the anonymous listener; it is shown to the
				// user as 1-based, so the first child reports as "孩子 1".
				final int temp = i;//每个请求的回调记住自己是第几个孩子
				AbRequestParams params = new AbRequestParams();
				params.put("xm",info.getXm());
				params.put("xb", info.getXb());
				params.put("csrq", info.getCsrq());
				params.put("xxmc", info.getXxmc());
				params.put("brtc",info.getBrtc());
				params.put("token", userToken);
				
				NetworkWeb.newInstance(this).uploadUserChildren(params, new AbHttpListener(){
					
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						Log.i("上传孩子", "孩子 "+(temp+1)+":  content= "+content);
						Toast.makeText(ActCompleteInformation.this, "上传孩子信息成功", Toast.LENGTH_SHORT).show();
						
					}
					
					@Override
					public void onFailure(String content) {
						Toast.makeText(ActCompleteInformation.this, "孩子 :  "+(temp+1)+" ,"+content, Toast.LENGTH_SHORT).show();
					}
					
				});
			}
		}
	}
}
