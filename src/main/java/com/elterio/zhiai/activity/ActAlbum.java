/*
 * Shows a paged, pull-to-refresh list of program-on-demand albums and opens a playlist screen for
 * the row the user taps. Data comes from NetworkWeb.getRadioGroup, called with the user's access
 * token, a fixed classid of "1" and a page number. A header pull calls refreshTask, which replaces
 * the contents of mList. A footer pull calls loadMoreTask, which adds the next page to the end of
 * mList. Both tasks share currentPage and mList with the adapter, and onCreate must build the list
 * and adapter before the first refreshTask runs.
 */
package com.elterio.zhiai.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpListener;
import com.ab.http.AbRequestParams;
import com.ab.util.AbDialogUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.ab.view.sliding.AbSlidingPlayView;
import com.ab.view.titlebar.AbTitleBar;
import com.elterio.zhiai.R;
import com.elterio.zhiai.adapter.list_qa_adapter;
import com.elterio.zhiai.application.MyApplication;
import com.elterio.zhiai.model.list_qa;
import com.elterio.zhiai.web.NetworkWeb;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

//节目点播 专辑
public class ActAlbum extends AbActivity implements AbPullToRefreshView.OnHeaderRefreshListener,
		AbPullToRefreshView.OnFooterLoadListener {
	private List<Map<String, Object>> list = null;
	private AbPullToRefreshView mAbPullToRefreshView = null;
	private ListView mListView = null;
	private List<list_qa> mList = null;
	/**
	 * Number of the page most recently requested: it is 1 after a refresh and goes up by one with
	 * each footer load.
	 */
	private int currentPage = 1;
	MyApplication application = null;
	private AbTitleBar mAbTitleBar = null;
	private list_qa_adapter myListViewAdapter = null;
	private AbSlidingPlayView mSlidingPlayView = null;
	private Activity mActivity = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.act_baike);

		// application.mUser supplies the token for every request, so this cast must happen before
		// refreshTask is first called.
		application = (MyApplication) abApplication;
		application.addActivity(this);

		mActivity = this;
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setTitleText("节目点播");
		mAbTitleBar.setLogo(R.drawable.button_selector_back);
		int mycolor = getResources().getColor(R.color.pink);
		mAbTitleBar.setTitleBarBackgroundColor(mycolor);
		mAbTitleBar.setTitleTextSize(14);
		mAbTitleBar.setLogoLine(R.drawable.line);
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);

		mAbPullToRefreshView = (AbPullToRefreshView) this
				.findViewById(R.id.mPullRefreshView);
		mListView = (ListView) this.findViewById(R.id.mListView);
		mAbPullToRefreshView.setOnHeaderRefreshListener(this);
		mAbPullToRefreshView.setOnFooterLoadListener(this);
		// The header and footer both use the same circular progress drawable while a request is
		// running.
		mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(
				this.getResources().getDrawable(
						R.drawable.progress_circular));
		mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(
				this.getResources().getDrawable(
						R.drawable.progress_circular));

		// 使用自定义的Adapter
		mList = new ArrayList<list_qa>();

		// The adapter is built over mList, and the callbacks below only clear and add to this same
		// list before calling notifyDataSetChanged; they never assign a new list.
		myListViewAdapter = new list_qa_adapter(mActivity, mList);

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

						// position is used directly as an index into mList, so the rows must stay
						// in the same order as mList.
						Intent intent = new Intent();
						intent.putExtra("id", mList.get(position).getId());
						intent.putExtra("title", mList.get(position).getTitle());
						intent.putExtra("url", mList.get(position).getUrl());
						intent.putExtra("Cover", mList.get(position).getCover());
						intent.putExtra("Hites", mList.get(position)
								.getHites());
						intent.putExtra("last_update",
								mList.get(position).getLast_update());
						intent.putExtra("Mark", mList.get(position).getMark());
						intent.putExtra("player", mList.get(position)
								.getPlayer());
						intent.putExtra("Tricks", mList.get(position)
								.getTricks());
						// Key spelling and case ("Cover", "Hites", "Mark", "Tricks") are exactly
						// as written here, and the playlist screen must read the same names.
						intent.setClass(ActAlbum.this,
								Act_playlist.class);
						startActivity(intent);

					}
				});

		mListView.setAdapter(myListViewAdapter);

		// This dialog is shown only for the first load; its success or failure handler calls
		// removeDialog to close it.
		AbDialogUtil.showProgressDialog(this,
				R.drawable.progress_circular, "正在查询...");
		refreshTask();

	}

	@Override
	protected void onResume() {
		super.onResume();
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

		// A refresh always starts again from page 1.
		currentPage = 1;
		AbRequestParams params = new AbRequestParams();
		// 可以添加一些自己的登录约束参数
		params.put("token", application.mUser.getAccessToken());
		// classid is fixed at "1" for this screen; only the page value changes between requests.
		params.put("classid", "1");
		params.put("page", String.valueOf(currentPage));
		NetworkWeb web = NetworkWeb.newInstance(mActivity);
		web.getRadioGroup(params, new AbHttpListener() {
			/**
			 * 获取数据成功会调用这里
			 * 
			 * @param newList
			 *            服务器返回的数据
			 */
			@Override
			public void onSuccess(List<?> newList) {

				// This runs on every success, including later pull refreshes when no dialog is
				// showing.
				AbDialogUtil.removeDialog(mActivity);

				// The list is cleared before anything is added, so a refresh replaces the old
				// rows; a null or empty answer leaves the list empty.
				mList.clear();
				if (newList != null && newList.size() > 0) {
					mList.addAll((List<list_qa>) newList);
					// The response list is emptied once its entries have been copied into mList.
					newList.clear();
				}
				myListViewAdapter.notifyDataSetChanged();

				// This is called on both success and failure, so the header indicator stops either
				// way.
				mAbPullToRefreshView.onHeaderRefreshFinish();

			}

			/**
			 * 服务器或者本地网络出错
			 * 
			 * @param content
			 *            错误信息
			 */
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

		// The page goes up before the request is sent: after a refresh sets it to 1, the first
		// footer pull asks for page 2.
		currentPage += 1;
		AbRequestParams params = new AbRequestParams();
		// 可以添加一些自己的登录约束参数
		params.put("token", application.mUser.getAccessToken());
		params.put("classid", "1");
		params.put("page", String.valueOf(currentPage));
		NetworkWeb web = NetworkWeb.newInstance(mActivity);
		web.getRadioGroup(params, new AbHttpListener() {
			/**
			 * 获取数据成功会调用这里
			 * 
			 * @param newList
			 *            服务器返回的数据
			 */
			@Override
			public void onSuccess(List<?> newList) {

				AbDialogUtil.removeDialog(mActivity);
				// An empty page adds nothing and does not notify the adapter, but the footer is
				// still finished below.
				if (newList != null && newList.size() > 0) {
					mList.addAll((List<list_qa>) newList);
					myListViewAdapter.notifyDataSetChanged();
					newList.clear();
				}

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
				// The toast shows the error text passed in; the footer indicator is then stopped.
				AbToastUtil.showToast(mActivity, content);

				mAbPullToRefreshView.onFooterLoadFinish();
			}
		});

	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// A footer pull always asks for the next page.
		loadMoreTask();
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		// A header pull restarts from page 1 and replaces the list.
		refreshTask();
	}

}
