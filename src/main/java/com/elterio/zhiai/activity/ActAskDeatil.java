/*
 * Shows one question with its comment list: the launching Intent's extras supply the question
 * text, time and photo URLs, which fill a list header. The comment rows are fetched page by page
 * through NetworkWeb.get_answerlist. Pulling down calls refreshTask, which resets currentPage to 1
 * and replaces mList. Pulling up calls loadMoreTask, which advances currentPage and appends,
 * rolling the counter back when a page comes back empty or fails. postmessage sends a new comment
 * and then reloads from page 1. mList is the same object the list_ask_answer adapter holds, so
 * every change to it is followed by notifyDataSetChanged.
 */
package com.elterio.zhiai.activity;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpListener;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.image.AbImageLoader;
import com.ab.util.AbDialogUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.progress.AbHorizontalProgressBar;
import com.ab.view.pullview.AbPullToRefreshView;
import com.ab.view.titlebar.AbTitleBar;
import com.elterio.util.KeyboardListenEdittext;
import com.elterio.zhiai.R;
import com.elterio.zhiai.adapter.imgGridAdapter;
import com.elterio.zhiai.adapter.list_ask_answer;
import com.elterio.zhiai.application.MyApplication;
import com.elterio.zhiai.model.list_comment;
import com.elterio.zhiai.pub.util.FitImageView;
import com.elterio.zhiai.pub.util.FitImageView1;
import com.elterio.zhiai.web.NetworkWeb;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements both pull listeners so the pull view calls back into onHeaderRefresh and onFooterLoad
 * below.
 */
public class ActAskDeatil extends AbActivity implements
        AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener{

    /**
     * Cast from abApplication; its mUser supplies the access token that every request here sends
     * as "token".
     */
    private MyApplication application;
    /**
     * The progress bar and the two counter texts are assigned only in uploadFile's onStart and
     * read in its onProgress.
     */
    private AbHorizontalProgressBar mAbProgressBar;
    private Context mContext;
    private TextView maxText;
    private TextView numberText;
    private imgGridAdapter myGridViewAdapter=null;
    private AbPullToRefreshView mAbPullToRefreshView = null;
    private ListView mListView = null;
    /**
     * Passed to the adapter once, so the methods below change it in place rather than replacing
     * it.
     */
    private List<list_comment> mList = null;
    /**
     * Page number sent as "page", starting at 1; refreshTask sets it to 1 and loadMoreTask raises
     * it before each request.
     */
    private int currentPage = 1;

    private ArrayList<String> mPhotoList = new ArrayList<String>();

    private AbTitleBar mAbTitleBar = null;
    private list_ask_answer myListViewAdapter = null;
    //进度条的最大值
    private int max = 100;
    //进度条的最新值
    private int progress = 0;

    /**
     * Non-null while an upload progress dialog exists; uploadFile only re-shows it instead of
     * sending again, and onFinish sets it back to null.
     */
    private DialogFragment mAlertDialog = null;

    //抓取网页
    private AbHttpUtil mAbHttpUtil = null;
    private Activity mActivity = null;
    private AbImageLoader mAbImageLoader = null;

    /**
     * Holds the comment text that the send button passes to postmessage.
     */
    KeyboardListenEdittext commentmessage_et=null;
    /**
     * Read from the Intent with default 0; it picks the header layout (2 selects top_answer) and
     * is sent as "classid".
     */
    int ClassID=0;
    /**
     * Read from the Intent with default 0 and sent as "artid" in every request.
     */
    int id=0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.act_ask_detail);
        application = (MyApplication) this.abApplication;
        application.addActivity(this);
        Intent intent = getIntent();
         id = intent.getIntExtra("id",0);
        String username = intent.getStringExtra("username");
        String content = intent.getStringExtra("content");
        String time = intent.getStringExtra("time");
        ClassID= intent.getIntExtra("ClassID",0);
        // Comma-separated image URLs that are split below to fill the header's image slots.
        String PhotoList= intent.getStringExtra("PhotoList");
        application = (MyApplication) this.abApplication;
        mActivity = this;

        //标题
        mAbTitleBar = this.getTitleBar();
        mAbTitleBar.setTitleText(username+"的提问");
        mAbTitleBar.setLogo(R.drawable.button_selector_back);
        mAbTitleBar.setTitleBarBackground(R.drawable.top_bg);
        mAbTitleBar.setTitleTextMargin(10, 0, 0, 0);
        mAbTitleBar.setLogoLine(R.drawable.line);
        mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);

        mContext = this;

        mAbHttpUtil = AbHttpUtil.getInstance(this);
        // One AbHttpUtil instance carries both the comment post and the upload.
        mAbHttpUtil.setTimeout(10000);

        mAbImageLoader = new AbImageLoader(mContext);
        //设置图片的显示最大尺寸
        mAbImageLoader.setMaxWidth(400);
        mAbImageLoader.setMaxHeight(400);
        mAbImageLoader.setLoadingImage(R.drawable.image_loading);
        mAbImageLoader.setErrorImage(R.drawable.image_error);
        mAbImageLoader.setEmptyImage(R.drawable.image_empty);
        mAbPullToRefreshView = (AbPullToRefreshView)findViewById(R.id.mPullRefreshView);
        mListView = (ListView)findViewById(R.id.mListView);
        //提交留言
        Button btn_send = (Button)findViewById(R.id.btn_send);
        commentmessage_et=(KeyboardListenEdittext) findViewById(R.id.commentmessage_et);
        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The check is on length alone, so text made only of spaces is still posted.
                if (commentmessage_et.getText().length() > 0) {
                  postmessage(commentmessage_et.getText().toString());
                }
            }});

        mAbPullToRefreshView.setOnHeaderRefreshListener(this);
        mAbPullToRefreshView.setOnFooterLoadListener(this);
        mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
        mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
        mList = new ArrayList<list_comment>();
        myListViewAdapter = new list_ask_answer(mActivity, mList);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                // Positions count the header view, so the first comment row reports position 1.
                AbToastUtil.showToast(ActAskDeatil.this, "点击"+position+"sdf"+id);
            }
        });
        View view;
    //添加头部
        if(ClassID==2) {
            view = LayoutInflater.from(this).inflate(R.layout.top_answer, null);
            FitImageView[] img_list={
                    (FitImageView)view.findViewById(R.id.Item_MainImg1),
                    (FitImageView)view.findViewById(R.id.Item_MainImg2),
                    (FitImageView)view.findViewById(R.id.Item_MainImg3),
                    (FitImageView)view.findViewById(R.id.Item_MainImg4),
                    (FitImageView)view.findViewById(R.id.Item_MainImg5),
                    (FitImageView)view.findViewById(R.id.Item_MainImg6),
                    (FitImageView)view.findViewById(R.id.Item_MainImg7),
                    (FitImageView)view.findViewById(R.id.Item_MainImg8),
                    (FitImageView)view.findViewById(R.id.Item_MainImg9)
            };
            // URL i goes to slot i, and every "_s" is removed first, so "a_s.jpg" is loaded as
            // "a.jpg"; slots without a URL keep the visibility set in the layout.
            String[] img = PhotoList.split(",");
            for (int i = 0; i<img.length; i++) {
                img_list[i].setVisibility(view.VISIBLE);
                // The activity's progressBar view is set as the loading view before each display
                // call.
                mAbImageLoader.setLoadingView(mActivity.findViewById(R.id.progressBar));
                mAbImageLoader.display(img_list[i], img[i].replace("_s",""));
            }
        }else{
            view = LayoutInflater.from(this).inflate(R.layout.top_show, null);
            FitImageView1[] img_list={
                    (FitImageView1)view.findViewById(R.id.Item_MainImg1),
                    (FitImageView1)view.findViewById(R.id.Item_MainImg2),
                    (FitImageView1)view.findViewById(R.id.Item_MainImg3),
                    (FitImageView1)view.findViewById(R.id.Item_MainImg4),
                    (FitImageView1)view.findViewById(R.id.Item_MainImg5),
                    (FitImageView1)view.findViewById(R.id.Item_MainImg6),
                    (FitImageView1)view.findViewById(R.id.Item_MainImg7),
                    (FitImageView1)view.findViewById(R.id.Item_MainImg8),
                    (FitImageView1)view.findViewById(R.id.Item_MainImg9)
            };
            String[] img = PhotoList.split(",");
            for (int i = 0; i<img.length; i++) {
                img_list[i].setVisibility(view.VISIBLE);
                mAbImageLoader.setLoadingView(mActivity.findViewById(R.id.progressBar));
                mAbImageLoader.display(img_list[i], img[i].replace("_s",""));
            }
        }
        // The header is added before setAdapter, which older Android versions require.
        mListView.addHeaderView(view);
        TextView mark=(TextView)view.findViewById(R.id.Item_MainText);
        mark.setText(content);
        TextView time1=(TextView)view.findViewById(R.id.item_time);
        time1.setText(time);
        mListView.setAdapter(myListViewAdapter);

        // The dialog stays up until refreshTask's success or failure callback removes it.
        AbDialogUtil.showProgressDialog(this,R.drawable.progress_circular,"正在查询...");
        this.refreshTask();
    }

    /**
     * 提交留言
     * @param message
     */
    public void postmessage(String message)
    {
        // Sends token, classid, artid, targetid "0" and the text to the PublicItem endpoint.
        String url = NetworkWeb.getHost() + "/items/PublicItem";
        AbRequestParams params = new AbRequestParams();

        params.put("token", application.mUser.getAccessToken());

        params.put("classid", ClassID+"");
        params.put("artid",id+"");
        params.put("targetid","0");
        params.put("content",message);

        mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {


            //获取数据成功会调用这里
            @Override
            public void onSuccess(int statusCode, String content) {
                // The text box is cleared only on success, so text that failed to send remains for
                // a retry.
                commentmessage_et.setText("");
                Toast.makeText(ActAskDeatil.this, "发送成功", Toast.LENGTH_SHORT).show();
            }

            //开始执行前
            @Override
            public void onStart() {
            }

            //失败，调用
            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                AbToastUtil.showToast(mActivity, error.getMessage());
            }

            //完成后调用，失败，成功
            @Override
            public void onFinish() {
                // onFinish runs after success and after failure alike, so the list is reloaded
                // from page 1 either way.
                currentPage = 1;

                refreshTask();

                AbDialogUtil.removeDialog(mActivity);
            }
        });
    }
    /**
     * 上传文件
     * @param list
     * @param message
     */
    public void uploadFile(List<String> list,String message)
    {
        // With a dialog already present, this call only shows it again and nothing is sent.
        if(mAlertDialog != null){
            mAlertDialog.show(getFragmentManager(), "dialog");
        }else{
            String url = NetworkWeb.getHost() + "/items/PublicItem";
            AbRequestParams params = new AbRequestParams();
            try {
                params.put("token", application.mUser.getAccessToken());

                params.put("classid", ClassID+"");
                params.put("artid",id+"");
                params.put("targetid","0");
                params.put("content",message);
                // Each path becomes a File parameter keyed by its file name, next to the same
                // fields postmessage sends.
                for(int i=0;i<list.size()-1;i++)
                {
                    String path = list.get(i);
                    File file = new File(path);
                    params.put(file.getName(),file);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {


                //获取数据成功会调用这里
                @Override
                public void onSuccess(int statusCode, String content) {

                    AbToastUtil.showToast(mActivity, "发表成功！");
                    currentPage = 1;

                    refreshTask();


                }

                //开始执行前
                @Override
                public void onStart() {
                    // Builds the progress dialog view and shows it, with the counter starting at
                    // progress/max, "0/100".
                    View v = LayoutInflater.from(mActivity).inflate(R.layout.progress_bar_horizontal, null,false);
                    mAbProgressBar = (AbHorizontalProgressBar)v.findViewById(R.id.horizontalProgressBar);
                    numberText = (TextView)v.findViewById(R.id.numberText);
                    maxText = (TextView)v.findViewById(R.id.maxText);
                    maxText.setText(progress+"/"+String.valueOf(max));

                    mAbProgressBar.setMax(max);
                    mAbProgressBar.setProgress(progress);

                    mAlertDialog = AbDialogUtil.showAlertDialog("正在上传",v);




                }

                //失败，调用
                @Override
                public void onFailure(int statusCode, String content, Throwable error) {
                    AbToastUtil.showToast(mActivity, error.getMessage());
                }

                @Override
                public void onProgress(int bytesWritten, int totalSize){
                    // totalSize/max gives bytes per step, then bytesWritten is divided by it, both
                    // in integer division; for totalSize 5000 and max 100 that is 50 bytes per
                    // step, so 2500 bytes written shows "50/100".
                    maxText.setText((bytesWritten/(totalSize/max))+"/"+max);
                    mAbProgressBar.setProgress((bytesWritten/(totalSize/max)));
                }

                //完成后调用，失败，成功
                @Override
                public void onFinish() {
                    // Setting the field back to null lets the next uploadFile call send a new
                    // request.
                    if(mAlertDialog != null){
                        mAlertDialog.dismiss();
                        mAlertDialog = null;
                    }

                }
            });}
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
     * Replaces mList with page 1 of the comments for this classid and artid.
     */
    public void refreshTask() {
        currentPage = 1;

        AbRequestParams params = new AbRequestParams();
        params.put("token", application.mUser.getAccessToken());
        params.put("classid", ClassID+"");
        params.put("artid",id+"");
        params.put("page", String.valueOf(currentPage));
        NetworkWeb web=NetworkWeb.newInstance(mActivity);
        web.get_answerlist(params, new AbHttpListener() {
            // 根据查询回到的列表，来更新列表控件
            @Override
            public void onSuccess(List<?> newList) {
                // Removes the query dialog shown by onCreate.
                AbDialogUtil.removeDialog(mActivity);
                // The list is cleared before adding, so an empty or null result leaves it empty.
                mList.clear();
                if(newList!=null&&newList.size()>0) {
                    // addAll copies the references, so clearing newList afterwards leaves mList
                    // filled.
                    mList.addAll((List<list_comment>) newList);
                    newList.clear();
                }else{currentPage=1;}
                myListViewAdapter.notifyDataSetChanged();
                // Ends the pull-down animation; the failure path below does the same.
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

    /**
     * Asks for the next page and appends it to mList.
     */
    public void loadMoreTask() {
        // The page is raised before the request and undone below if nothing comes back.
        currentPage++;
        AbRequestParams params = new AbRequestParams();
        params.put("token", application.mUser.getAccessToken());
        params.put("classid", ClassID+"");
        params.put("artid",id+"");
        params.put("page", String.valueOf(currentPage));
        NetworkWeb web=NetworkWeb.newInstance(mActivity);
        web.get_answerlist(params, new AbHttpListener() {
            // 根据查询回到的列表，来更新列表控件
            @Override
            public void onSuccess(List<?> newList) {
                AbDialogUtil.removeDialog(mActivity);
                if(newList!=null&&newList.size()>0) {
                    mList.addAll((List<list_comment>) newList);
                    myListViewAdapter.notifyDataSetChanged();
                    newList.clear();
                }else{currentPage=currentPage-1;}
                mAbPullToRefreshView.onFooterLoadFinish();
            }

            @Override
            public void onFailure(String content)
            {
                AbToastUtil.showToast(mActivity, content);
                // A failed load also undoes the increment, so a retry asks for the same page.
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
