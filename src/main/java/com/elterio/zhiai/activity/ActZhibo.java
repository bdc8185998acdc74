/*
 * Shows a pull-to-refresh list of list_zhibo items fetched through NetworkWeb.get_zhibolist, and
 * opens ActzhiboDeatil with the tapped item's id. onCreate wires up the title bar, the list, the
 * adapter and the listeners, then shows a progress dialog and starts the first refreshTask. A
 * header pull calls refreshTask and a footer pull calls loadMoreTask. Both tasks request page 1
 * and replace the contents of mList, the list the adapter reads, so each callback must notify the
 * adapter and end its own spinner.
 */
package com.elterio.zhiai.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpListener;
import com.ab.http.AbRequestParams;
import com.ab.util.AbDialogUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.ab.view.titlebar.AbTitleBar;
import com.elterio.zhiai.R;
import com.elterio.zhiai.adapter.list_zhibo_adapter;
import com.elterio.zhiai.application.MyApplication;
import com.elterio.zhiai.model.list_zhibo;
import com.elterio.zhiai.web.NetworkWeb;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Implements both pull listeners so the pull view calls back onHeaderRefresh and onFooterLoad on
 * this activity.
 */
public class ActZhibo extends AbActivity implements
		AbPullToRefreshView.OnHeaderRefreshListener,
		AbPullToRefreshView.OnFooterLoadListener {

	private List<Map<String, Object>> list = null;
	private AbPullToRefreshView mAbPullToRefreshView = null;
	private ListView mListView = null;
	/**
	 * The single list instance handed to the adapter; the tasks clear and refill it in place and
	 * never reassign it, so the adapter always reads the current items.
	 */
	private List<list_zhibo> mList = null;
	/**
	 * Reset to 1 by both tasks before being sent as toPageNo.
	 */
	private int currentPage = 1;
	MyApplication application = null;
	private AbTitleBar mAbTitleBar = null;
	private list_zhibo_adapter  myListViewAdapter=null;
	/**
	 * Kept as the context for dialogs, toasts and NetworkWeb inside the anonymous callbacks.
	 */
	private Activity mActivity=null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.act_baike);
		application = (MyApplication) abApplication;
		application.addActivity(this);
		mActivity=this;
		
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setTitleText(R.string.zhibo);
		mAbTitleBar.setLogo(R.drawable.button_selector_back);
		mAbTitleBar.setTitleBarBackground(R.drawable.top_bg);
		mAbTitleBar.setTitleTextMargin(10, 0, 0, 0);
		//下划线
		mAbTitleBar.setLogoLine(R.drawable.line);
		mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.mPullRefreshView);
		mListView = (ListView) findViewById(R.id.mListView);
		mAbPullToRefreshView.setOnHeaderRefreshListener(this);
		mAbPullToRefreshView.setOnFooterLoadListener(this);

		mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));

		mList = new ArrayList<list_zhibo>();
		// The adapter starts over an empty mList and fills only when a task's onSuccess notifies
		// it.
		myListViewAdapter = new list_zhibo_adapter(mActivity, mList);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				// position is used directly as an index into mList, the same list that backs the
				// adapter.
				intent.putExtra("id", mList.get(position).getid());
				intent.setClass(ActZhibo.this, ActzhiboDeatil.class);
				ActZhibo.this.startActivity(intent);
			}
		});
		mListView.setAdapter(myListViewAdapter);
		//加载进度条
		AbDialogUtil.showProgressDialog(this, R.drawable.progress_circular,"正在查询...");
		// 第一次进来load，下拉的刷新由onHeaderRefresh实现
		refreshTask();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * @see android.app.Activity#onPause()
	 */
	@Override
	public void onPause() {
		super.onPause();
	}

	
	/**
	 * @see android.app.Activity#finish()
	 */
	@Override
	public void finish() {
		super.finish();
	}
	
	/*
	 * 下拉刷新的时候,从网络端获取新数据  将 Footview底清除，并加入新的数据
	 */
	public void refreshTask() {
		// Always the first page, so the request sends toPageNo "1".
		currentPage = 1;
		// 获取新列表数据去服务器取得数据
		AbRequestParams params = new AbRequestParams();
		// A fixed cityCode is sent with every list request.
		params.put("cityCode", "11");
		params.put("toPageNo", String.valueOf(currentPage));//1
		NetworkWeb web=NetworkWeb.newInstance(mActivity);
		web.get_zhibolist(params,new AbHttpListener() {
			@Override
			public void onSuccess(List<?> newList) {
				AbDialogUtil.removeDialog(mActivity);
				// 清除数据,放入新的数据， 更新界面显示
				mList.clear();
				// mList is already cleared, so a null or empty response leaves the list empty on
				// screen.
				if (newList != null && newList.size()>0) {
					// The items are copied into mList before newList is cleared, so clearing
					// newList does not affect what the adapter shows.
					mList.addAll((List<list_zhibo>)newList);
					//释放内存
					newList.clear();
				}
				//重新绘制listViewAdapter
				myListViewAdapter.notifyDataSetChanged();
				// Ends the header refresh state; without this call the pull view keeps showing its
				// spinner.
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

	/*
	 * 上拉的时候,从网络端重新获取第一页数据，更新界面显示
	 */
	public void loadMoreTask() {
		// Sends the same page-1 request as refreshTask, so a footer pull reloads the first page
		// rather than appending to the list.
		currentPage = 1;
		// 获取新列表数据去服务器取得数据
		AbRequestParams params = new AbRequestParams();
		params.put("cityCode", "11");
		params.put("toPageNo", String.valueOf(currentPage));//1
		NetworkWeb web=NetworkWeb.newInstance(mActivity);
		web.get_zhibolist(params,new AbHttpListener() {
			@Override
			public void onSuccess(List<?> newList) {
				AbDialogUtil.removeDialog(mActivity);
				// 清除数据,放入新的数据， 更新界面显示
				mList.clear();
				// Uses the same replace-then-notify steps as refreshTask's success path.
				if (newList != null && newList.size()>0) {
					mList.addAll((List<list_zhibo>)newList);
					//释放内存
					newList.clear();
				}
				//重新绘制listViewAdapter
				myListViewAdapter.notifyDataSetChanged();
				// Ends the footer load state, which is the counterpart of the header finish in
				// refreshTask.
				mAbPullToRefreshView.onFooterLoadFinish();
			}

			@Override
			public void onFailure(String content) {
				// No dialog is removed here because a footer load never shows one.
				AbToastUtil.showToast(mActivity, content);
				mAbPullToRefreshView.onFooterLoadFinish();
			}
			
		});
	}

	

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		loadMoreTask();
		
	}


	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		refreshTask();
	}

}
