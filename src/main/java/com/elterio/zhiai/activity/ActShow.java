/*
 * Shows a paged list of entries fetched through NetworkWeb.listcommon and keeps mList, the adapter
 * and currentPage in step. onCreate builds the title bar, wires the pull-to-refresh callbacks and
 * starts the first load. Header pulls go to refreshTask, which replaces mList with page 1, and
 * footer pulls go to loadMoreTask, which appends the next page. Both send the user's access token
 * and the same classid, and each answer ends the matching pull animation. A RESULT_OK coming back
 * from the posting screen triggers a fresh load, and tapping a row hands that row's fields to the
 * detail screen as extras.
 */
package com.elterio.zhiai.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpListener;
import com.ab.http.AbRequestParams;
import com.ab.util.AbDialogUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.ab.view.pullview.AbPullToRefreshView.OnFooterLoadListener;
import com.ab.view.pullview.AbPullToRefreshView.OnHeaderRefreshListener;
import com.ab.view.titlebar.AbTitleBar;
import com.elterio.zhiai.R;
import com.elterio.zhiai.adapter.list_show_adapter;
import com.elterio.zhiai.application.MyApplication;
import com.elterio.zhiai.model.list_common;
import com.elterio.zhiai.pub.util.Bimp;
import com.elterio.zhiai.web.NetworkWeb;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists posts for classid 3 one page at a time. Pulling the header reloads the first page and pulling
 * the footer appends the next one. The title-bar button opens the posting screen for logged-in users and
 * the login screen for everyone else.
 */
public class ActShow extends AbActivity implements OnHeaderRefreshListener,OnFooterLoadListener {

	private AbPullToRefreshView mAbPullToRefreshView = null;
	private ListView mListView = null;
	private List<list_common> mList = null;
	
	/**
	 * Page last requested; refreshTask resets it to 1 and loadMoreTask steps it, so after a
	 * refresh and two footer loads it holds 3, and a failed footer load undoes its own step.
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
		// abApplication is cast to MyApplication so mUser can be read for the login check and for
		// the access token sent with every request.
		application = (MyApplication) abApplication;
		application.addActivity(this);
        mActivity = this;
        
        mAbTitleBar = this.getTitleBar();
        mAbTitleBar.setTitleText("问问题");
        mAbTitleBar.setLogo(R.drawable.button_selector_back);
        mAbTitleBar.setLogoLine(R.drawable.line);
        int mycolor = getResources().getColor(R.color.pink);
        mAbTitleBar.setTitleBarBackgroundColor(mycolor);
        mAbTitleBar.setTitleTextSize(14);
        mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
        
        mAbPullToRefreshView = (AbPullToRefreshView)findViewById(R.id.mPullRefreshView);
		mListView = (ListView)findViewById(R.id.mListView);
		
		
		// The right-hand button view is inflated from its own layout and added to the title bar,
		// and only then is its moreBtn looked up inside it.
		View rightViewMore = mInflater.inflate(R.layout.more_btn1, null);
		mAbTitleBar.setTitleTextMargin(35, 0,  0,  0);
	    mAbTitleBar.addRightView(rightViewMore);
	    Button about = (Button)rightViewMore.findViewById(R.id.moreBtn);
	    about.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				
				// Logged-in users go to ActPost with pubsort set in the bundle and ClassID 3 and
				// id -1 as extras; anyone else is sent to ActLogin with no result expected back.
				if (application.mUser.isLoginUser()){
					//直接跳转到发表页
			    	Intent intent = new Intent(mActivity,ActPost.class);
			    	Bundle bundle=new Bundle();
				    bundle.putBoolean("pubsort", true);
				    intent.putExtras(bundle); 
			    	
			    	intent.putExtra("ClassID", 3);
			    	intent.putExtra("id", -1);
			    	// This is set before startActivityForResult, so the flag already holds false when
			    	// ActPost starts.
			    	Bimp.act_bool = false;
			    	// Request code 1 marks the posting screen, but onActivityResult reloads on any
			    	// RESULT_OK without checking the request code.
			    	startActivityForResult(intent, 1);
				}else{
					//跳转到登陆页面
					Intent intent = new Intent(mActivity,ActLogin.class);
					startActivity(intent);
				}
				
			}
	    	
	    });
        
    
		mAbPullToRefreshView.setOnHeaderRefreshListener(this);
		mAbPullToRefreshView.setOnFooterLoadListener(this);
		
		//设置进度条的样式
		mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		
		// The adapter is given this same list object, so changes made to mList show up once
		// notifyDataSetChanged is called.
		mList = new ArrayList<list_common>();
		
		myListViewAdapter = new list_show_adapter(mActivity, mList);
		
		mListView.setOnItemClickListener(new OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				// The tapped position is used directly as an index into mList, the list the
				// adapter draws from, and each field travels to ActAskDeatil as its own extra.
				intent.putExtra("id", mList.get(position).getArtID());
				intent.putExtra("username", mList.get(position).getUserName());
				intent.putExtra("content", mList.get(position).getDescription());
				intent.putExtra("time", mList.get(position).getDate());
				intent.putExtra("images", mList.get(position).getImageUrl());
		    	intent.setClass(ActShow.this, ActAskDeatil.class);
		    	startActivity(intent);
			}
			
		});
		mListView.setAdapter(myListViewAdapter);
		// Opened once on create and closed by the first load's answer, success or failure.
		AbDialogUtil.showProgressDialog(this,R.drawable.progress_circular, "正在查询...");
		refreshTask();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result, such as the cancel produced by pressing back, leaves the list as it
		// is.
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
	 * 刷新
	 */
	public void refreshTask(){
		// A refresh always starts again from page 1.
		currentPage = 1;
		AbRequestParams params = new AbRequestParams();
		params.put("token", application.mUser.getAccessToken());
		params.put("classid", "3");
		params.put("page", String.valueOf(currentPage));
	     NetworkWeb web=  NetworkWeb.newInstance(mActivity);
	     web.listcommon(params,new AbHttpListener() {
	      @Override
		  public void onSuccess(List<?> newList) {
			AbDialogUtil.removeDialog(mActivity);
			
	        // mList is cleared even when the page comes back null or empty, so an empty answer
	        // leaves the list empty.
	        mList.clear();
		    if (newList!=null&&newList.size()>0){
		    	mList.addAll((List<list_common>)newList);
		        // addAll has already copied the references into mList, so clearing the returned
		        // list does not remove the items being shown.
		        newList.clear();
		    }
		    myListViewAdapter.notifyDataSetChanged();
		    mAbPullToRefreshView.onHeaderRefreshFinish();
	      }

	      @Override
		  public void onFailure(String content) {
	    	  // On failure the old items stay on screen and the message passed to the callback is
	    	  // shown as a toast.
	    	  AbDialogUtil.removeDialog(mActivity);
	    	  AbToastUtil.showToast(mActivity,content);
	    	  mAbPullToRefreshView.onHeaderRefreshFinish();
	      }
	     });
	
	}


	public void loadMoreTask(){		
		// The counter goes up before the request and steps back when the call fails.
		currentPage++;
		AbRequestParams params = new AbRequestParams();
		params.put("token", application.mUser.getAccessToken());
		params.put("classid", "3");
		params.put("page", String.valueOf(currentPage));
	    NetworkWeb web=  NetworkWeb.newInstance(mActivity);
	    
	     web.listcommon(params,new AbHttpListener() {
	      @Override
		  public void onSuccess(List<?> newList) {
	    	AbDialogUtil.removeDialog(mActivity);
	        // The fetched page is appended to the shown items.
	        if (newList!=null&&newList.size()>0){
	        	// A null or empty page adds nothing but leaves currentPage advanced, so the next
	        	// footer pull asks for the page after it.
	        	mList.addAll((List<list_common>)newList);
	        	newList.clear();
		    }
	        myListViewAdapter.notifyDataSetChanged();
		    mAbPullToRefreshView.onFooterLoadFinish();
	        
	      }

	      @Override
		  public void onFailure(String content) {
	    	  AbToastUtil.showToast(mActivity,content);
	    	  // Stepping back makes a retry ask for the same page again; for example, from 2 a
	    	  // failed load moves to 3 and then back to 2.
	    	  currentPage--;
	    	  mAbPullToRefreshView.onFooterLoadFinish();
	      }
	     });
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// The footer's loading state lasts until onFooterLoadFinish runs in one of loadMoreTask's
		// two callbacks.
		loadMoreTask();	
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		refreshTask();
	}


}
