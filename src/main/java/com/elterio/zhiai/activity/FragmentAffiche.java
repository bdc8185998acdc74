/*
 * A fragment that shows the notice list for the logged-in user in a pull-to-refresh ListView.
 * Pulling the header calls refreshTask, which replaces the list, and the footer path calls
 * loadMoreTask, which appends to it, though pull-up loading is switched off in initview. Both
 * tasks need a non-empty user name from MyApplication.mUser, send only that name, and finish the
 * matching header or footer animation when the request returns.
 */
package com.elterio.zhiai.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ab.fragment.AbFragment;
import com.ab.http.AbHttpListener;
import com.ab.http.AbRequestParams;
import com.ab.view.pullview.AbPullToRefreshView;
import com.elterio.zhiai.R;
import com.elterio.zhiai.adapter.AfficheAdapter;
import com.elterio.zhiai.application.MyApplication;
import com.elterio.zhiai.model.LearnNoticeModel;
import com.elterio.zhiai.web.NetworkWeb;

import java.util.ArrayList;
import java.util.List;

public class FragmentAffiche extends AbFragment implements
		AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {

	private ListView ListView_affiche;
	/**
	 * The same instance is given to the adapter, so it is changed in place and then followed by
	 * notifyDataSetChanged.
	 */
	private List<LearnNoticeModel> lists;
	private AfficheAdapter mAdapter;

	//下拉上拉刷新
	private AbPullToRefreshView mAbPullToRefreshView = null;

	private int currentPage = 1;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Not attached here; the fragment manager adds the returned view to the container.
		View view = inflater.inflate(R.layout.fragment_affiche, container,false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateView, so getView() is non-null when initview looks up its children.
		initview();
		refreshTask();
	}
	
	private void initview() {
		mAbPullToRefreshView=(AbPullToRefreshView)getView().findViewById(R.id.mPullRefreshView);
		ListView_affiche=(ListView)getView().findViewById(R.id.ListView_affiche);
		mAbPullToRefreshView.setOnHeaderRefreshListener(this);
		mAbPullToRefreshView.setOnFooterLoadListener(this);
		mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		// Turns off pull-up loading.
		mAbPullToRefreshView.setLoadMoreEnable(false);
		
		lists=new ArrayList<LearnNoticeModel>();
		mAdapter=new AfficheAdapter(getActivity(), lists);
		ListView_affiche.setAdapter(mAdapter);
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		refreshTask();
	}


	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		loadMoreTask();
	}
	
	public void refreshTask() {
		// Steps the page back by one but never below 1, so 3 becomes 2 and 1 stays 1.
		if (currentPage > 1) {
			currentPage -= 1;
		} else {
			currentPage = 1;
		}
		MyApplication application = (MyApplication) getActivity().getApplication();
		// No request is made without a user; the header refresh still ends.
		if(application.mUser==null){
			mAbPullToRefreshView.onHeaderRefreshFinish();
			return;
		}
		// A null name becomes "", which the isEmpty check then rejects.
		String userName = application.mUser.getUserName() == null ? ""
				: application.mUser.getUserName();
		if (getActivity() == null || userName == null || TextUtils.isEmpty(userName)) {
			mAbPullToRefreshView.onHeaderRefreshFinish();
			return;
		}

		AbRequestParams params = new AbRequestParams();
		params.put("userName", userName);

		NetworkWeb web = NetworkWeb.newInstance(getActivity());
		web.getLearnNoticeList(params, new AbHttpListener() {

			@Override
			public void onSuccess(List<?> newList) {
				super.onSuccess(newList);
				
				// Cleared even when the response is empty, so an empty result also empties the
				// shown list.
				lists.clear();
				if (newList != null && newList.size() > 0) {
					lists.addAll((List<LearnNoticeModel>) newList);
					// The items were already copied into lists, so clearing the response list does
					// not affect what is shown.
					newList.clear();
				}
				mAdapter.notifyDataSetChanged();

				// The header is finished on both success and failure so the spinner always stops.
				mAbPullToRefreshView.onHeaderRefreshFinish();
			}

			@Override
			public void onFailure(String content) {
				mAbPullToRefreshView.onHeaderRefreshFinish();
			}
		});
	}

	public void loadMoreTask() {
		// Incremented before the user checks, so an early return still advances the page.
		currentPage += 1;
		MyApplication application = (MyApplication) getActivity().getApplication();
		if(application.mUser==null){
			return;
		}
		String userName = application.mUser.getUserName() == null ? ""
				: application.mUser.getUserName();
		if (getActivity() == null || userName == null || TextUtils.isEmpty(userName)) {
			return;
		}

		AbRequestParams params = new AbRequestParams();
		params.put("userName", userName);
		NetworkWeb web = NetworkWeb.newInstance(getActivity());
		web.getLearnNoticeList(params, new AbHttpListener() {
			@Override
			public void onSuccess(List<?> newList) {
				// Only a non-empty page is appended; the footer is finished either way.
				if (newList != null && newList.size() > 0) {
					lists.addAll((List<LearnNoticeModel>) newList);
					
					mAdapter.notifyDataSetChanged();
					newList.clear();
				}
				mAbPullToRefreshView.onFooterLoadFinish();
			}

			@Override
			public void onFailure(String content) {
				mAbPullToRefreshView.onFooterLoadFinish();
			}
		});
	
	}
	
	/**
	 * Adds three fixed sample notices to lists and refreshes the adapter.
	 */
	private void initData() {
		LearnNoticeModel notice1=new LearnNoticeModel();
		notice1.setAddTime("2015-06-01 10:00");
		notice1.setKtggNr("课程大纲内容111111111111");
		notice1.setAddUser("张三");
		lists.add(notice1);
		
		LearnNoticeModel notice2=new LearnNoticeModel();
		notice2.setAddTime("2015-07-01 18:00");
		notice2.setKtggNr("课程大纲内2222222222222222222222222222222222222222");
		notice2.setAddUser("李四");
		lists.add(notice2);
		
		LearnNoticeModel notice3=new LearnNoticeModel();
		notice3.setAddTime("2015-07-29 14:02");
		notice3.setKtggNr("课程大纲内课程大纲内课程大纲内课程大纲内课程大纲内33333333333333333333333333333333333333333333333333333333333333");
		notice3.setAddUser("王五");
		lists.add(notice3);
		
		
		mAdapter.notifyDataSetChanged();
	}

}
