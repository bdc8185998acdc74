/*
 * Shows a web page whose title, URL, text and image URL arrive as Intent extras, with buttons to
 * share it or collect it. onCreate copies the extras into fields, sets up the title bar and loads
 * the URL; onClick later passes those same fields to showShare or collect. Collecting needs a
 * logged-in user, otherwise the login screen opens instead. Sharing goes through OnekeyShare,
 * whose per-platform content is filled in by the inner ShareContentCustomizeDemo callback.
 */
package com.elterio.zhiai.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.weibo.TencentWeibo;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpListener;
import com.ab.http.AbRequestParams;
import com.ab.util.AbDialogUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.titlebar.AbTitleBar;
import com.elterio.zhiai.R;
import com.elterio.zhiai.application.MyApplication;
import com.elterio.zhiai.web.NetworkWeb;

public class ActBaikeDeatil extends AbActivity implements View.OnClickListener{

	/**
	 * Item id from the "id" extra; it stays 0 when the extra is missing and is sent as targetId
	 * when collecting.
	 */
	private int id = 0;
	private String url ="";
	private String content = "";
	/** 分享时使用的图片地址 */
	private String imageUrl="";
	
	private Button mButton_Share;
	private Button mButton_Collect;
	private MyApplication application;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.act_baike_detail);
		
		Intent intent = getIntent();
		// getIntExtra falls back to 0, but getStringExtra returns null for a missing key, so the
		// "" defaults of url, content and imageUrl are overwritten with null in that case.
		id = intent.getIntExtra("id", 0);
		String title = intent.getStringExtra("title");
		url = intent.getStringExtra("url");
		content = intent.getStringExtra("content");
		imageUrl = intent.getStringExtra("imageUrl");
		
		AbTitleBar mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setTitleText(title);
		mAbTitleBar.setLogo(R.drawable.button_selector_back);
		mAbTitleBar.setTitleBarBackground(R.drawable.top_bg);
		mAbTitleBar.setTitleTextMargin(10, 0, 0, 0);
		mAbTitleBar.setLogoLine(R.drawable.line);
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
		application = (MyApplication) abApplication;
		// Registers this activity with the application object before the buttons become usable.
		application.addActivity(this);
		
		mButton_Share = (Button) findViewById(R.id.ActBaikeDeatil_Button_Share);
		mButton_Collect = (Button) findViewById(R.id.ActBaikeDeatil_Button_Collect);
		mButton_Share.setOnClickListener(this);
		mButton_Collect.setOnClickListener(this);
		
		WebView webView1 = (WebView) findViewById(R.id.webView1);
		webView1.loadUrl(url);
		Log.i("url","url= "+url) ;
	}

	@Override
	public void onClick(View v) {
		// The two buttons are told apart by view id, so any other view that uses this listener is
		// ignored.
		if(mButton_Share.getId()==v.getId()){
			showShare(content,imageUrl, url);
			
		}else if(mButton_Collect.getId()==v.getId()){
			
			// Collecting needs the member id and access token of a logged-in user, so a guest is
			// sent to ActLogin and no request is made.
			if(application.mUser.isLoginUser()){
				collect();
			}else{
				Intent intent = new Intent(this,ActLogin.class);
				startActivity(intent);
			}
		}
	}
	private void collect(){
		AbRequestParams params = new AbRequestParams();
			
		// targetId carries the id extra as a string, for example id 42 becomes "42".
		params.put("memberId", application.mUser.getMemberId());
		params.put("collectType", "1");
		params.put("targetId", ""+id);
		params.put("token", application.mUser.getAccessToken());
		
		NetworkWeb web = NetworkWeb.newInstance(this);
		web.collect(params, new AbHttpListener(){
			
			@Override
			public void onStart() {
				super.onStart();
				// The progress dialog opened here is closed in onFinish, so it goes away after
				// either success or failure.
				AbDialogUtil.showProgressDialog(ActBaikeDeatil.this, R.drawable.progress_circular,"正在收藏...");
			}
			@Override
			public void onSuccess(String message) {
				AbToastUtil.showToast(ActBaikeDeatil.this,message);
			}
			@Override
			public void onFailure(String content) {
				AbToastUtil.showToast(ActBaikeDeatil.this,content);
			}
			@Override
			public void onFinish() {
				super.onFinish();
				AbDialogUtil.removeDialog(ActBaikeDeatil.this);
			}
		});
	}
	
	// 分享
	private void showShare(String content,String pic,String url) {
		
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		ShareSDK.getPlatform(this, SinaWeibo.NAME).SSOSetting(true);

		// 清除已保存的腾讯微博授权
		Platform tencentWeibo = ShareSDK.getPlatform(this, TencentWeibo.NAME);
		// Saved Tencent Weibo authorization is removed only when the platform reports a valid
		// account.
		if (tencentWeibo.isValid()) {
			tencentWeibo.removeAccount();
		}

		// 启动分享GUI
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo(content,pic,url));
		oks.show(this);
	}

	public class ShareContentCustomizeDemo implements ShareContentCustomizeCallback {
		private String content;
		private String strPicUrl;
		private String shareurl;
		public ShareContentCustomizeDemo(String content, String picUrl,String shareurl) {
			strPicUrl = picUrl;
			this.content = content;
			this.shareurl = shareurl;
		}

		@Override
		public void onShare(final Platform platform, final Platform.ShareParams paramsToShare) {
			// The title is always the app name; the title URL and site URL point at the page,
			// while setUrl always gets the fixed ShareSDK address.
			paramsToShare.setTitle(getString(R.string.app_name));
			paramsToShare.setTitleUrl(shareurl);
			paramsToShare.setText(content);
			paramsToShare.setUrl("http://sharesdk.cn");
			paramsToShare.setSite(content);
			paramsToShare.setSiteUrl(shareurl);

			 paramsToShare.setText(content);
			// 新浪微博不设置图片地址
			if (!SinaWeibo.NAME.equals(platform.getName())) {
				paramsToShare.setImageUrl(strPicUrl);
			}
		}

	}
	
	/**
	 * These overrides only call the superclass and add no behavior.
	 */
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
}
