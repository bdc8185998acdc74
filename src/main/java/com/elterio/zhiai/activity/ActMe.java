/*
 * Shows the signed-in user's profile header, a three-tab pager of FragmentLoad lists, and a notice
 * badge (imageView4). onCreate configures the title bar and image loader, then calls
 * init_userinfo, which fetches the profile over HTTP and fills the name, the avatar and the
 * userinfo field. A broadcast receiver compares the last notice marker the user has seen with the
 * latest one and shows or hides the badge. Opening the notice tab stores the latest marker as seen
 * and hides the badge. The receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.elterio.zhiai.activity;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.image.AbImageLoader;
import com.ab.util.AbDialogUtil;
import com.ab.util.AbJsonUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.titlebar.AbTitleBar;
import com.elterio.zhiai.R;
import com.elterio.zhiai.web.NetworkWeb;
import com.elterio.zhiai.application.MyApplication;
import com.elterio.zhiai.model.ChildrenInfo;
import com.elterio.zhiai.model.MemberInfo;
import com.elterio.zhiai.widget.AbSlidingTabView;
import com.elterio.zhiai.widget.CircularImage;

import java.util.ArrayList;
import java.util.List;

/**
 * @description  Me 页面，显示用户个人中心，用户信息显示
 */
public class ActMe extends AbActivity implements AbSlidingTabView.OnChangePageListener {

    
	/** 应用程序 */
    MyApplication application = null;

    /** 上下文 */
    private Activity mActivity = null;

    /** HTTP通信 */
    private AbHttpUtil mAbHttpUtil = null;

    /** 加载中.. */
    private DialogFragment mAlertDialog = null;

    /** 日志标记 */
    private static final String TAG = "HttpActivity";

    /**
     * 孩子的列表
     */
    private ArrayList<ChildrenInfo> childrenList = new ArrayList<ChildrenInfo>();

    /** 
     * 自定义的图像加载类,解决第一次加载图像闪现问题
     */
    private AbImageLoader mAbImageLoader = null;
    
    /**
     * txt_user and img_head are filled only by a 200 response in init_userinfo, so they must be
     * looked up before that call.
     */
    private TextView txt_user;
	private CircularImage img_head;
	
	/**
	 * Stays null until a profile response with result code 200 arrives; the avatar click checks it
	 * before opening the profile page.
	 */
	private MemberInfo userinfo;
	
	/**
	 * Inner (non-static) class, so it can write newDataNotice and change this activity's views
	 * directly.
	 */
	private MyBrocastRevicer myBrocastRevicer;
    
	private AbSlidingTabView mAbSlidingTabView;
	//保持比较的字符串
    private String newDataNotice = "";
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        //设置布局内容
        this.setAbContentView(R.layout.act_me);
        
    	//加入全局变量中
    	application = (MyApplication) abApplication;
    	//加入回收的堆栈
    	application.addActivity(this);

        mActivity = this;
        //获取TitleBar实例
		AbTitleBar mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setTitleText(R.string.me);
	    mAbTitleBar.setLogo(R.drawable.button_selector_back);
	    mAbTitleBar.setLogoLine(R.drawable.line);
	    int mycolor = this.getResources().getColor(R.color.pink);
	    mAbTitleBar.setTitleBarBackgroundColor(mycolor);
	    mAbTitleBar.setTitleTextSize(14);
	    mAbTitleBar.setTitleBarGravity(Gravity.CENTER,Gravity.CENTER);
	    mAbTitleBar.setTitleTextMargin(-80, 0, 0, 0);

        //实例化图片工具类
        mAbImageLoader = new AbImageLoader(mActivity);
        // Caps the decoded avatar at 200x200, which is enough for the circular header image.
        mAbImageLoader.setMaxWidth(200);
        mAbImageLoader.setMaxHeight(200);
        //图片加载前的显示图片
        mAbImageLoader.setLoadingImage(R.drawable.image_loading);
        //图片加载错误的显示图片
        mAbImageLoader.setErrorImage(R.drawable.image_error);
        //图片为空时显示的图片
        mAbImageLoader.setEmptyImage(R.drawable.image_empty);

        txt_user = (TextView) findViewById(R.id.txt_user_name);
        img_head = (CircularImage) findViewById( R.id.cover_user_photo);
        
        mAbHttpUtil = AbHttpUtil.getInstance(this);
        // 设置超时时间10秒
        mAbHttpUtil.setTimeout(10 * 1000);
        
    	// Must run after mAbHttpUtil and both header views are assigned, because its callbacks use
    	// all three.
    	init_userinfo();
    	
    	myBrocastRevicer = new MyBrocastRevicer();
    	IntentFilter filter = new IntentFilter("SHOW_WARN_ACTION");
    	// The receiver runs on the main thread and calls findViewById on the layout set above, so
    	// it can change the badge directly.
    	this.registerReceiver(myBrocastRevicer, filter);
    	
    	// 获取自定义的View
        mAbSlidingTabView = (AbSlidingTabView) findViewById(R.id.mAbSlidingTabView);
        //绑定页面切换监听事件
        mAbSlidingTabView.setOnChangePageListener(this);
        // With three tabs, a limit of 3 keeps every page alive, so swiping never recreates a
        // FragmentLoad.
        mAbSlidingTabView.getViewPager().setOffscreenPageLimit(3);
        
        // Fragments and tabTexts pair by position, so tab i shows mFragments.get(i); index 2 is
        // the notice tab that onChangePageListener checks for.
        List<Fragment> mFragments = new ArrayList<Fragment>();
        
        FragmentLoad page1 = new FragmentLoad();
    	Bundle b = new Bundle();
    	// Each FragmentLoad learns which list to show only from these two bundle ints; the first
    	// page alone gets type 1.
    	b.putInt("class", 1);
    	b.putInt("type", 1);
    	page1.setArguments(b);
    	FragmentLoad page2 = new FragmentLoad();
        Bundle b1 = new Bundle();
        b1.putInt("class", 2);
        b1.putInt("type", 0);
        page2.setArguments(b1);
		FragmentLoad page3 = new FragmentLoad();
    	Bundle b2 = new Bundle();
    	b2.putInt("class", 3);
    	b2.putInt("type", 0);
    	page3.setArguments(b2);
    	FragmentLoad page4 = new FragmentLoad();
    	Bundle b3 = new Bundle();
    	b3.putInt("class", 4);
    	b3.putInt("type", 0);
    	page4.setArguments(b3);
		mFragments.add(page1);
		mFragments.add(page2);
		mFragments.add(page4);
    	List<String> tabTexts = new ArrayList<String>();
    	tabTexts.add("我的收藏");
    	tabTexts.add("我的问题");
    	tabTexts.add("系统公告");
    	mAbSlidingTabView.setTabTextColor(Color.WHITE);
    	mAbSlidingTabView.setTabSelectColor(Color.rgb(30,168,131));
    	mAbSlidingTabView.setTabBackgroundResource(R.drawable.tab_bg);
    	mAbSlidingTabView.setTabLayoutBackgroundResource(R.drawable.slide_top);
    	mAbSlidingTabView.addItemViews(tabTexts, mFragments);
    	
    	
    	img_head.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Logged in with a loaded profile opens Act_UserInfo. Logged in but userinfo still
				// null (request pending, failed or non-200) does nothing. Not logged in opens
				// ActLogin.
				if(application.mUser.isLoginUser()){
					if(userinfo != null){
						//跳转
						Intent intent = new Intent(mActivity, Act_UserInfo.class);
						startActivity(intent);
					}
				}else{
					Intent intent = new Intent(mActivity, ActLogin.class);
					startActivity(intent);
				}
			}
       });
	}

    /**
     * Sends a GET request with the access token in the query string. The listener shows a progress
     * dialog in onStart, and on code 200 fills the name, the avatar and userinfo. onFinish closes
     * the dialog after either success or failure.
     */
    private void init_userinfo(){
    	//url 
    	String urlString = NetworkWeb.getHost() + "/User/GetMyInfo?Token="+application.mUser.getAccessToken(); // 要访问的目标页面
    	//获取用户信息
    	mAbHttpUtil.get(urlString, new AbStringHttpResponseListener() {  
		    // 定义处理成功的方法  
		    @Override  
		    public void onSuccess(int statusCode, String content) {
		    	Log.d("用户信息","用户信息："+content);
		       // 展示结果到界面  
		       MemberInfo result  = AbJsonUtil.fromJson(content, MemberInfo.class);
		       if(result != null && !"".equals(result)){
		    	   // A code other than 200 leaves the header and userinfo untouched, so a
		    	   // logged-in user's avatar click does nothing.
		    	   if(result.getResultCode() == 200){
		    		   txt_user.setText(result.getUserName());
		    		   
		    		   String imageUrl = result.getHeadImg();
		    		   userinfo = result;
		    		   //显示获取图片
		    		   mAbImageLoader.display(img_head, imageUrl);
		    	   }
		    	   // The dialog is also removed in onFinish; removing it twice is harmless here.
		    	   AbDialogUtil.removeDialog(mActivity);
		       }
		    } 
		    
		    // 定义失败的方法   
		    @Override  
		    public void onFailure(int statusCode, String content, Throwable error) {
		         Log.d(TAG, "onFailure");
		         // 隐藏进度框
		         AbToastUtil.showToast(mActivity, error.getMessage());
		         AbDialogUtil.removeDialog(mActivity);
		    }
 		    //开始执行前
		    @Override 
		    public void onStart() {
		         Log.d(TAG, "onStart");
		         // 显示进度框
		         AbDialogUtil.showProgressDialog(mActivity, 0,"正在查询...");
		    } 
		   //完成后调用，失败，成功
		    @Override 
		    public void onFinish() {
		    	  Log.d(TAG, "onFinish");
		          // 隐藏进度框
		          AbDialogUtil.removeDialog(mActivity);
		    } 
		   
		}); 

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
    protected void onStart() {

        super.onStart();
    }

    @Override
    public void finish() {

        super.finish();
    }

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		return super.onTouchEvent(event);
	}

	@Override
	public void onChangePageListener(int index) {
		// Index 2 is the notice tab. Saving the marker under New_Data_Notice makes the next
		// broadcast compare equal and keep the badge hidden.
		if(index == 2 && newDataNotice != null){
			//记录已查看的公告标记并隐藏提示
			SharedPreferences sp = getSharedPreferences("HAHA", Context.MODE_PRIVATE);
			sp.edit()
			.putString("New_Data_Notice", newDataNotice)
			.commit();
			findViewById(R.id.imageView4).setVisibility(View.GONE);
		}
	}

	public class MyBrocastRevicer extends BroadcastReceiver {
		
		//保持比较数据的字符串
		private String oldDataNotice;
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// Both reads fall back to the same default, so when neither key has been written the
			// values match and the badge stays hidden.
			oldDataNotice = getSharedPreferences("HAHA", Context.MODE_PRIVATE)
					.getString("New_Data_Notice", "2010_07_07");
			
			SharedPreferences sp = getSharedPreferences("FRAGMENTLOAD",
					Context.MODE_PRIVATE);
			newDataNotice = sp.getString("FRAGMENTLOAD", "2010_07_07");
			//判断时间，如果相等不显示，如果不相等则显示
			if(!oldDataNotice.equals(newDataNotice)){
				findViewById(R.id.imageView4).setVisibility(View.VISIBLE);
			}else{
				findViewById(R.id.imageView4).setVisibility(View.GONE);
			}
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 广播接收者 解除注册
		if (myBrocastRevicer != null) {
			// Must match the registerReceiver call in onCreate; otherwise the receiver would leak
			// after the activity is gone.
			this.unregisterReceiver(myBrocastRevicer);
		}
	}
}
