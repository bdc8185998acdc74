/*
 * A paged, pull-to-refresh list of the user's items or notices, configured by the class and type
 * arguments. onActivityCreated picks an adapter over one of two shared lists and starts a refresh.
 * Header pulls call refreshTask and footer pulls call loadMoreTask, and both go through load,
 * which sends the token and page to an endpoint chosen by class and adds the results. A refresh
 * clears the lists first, and for notices it also stores and broadcasts the first entry. Rows that
 * are not notices open a detail screen chosen by the item's class id.
 */
package com.elterio.zhiai.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.ab.fragment.AbFragment;
import com.ab.http.AbHttpListener;
import com.ab.http.AbRequestParams;
import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.elterio.zhiai.R;
import com.elterio.zhiai.adapter.AfficheAdapter;
import com.elterio.zhiai.adapter.list_baike_adapter;
import com.elterio.zhiai.adapter.list_show_adapter;
import com.elterio.zhiai.application.MyApplication;
import com.elterio.zhiai.model.LearnNoticeModel;
import com.elterio.zhiai.model.list_common;
import com.elterio.zhiai.web.NetworkWeb;

import java.util.ArrayList;
import java.util.List;

/**
 * ActMe 的标签页：参数 class 1 我的收藏，2 我的问题，4 系统公告；type 1 用文章行显示
 */
public class FragmentLoad extends AbFragment implements
		AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {

	private int mClass;
	private int mType;
	/**
	 * The 1-based page sent with every request: refresh resets it to 1, and load more raises it
	 * before the call.
	 */
	private int currentPage = 1;
	private MyApplication application;
	private AbPullToRefreshView mAbPullToRefreshView;
	private ListView mListView;
	private BaseAdapter mAdapter;
	/**
	 * Both lists are passed to the adapters by reference, so filling them and calling
	 * notifyDataSetChanged redraws the rows.
	 */
	private List<list_common> mList = new ArrayList<list_common>();
	private List<LearnNoticeModel> mNoticeList = new ArrayList<LearnNoticeModel>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_load, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Missing arguments read as 0, which takes the show-adapter path but the notice endpoint.
		mClass = getArguments().getInt("class");
		mType = getArguments().getInt("type");
		application = (MyApplication) getActivity().getApplication();

		mAbPullToRefreshView = (AbPullToRefreshView) getView().findViewById(R.id.mPullRefreshView);
		mListView = (ListView) getView().findViewById(R.id.mListView);
		mAbPullToRefreshView.setOnHeaderRefreshListener(this);
		mAbPullToRefreshView.setOnFooterLoadListener(this);

		// Notices use AfficheAdapter; otherwise type 1 picks article rows and any other type picks
		// the show rows.
		if (mClass == 4) {
			mAdapter = new AfficheAdapter(getActivity(), mNoticeList);
		} else if (mType == 1) {
			mAdapter = new list_baike_adapter(getActivity(), mList);
		} else {
			mAdapter = new list_show_adapter(getActivity(), mList);
		}
		mListView.setAdapter(mAdapter);
		// Notice rows get no click handler, because mList is empty for them.
		if (mClass != 4) {
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					openItem(mList.get(position));
				}
			});
		}
		refreshTask();
	}

	/** 文章打开 ActBaikeDeatil，电台专辑打开 Act_playlist，帖子打开 ActAskDeatil，附加数据与对应列表相同 */
	private void openItem(list_common item) {
		Intent intent = new Intent();
		// Every target receives the item's ArtID as id; the remaining extras depend on the target
		// screen.
		intent.putExtra("id", item.getArtID());
		if (item.getClassID() == 1) {
			intent.putExtra("title", item.getTitle());
			intent.putExtra("url", item.getBrowserUrl());
			intent.putExtra("content", item.getMark());
			intent.putExtra("imageUrl", item.getImageUrl());
			intent.setClass(getActivity(), ActBaikeDeatil.class);
		} else if (item.getClassID() == 5) {
			intent.putExtra("title", item.getTitle());
			intent.putExtra("Cover", item.getImageUrl());
			intent.putExtra("Hites", item.getHits());
			intent.putExtra("last_update", item.getDate());
			intent.putExtra("Mark", item.getMark());
			intent.putExtra("player", item.getUserName());
			intent.setClass(getActivity(), Act_playlist.class);
		} else {
			intent.putExtra("username", item.getUserName());
			intent.putExtra("content", item.getDescription());
			intent.putExtra("time", item.getDate());
			intent.putExtra("images", item.getImageUrl());
			intent.putExtra("ClassID", item.getClassID());
			intent.putExtra("PhotoList", item.getPhotoList());
			intent.setClass(getActivity(), ActAskDeatil.class);
		}
		startActivity(intent);
	}

	public void refreshTask() {
		currentPage = 1;
		load(true);
	}

	public void loadMoreTask() {
		// The page advances before the request, so once page 2 has loaded, the next pull asks for
		// page 3.
		currentPage++;
		load(false);
	}

	private void load(final boolean refresh) {
		AbRequestParams params = new AbRequestParams();
		params.put("token", application.mUser.getAccessToken());
		params.put("page", String.valueOf(currentPage));
		AbHttpListener listener = new AbHttpListener() {
			@Override
			public void onSuccess(List<?> newList) {
				// The lists are cleared only when the answer arrives, so the old rows stay visible
				// while a refresh is pending.
				if (refresh) {
					mList.clear();
					mNoticeList.clear();
				}
				// A null result changes no data but still ends the pull animation.
				if (newList != null) {
					if (mClass == 4) {
						mNoticeList.addAll((List<LearnNoticeModel>) newList);
					} else {
						mList.addAll((List<list_common>) newList);
					}
				}
				mAdapter.notifyDataSetChanged();
				// Only a refresh, whose first row comes from page 1, updates the stored notice
				// time.
				if (mClass == 4 && refresh) {
					keepNewestNotice();
				}
				finishLoad(refresh);
			}

			@Override
			public void onFailure(String content) {
				// The fragment may already be detached when the answer arrives, so the toast needs
				// a live activity.
				if (getActivity() != null) {
					AbToastUtil.showToast(getActivity(), content);
				}
				finishLoad(refresh);
			}
		};
		NetworkWeb web = NetworkWeb.newInstance(getActivity());
		// Class 1 reads collections, class 2 the user's own items, and every other value reads
		// notices.
		if (mClass == 1) {
			web.getCollections(params, listener);
		} else if (mClass == 2) {
			web.getMyItems(params, listener);
		} else {
			web.getNoticeList(params, listener);
		}
	}

	private void finishLoad(boolean refresh) {
		// Ends whichever animation started this request.
		if (refresh) {
			mAbPullToRefreshView.onHeaderRefreshFinish();
		} else {
			mAbPullToRefreshView.onFooterLoadFinish();
		}
	}

	/**
	 * 记下最新公告（列表第一条）的时间并通知 ActMe；ActMe 拿它与已查看的时间比较，
	 * 不同就显示红点，打开公告页时清除
	 */
	private void keepNewestNotice() {
		// A detached fragment or an empty notice list leaves the stored time unchanged.
		if (getActivity() == null || mNoticeList.size() == 0) {
			return;
		}
		getActivity().getSharedPreferences("FRAGMENTLOAD", Context.MODE_PRIVATE).edit()
				.putString("FRAGMENTLOAD", mNoticeList.get(0).getAddTime())
				.commit();
		getActivity().sendBroadcast(new Intent("SHOW_WARN_ACTION"));
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		refreshTask();
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		loadMoreTask();
	}
}
