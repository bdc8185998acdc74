/*
 * Lists articles of class "1" from NetworkWeb.listcommon in a pull-to-refresh list and opens
 * ActBaikeDeatil for a tapped row. refreshTask resets currentPage to 1 and replaces mList.
 * loadMoreTask advances the page and appends, undoing the increment only when the request fails.
 * mList is shared with the list_baike_adapter, so every change to it is followed by
 * notifyDataSetChanged.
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
import com.elterio.zhiai.adapter.list_baike_adapter;
import com.elterio.zhiai.application.MyApplication;
import com.elterio.zhiai.model.list_common;
import com.elterio.zhiai.web.NetworkWeb;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 百科Action
 */
public class ActBaike extends AbActivity  implements
        AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener{

    private List<Map<String,Object>> list = null;
    private AbPullToRefreshView mAbPullToRefreshView = null;
    private ListView mListView = null;
    /**
     * The same instance the adapter shows, so it is always changed in place.
     */
    private List<list_common> mList = null;
    /**
     * Page number sent as "page"; only refreshTask sets it back to 1.
     */
    private int currentPage = 1;
    MyApplication application=null;

    private AbTitleBar mAbTitleBar = null;
    private list_baike_adapter myListViewAdapter = null;
    private AbSlidingPlayView mSlidingPlayView = null;
    private Activity  mActivity = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.act_baike);

        // Cast from abApplication; its mUser supplies the token sent with every list request.
        application=(MyApplication)this.abApplication;
        application.addActivity(this);
        mActivity = this;

        mAbTitleBar = this.getTitleBar();
        mAbTitleBar.setTitleText("看文章");
        mAbTitleBar.setLogo(R.drawable.button_selector_back);
        int mycolor= getResources().getColor(R.color.pink);
        mAbTitleBar.setTitleBarBackgroundColor(mycolor);
        mAbTitleBar.setTitleTextSize(14);
        mAbTitleBar.setLogoLine(R.drawable.line);

        mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);

        mAbPullToRefreshView = (AbPullToRefreshView)findViewById(R.id.mPullRefreshView);
        mListView = (ListView)findViewById(R.id.mListView);

        mAbPullToRefreshView.setOnHeaderRefreshListener(this);
        mAbPullToRefreshView.setOnFooterLoadListener(this);
        mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
        mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
        mList = new ArrayList<list_common>();
        myListViewAdapter = new list_baike_adapter(mActivity, mList);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                Intent intent=new Intent();
                intent.putExtra("id", mList.get(position).getArtID());
                intent.putExtra("title",mList.get(position).getTitle());
                intent.putExtra("url", mList.get(position).getBrowserUrl());
                intent.putExtra("content",mList.get(position).getMark());
                intent.putExtra("imageUrl",mList.get(position).getImageUrl());
                intent.setClass(ActBaike.this,ActBaikeDeatil.class);
                startActivity(intent);
            }
        });
        mListView.setAdapter(myListViewAdapter);

        // The dialog is removed by refreshTask's success or failure callback.
        AbDialogUtil.showProgressDialog(this,R.drawable.progress_circular,"正在查询...");
        this.refreshTask();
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

    //获取下拉刷新的数据
    public void refreshTask() {
        currentPage = 1;
        AbRequestParams params = new AbRequestParams();
        params.put("token", application.mUser.getAccessToken());
        // The class id is fixed at "1" in both list requests.
        params.put("classid","1");
        params.put("page", String.valueOf(currentPage));
        NetworkWeb web=NetworkWeb.newInstance(mActivity);
        web.listcommon(params, new AbHttpListener() {
            // 根据查询回到的列表，来更新列表控件
            @Override
            public void onSuccess(List<?> newList) {
                AbDialogUtil.removeDialog(mActivity);
                // Clearing first makes a refresh replace the list; an empty or null result leaves
                // it empty.
                mList.clear();
                if(newList!=null&&newList.size()>0) {
                    mList.addAll((List<list_common>) newList);
                    newList.clear();
                }
                myListViewAdapter.notifyDataSetChanged();
                mAbPullToRefreshView.onHeaderRefreshFinish();
            }

            @Override
            public void onFailure(String content)
            {
                AbDialogUtil.removeDialog(mActivity);
                AbToastUtil.showToast(mActivity, content);
                mAbPullToRefreshView.onHeaderRefreshFinish();
            }
        });

    }

    //获取更多的数据
    public void loadMoreTask() {
        // The page is raised before the request; an empty reply keeps it raised, so after an empty
        // page 3 the next pull asks for page 4.
        currentPage++;
        AbRequestParams params = new AbRequestParams();
        params.put("token", application.mUser.getAccessToken());
        params.put("classid","1");
        params.put("page", String.valueOf(currentPage));
        NetworkWeb web=NetworkWeb.newInstance(mActivity);
        web.listcommon(params, new AbHttpListener() {
            // 根据查询回到的列表，来更新列表控件
            @Override
            public void onSuccess(List<?> newList) {
                AbDialogUtil.removeDialog(mActivity);
                if(newList!=null&&newList.size()>0) {
                    mList.addAll((List<list_common>) newList);
                    myListViewAdapter.notifyDataSetChanged();
                    newList.clear();
                }
                mAbPullToRefreshView.onFooterLoadFinish();
            }

            @Override
            public void onFailure(String content)
            {
                AbToastUtil.showToast(mActivity, content);
                // Only a failed request undoes the increment, so a retry asks for the same page.
                currentPage--;
                mAbPullToRefreshView.onFooterLoadFinish();
            }
        });

    }
    /**
     * Pulling up at the list's end loads the next page.
     */
    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        loadMoreTask();
    }

    /**
     * Pulling down reloads from page 1.
     */
    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        refreshTask();
    }
}
