/*
 * Shows a paged, pull-to-refresh list of parent-child Q&A posts, fetched from
 * NetworkWeb.listcommon with the user's token, classid "2" and a page number. refreshTask resets
 * to page 1 and replaces mList, and loadMoreTask adds the next page to the end; mList is the list
 * the adapter was built over. A button in the title bar opens the post screen for a result when
 * the user is logged in, and the login screen otherwise. When the post screen returns RESULT_OK,
 * the list reloads from page 1. Tapping a row opens the detail screen with that row's fields.
 */
package com.elterio.zhiai.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpListener;
import com.ab.http.AbRequestParams;
import com.ab.util.AbDialogUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.ab.view.titlebar.AbTitleBar;
import com.elterio.zhiai.R;
import com.elterio.zhiai.adapter.list_show_adapter;
import com.elterio.zhiai.application.MyApplication;
import com.elterio.zhiai.model.list_common;
import com.elterio.zhiai.pub.util.Bimp;
import com.elterio.zhiai.web.NetworkWeb;

import java.util.ArrayList;
import java.util.List;

//亲子问答
public class ActAsk extends AbActivity implements AbPullToRefreshView.OnHeaderRefreshListener,
		AbPullToRefreshView.OnFooterLoadListener {
	private AbPullToRefreshView mAbPullToRefreshView = null;
	private ListView mListView = null;
	private List<list_common> mList = null;
	/**
	 * Page number last asked for; refreshTask sets it to 1, and loadMoreTask moves it forward,
	 * moving it back again if the request fails.
	 */
	private int currentPage = 1;
	MyApplication application = null;
	private AbTitleBar mAbTitleBar = null;
	private list_show_adapter myListViewAdapter = null;
	private Activity mActivity = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.act_baike);

		application = (MyApplication) abApplication;
		application.addActivity(this);
		mActivity = this;
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setTitleText("亲子问答");
		mAbTitleBar.setLogo(R.drawable.button_selector_back);
		mAbTitleBar.setLogoLine(R.drawable.line);
		int mycolor = getResources().getColor(R.color.pink);
		mAbTitleBar.setTitleBarBackgroundColor( mycolor);
		mAbTitleBar.setTitleTextSize(14);
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);

		mAbPullToRefreshView = (AbPullToRefreshView) this
				.findViewById(R.id.mPullRefreshView);
		mListView = (ListView) this.findViewById(R.id.mListView);

		// 设置右边的布局
		View rightViewMore = mInflater.inflate(R.layout.more_btn, null);
		mAbTitleBar.setTitleTextMargin(40, 0, 0, 0);
		mAbTitleBar.addRightView(rightViewMore);
		Button about = (Button) rightViewMore.findViewById(R.id.moreBtn);
		// 已登录则进入发帖，否则进入登录
		about.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Login state is checked on each click, so logging in later enables posting
				// without rebuilding this screen.
				if (application.mUser.isLoginUser()) {
					Intent intent = new Intent(mActivity, ActPost.class);
					Bundle bundle = new Bundle();
					// The post screen receives pubsort=true, ClassID 2 (the same number as the
					// classid "2" this screen sends with its list requests), and id -1.
					bundle.putBoolean("pubsort", true);
					intent.putExtras(bundle);
					intent.putExtra("ClassID", 2); // 发布论坛的分类标识
					intent.putExtra("id", -1);
					// This static flag on Bimp is set to false before the post screen starts.
					Bimp.act_bool = false;
					// Request code 1 is sent, but onActivityResult checks only resultCode, not
					// requestCode.
					startActivityForResult(intent, 1);
				} else {
					Intent intent = new Intent(mActivity, ActLogin.class);
					// The login screen is started without asking for a result, so coming back from
					// it does not reload this list.
					startActivity(intent);
				}
			}
		});

		mAbPullToRefreshView.setOnHeaderRefreshListener(this);
		mAbPullToRefreshView.setOnFooterLoadListener(this);
		mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(
				this.getResources().getDrawable(
						R.drawable.progress_circular));
		mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(
				this.getResources().getDrawable(
						R.drawable.progress_circular));
		// 使用自定义的Adapter
		mList = new ArrayList<list_common>();
		myListViewAdapter = new list_show_adapter(mActivity, mList);

		mListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, // The
																	// AdapterView
																	// where the
																	// click
																	// happened
							View view, // The view within the AdapterView that
										// was clicked
							int position, // The position of the view in the
											// adapter
							long id // The row id of the item that was clicked
					) {

						Intent intent = new Intent();
						// The detail screen gets the entry's ArtID, user name, description, date
						// and image URL under these keys; position indexes mList directly.
						intent.putExtra("id", mList.get(position).getArtID());
						intent.putExtra("username", mList.get(position)
								.getUserName());
						intent.putExtra("content", mList.get(position)
								.getDescription());
						intent.putExtra("time", mList.get(position).getDate());
						intent.putExtra("images",mList.get(position).getImageUrl());
						intent.setClass(ActAsk.this,
								ActAskDeatil.class);
						startActivity(intent);

					}
				});

		mListView.setAdapter(myListViewAdapter);

		// This dialog is shown only for the first load; the first load's answer, success or failure,
		// closes it with removeDialog.
		AbDialogUtil.showProgressDialog(this,
				R.drawable.progress_circular, "正在查询...");
		refreshTask();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK, such as backing out, leaves the current list as it is.
		if (resultCode == RESULT_OK) {
			refreshTask(); // ActPost sent a new post
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void finish() {
		super.finish();
	}

	/**
	 * 初始化数据
	 * */
	public void refreshTask() {

		// A refresh always starts again from the first page.
		currentPage = 1;
		AbRequestParams params = new AbRequestParams();
		// 可以添加一些自己的登录约束参数
		params.put("token", application.mUser.getAccessToken());
		// classid is fixed at "2" here and in loadMoreTask, so both tasks read the same list.
		params.put("classid", "2");
		params.put("page", String.valueOf(currentPage));
		NetworkWeb web = NetworkWeb.newInstance(mActivity);
		web.listcommon(params, new AbHttpListener() {
			@Override
			public void onSuccess(List<?> newList) {
				// This also runs after pull refreshes when no dialog is showing.
				AbDialogUtil.removeDialog(mActivity);
				// The list is cleared first, so a null or empty answer leaves an empty list rather
				// than stale rows.
				mList.clear();
				if (newList != null && newList.size() > 0) {
					mList.addAll((List<list_common>) newList);
					newList.clear();
				}
				// The adapter is notified even when nothing came back, so the cleared list is
				// drawn as empty.
				myListViewAdapter.notifyDataSetChanged();
				mAbPullToRefreshView.onHeaderRefreshFinish();
			}
			@Override
			public void onFailure(String content) {
				AbDialogUtil.removeDialog(mActivity);
				AbToastUtil.showToast(mActivity, content);
				mAbPullToRefreshView.onHeaderRefreshFinish();
			}
		});
	}

	/**
	 * 加载更多
	 * */
	public void loadMoreTask() {

		// Advances before the request: starting from page 1, this asks for page 2; a failed
		// request steps back, so the same page is asked for again.
		currentPage += 1;
		AbRequestParams params = new AbRequestParams();
		// 可以添加一些自己的登录约束参数
		params.put("token", application.mUser.getAccessToken());
		params.put("classid", "2");
		params.put("page", String.valueOf(currentPage));
		NetworkWeb web = NetworkWeb.newInstance(mActivity);
		web.listcommon(params, new AbHttpListener() {
			/**
			 * 获取数据成功会调用这里
			 * 
			 * @param newList
			 *            服务器返回的数据
			 */
			@Override
			public void onSuccess(List<?> newList) {

				// Dismissing the dialog is harmless here even though load-more never shows one.
				AbDialogUtil.removeDialog(mActivity);
				// The next page is appended to the entries already shown.
				if (newList != null && newList.size() > 0) {
					mList.addAll((List<list_common>) newList);
					newList.clear();
				}
				// The adapter is notified even for an empty page; the footer indicator is stopped
				// right after.
				myListViewAdapter.notifyDataSetChanged();

				mAbPullToRefreshView.onFooterLoadFinish();

			}

			/**
			 * 服务器或者本地网络出错
			 * 
			 * @param content
			 *            错误信息
			 */
			@Override
			public void onFailure(String content) {
				AbToastUtil.showToast(mActivity, content);
				currentPage -= 1;

				// The footer is finished on both paths, so the load-more indicator never stays on.
				mAbPullToRefreshView.onFooterLoadFinish();
			}
		});

	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// A footer pull always asks for the page after currentPage.
		loadMoreTask();
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		// A header pull restarts from the first page.
		refreshTask();
	}

}
