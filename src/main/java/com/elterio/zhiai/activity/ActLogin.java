/*
 * Signs the user in either with a name and password posted through NetworkWeb or through Sina
 * Weibo or QQ via ShareSDK. The password path validates both fields and sends user and pass. On
 * success it stores a User with the returned token and member id in MyApplication, then finishes
 * with RESULT_OK. The third-party path authorizes the platform and collects gender, province, city
 * and nickname in onComplete into shared fields. mHandler then passes them to register, whose
 * success stores the User and posts MSG_LOGIN so handleMessage opens IndexActivity. ShareSDK is
 * initialized in onCreate and stopped in onDestroy, so all platform calls belong between the two.
 */
package com.elterio.zhiai.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpListener;
import com.ab.http.AbRequestParams;
import com.ab.util.AbDialogUtil;
import com.ab.util.AbJsonUtil;
import com.ab.util.AbSharedUtil;
import com.ab.util.AbStrUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.titlebar.AbTitleBar;
import com.mob.tools.utils.UIHandler;
import com.elterio.zhiai.R;
import com.elterio.zhiai.application.MyApplication;
import com.elterio.zhiai.model.User;
import com.elterio.zhiai.model.loginIofo;
import com.elterio.zhiai.web.NetworkWeb;

import java.util.HashMap;
import java.util.Iterator;

/**
 * 描述：登录界面
 */
@SuppressLint("HandlerLeak")
public class ActLogin extends AbActivity implements Handler.Callback,OnClickListener,
PlatformActionListener{
	/**
	 * Shared application object holding the saved user and the remember-password flag; assigned in
	 * onCreate from abApplication.
	 */
	private MyApplication application;
	private TextView userNmae ,userPwd;
	private CheckBox login_check;
	private TextView pwdBtn,registerBtn;
	private Button loginBtn;
	private ImageButton mClear1,mClear2;
	/**
	 * Same object as this; used as the context for the login request and its dialog removal inside
	 * the anonymous listeners.
	 */
	private Activity mActivity = null;
	/**
	 * Filled from the input fields on each login click, then copied into the User built on
	 * success.
	 */
	private String mStr_name = null;
	private String mStr_pwd = null;
	/**
	 * Result code ActReg must return for onActivityResult to treat registration as successful and
	 * close this screen; register also finishes with it.
	 */
	final int RESULT_CODE = 101;
	/**
	 * Request code used when starting ActReg and matched in onActivityResult.
	 */
	final int REQUEST_CODE = 1;
	
	//第三方登录
	private static final String TAG="ActLogin";//输出自定义的TAG，方便调试
	/**
	 * Third-party user id read from the platform database in onComplete and later passed to
	 * register by mHandler.
	 */
	private String userid;
	/**
	 * Message ids shared by UIHandler messages handled in handleMessage and by mHandler;
	 * MSG_USERID_FOUND shows a toast in the first and starts registration in the second.
	 */
	private static final int MSG_USERID_FOUND = 1;
	private static final int MSG_LOGIN = 2;
	private static final int MSG_AUTH_CANCEL = 3;
	private static final int MSG_AUTH_ERROR= 4;
	private static final int MSG_AUTH_COMPLETE = 5;
	private static final int ID_USER = 1;
    /**
     * Set to "0" or "1" from the platform gender value; stays null when the gender is missing or
     * is neither of the two expected strings.
     */
    private String sex = null;
    /**
     * Starts empty and has the province and city values appended in the order the result map
     * yields its keys.
     */
    private String adder="";
    private String nickname = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);			
		// Must run before any ShareSDK.getPlatform call in onClick; paired with stopSDK in
		// onDestroy.
		ShareSDK.initSDK(this);//初始化ShareSDK
		//设置布局
		setAbContentView(R.layout.act_login);
		mActivity = this;
		//获取ID
		//sinaweibo和tencentqq在act_login.xml布局文件中已经注册好
		 findViewById(R.id.sinaweibo).setOnClickListener(this);
		 findViewById(R.id.tencentqq).setOnClickListener(this);

		/************************************************************/
		//初始化顶部导航条
		AbTitleBar mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setTitleText(R.string.login);
		mAbTitleBar.setLogo(R.drawable.button_selector_back);
		int mycolor = this.getResources().getColor(R.color.pink);
		mAbTitleBar.setTitleBarBackgroundColor(mycolor);		
		mAbTitleBar.setLogoLine(R.drawable.line);
		mAbTitleBar.setTitleTextSize(14);
		mAbTitleBar.setTitleTextMargin(20, 0, 0, 0);
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);	
		/************************************************************/
		
		//应用程序实例
		application = (MyApplication)abApplication;
		
		//向application中添加当前activity对象
		application.addActivity(this);
		
		//设置参数
		userNmae = (TextView)this.findViewById(R.id.userName);
		userPwd = (TextView)this.findViewById(R.id.userPwd);
		login_check = (CheckBox)findViewById(R.id.login_check);
		pwdBtn = (TextView)this.findViewById(R.id.pwdBtn);
		loginBtn = (Button)this.findViewById(R.id.loginBtn);
		registerBtn = (TextView)this.findViewById(R.id.registerBtn);
		
		mClear1 = (ImageButton)this.findViewById(R.id.clearName);
		mClear2 = (ImageButton)this.findViewById(R.id.clearPwd);
		
		//获取保存的用户名和密码
		if((application.mUser != null) && AbSharedUtil.getBoolean(this, "cookieRemember", false)){
			// Both fields are restored only when a user is saved and the remember flag is set, and
			// the check box is ticked to match.
			userNmae.setText(application.mUser.getUserName());
			userPwd.setText(application.mUser.getPassword()); 
			login_check.setChecked(true);
		}
		// The name alone is restored whenever a saved user exists, even without the remember flag.
		if (application.mUser != null) {
			userNmae.setText(application.mUser.getUserName());
		}
		pwdBtn.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ActLogin.this,ActFindPassword.class);
				startActivity(intent);
			}
		});
		//记住密码checkBox
		login_check.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				 // Persists the choice under cookieRemember, the same key onCreate reads on the
				 // next start, and mirrors it on the application.
				 AbSharedUtil.putBoolean(ActLogin.this, "cookieRemember", isChecked);
				 application.userPasswordRemember = isChecked;
			   }
		   });
				
		//登录按钮
		loginBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {			
				//校验
				mStr_name = userNmae.getText().toString();
				mStr_pwd = userPwd.getText().toString();
				if (TextUtils.isEmpty(mStr_name)) {
					AbToastUtil.showToast(ActLogin.this, "用户名不能为空");
					userNmae.setFocusable(true);
					userNmae.requestFocus();
					return;
				} else if (AbStrUtil.strLength(mStr_name)<3) {
					AbToastUtil.showToast(ActLogin.this, "用户名长度不能小于3");
					userNmae.setFocusable(true);
					userNmae.requestFocus();
					return;
				} else if (AbStrUtil.strLength(mStr_name)>20) {
					AbToastUtil.showToast(ActLogin.this, "用户名长度不能大于20");
					userNmae.setFocusable(true);
					userNmae.requestFocus();
					return;
				}  else if (TextUtils.isEmpty(mStr_pwd)) {
					AbToastUtil.showToast(ActLogin.this, "密码不能为空");
					userPwd.setFocusable(true);
					userPwd.requestFocus();
					return;
				} else if (AbStrUtil.strLength(mStr_pwd)<6) {
					AbToastUtil.showToast(ActLogin.this, "密码不能低于6位");
					userPwd.setFocusable(true);
					userPwd.requestFocus();
					return;
				} else if (AbStrUtil.strLength(mStr_pwd)>20) {
					AbToastUtil.showToast(ActLogin.this, "密码不能超过20位");
					userPwd.setFocusable(true);
					userPwd.requestFocus();
					return;
				} else {
					// Reached only when the name is 3 to 20 and the password 6 to 20, as measured
					// by AbStrUtil.strLength.
					AbRequestParams params = new AbRequestParams();
					params.put("user", userNmae.getText().toString());
					params.put("pass", userPwd.getText().toString());
							
					/** 登录 */
					NetworkWeb web = NetworkWeb.newInstance(mActivity);
					web.login(params, new AbHttpListener() {			
						@Override
						public void onSuccess(String content) {
							AbDialogUtil.removeDialog(mActivity);
							AbToastUtil.showToast(ActLogin.this, "登录成功");								
							// The response body is parsed as loginIofo to get the token and member
							// id for the stored User.
							loginIofo result = AbJsonUtil.fromJson(content, loginIofo.class);
							User user = new User();
							user.setUserName(mStr_name);
							user.setPassword(mStr_pwd);
							user.setAccessToken(result.getToken());
							user.setMemberId(result.getMemberId());
							user.setLoginUser(true);
							// Hands the logged-in user to the application so later screens can
							// read the token and member id.
							application.updateLoginParams(user);
												
							// RESULT_OK tells the calling screen that login succeeded before this
							// screen closes.
							ActLogin.this.setResult(RESULT_OK);	
							ActLogin.this.finish();
						}
						@Override
						public void onFailure(String content) {
				                    // The server's failure text is shown as is, and the screen
				                    // stays open for another try.
				                    AbToastUtil.showToast(mActivity,content);						
						}
					});	 
				}
			}
		});		
				
		//注册按钮
		registerBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ActLogin.this,ActReg.class);
				// Started for a result so that a successful registration can close the login
				// screen too.
				startActivityForResult(intent,REQUEST_CODE);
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
	public void finish() {
		super.finish();
	}
	@Override
	        protected void onDestroy() {
	                ShareSDK.stopSDK(this);
	                super.onDestroy();
	        }
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data){
			switch (requestCode) {
			case REQUEST_CODE:
				// Only RESULT_CODE counts as success; any other code, including a plain back
				// press, shows the failure toast.
				if (resultCode == RESULT_CODE) {
					data.getStringExtra("second");
					AbToastUtil.showToast(this, "返回成功！");
					finish();
				} else {
					AbToastUtil.showToast(this, "返回失败");
				}
			default:
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	@Override
	public void onCancel(Platform platform, int action) {
	Log.i(TAG, "onCancel执行了");
	        // Only the user-info action is reported; cancels of other actions are ignored.
	        if (action == Platform.ACTION_USER_INFOR) 
	        {
	                UIHandler.sendEmptyMessage(MSG_AUTH_CANCEL, this);
	        }
	}
	@Override
	public void onComplete(Platform platform, int action,
	                HashMap<String, Object> res) {
		  Log.i(TAG, "onComplete执行了");
	        if (action == Platform.ACTION_USER_INFOR) 
	        {
	                // The toast is posted through UIHandler to this activity's handleMessage
	                // rather than shown directly here.
	                UIHandler.sendEmptyMessage(MSG_AUTH_COMPLETE, this);
	                // The id comes from the platform's stored account, not from the result map.
	                userid = platform.getDb().getUserId();

	                // Walks every key of the user-info map and keeps only gender, province, city
	                // and nickname; for example, province followed by city leaves adder holding
	                // the two joined with no separator.
	                Iterator iter = res.keySet().iterator();
	                while (iter.hasNext()) {
	                    Object key = iter.next();
	                    if(key.equals("gender"))
	                   {
	                        if(res.get(key).equals("女"))  sex=  "0";
	                        if(res.get(key).equals("男"))  sex=  "1";
	                   }
	                   if(key.equals("province")||key.equals("city")) { adder+=res.get(key);}
	                   if(key.equals("nickname")) { nickname=(String)res.get(key);}
	                }
	                Log.i(TAG,res.toString());
	                Log.i("三方登录信息","platform.getName()="+platform.getName()+";sex="+sex+";adder="+adder+";nickname="+nickname+";userId="+userid); 	
	              // mHandler runs register with the collected userid, sex, adder and nickname.
	              Message msg = new Message();  
	            msg.what = MSG_USERID_FOUND;
	                mHandler.sendMessage(msg);
	        }
		    
	}
	@Override
	public void onError(Platform platform, int action, Throwable t) {
		Log.i(TAG, "onError执行了");
                // Only user-info errors produce a toast, while the exception is logged for every
                // action.
                if (action == Platform.ACTION_USER_INFOR) 
                {
                        UIHandler.sendEmptyMessage(MSG_AUTH_ERROR, this);
                }
                t.printStackTrace();
                Log.i(TAG,"t.printStackTrace() --->>" +t.getMessage());
	}
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.sinaweibo:
				Platform weibo = ShareSDK.getPlatform(this, SinaWeibo.NAME);	
				// Drops any stored account and the authorization cookie so each tap starts a fresh
				// authorization.
				weibo.removeAccount(true);
				ShareSDK.removeCookieOnAuthorize(true);
				authorize(weibo);
				break;
			case R.id.tencentqq:
				Platform qq = ShareSDK.getPlatform(this, QQ.NAME);		
				qq.removeAccount(true);
				ShareSDK.removeCookieOnAuthorize(true);
				authorize(qq);
				break;
			}
		}
	@Override
	public boolean handleMessage(Message msg) {
        	// Receives messages posted through UIHandler from the ShareSDK callbacks, authorize
        	// and login; it returns false in every case.
        	switch(msg.what) {
                case MSG_AUTH_CANCEL: {
                	Toast.makeText(this, R.string.auth_cancel, Toast.LENGTH_SHORT).show();
                } break;
                case MSG_AUTH_ERROR: {
                	Toast.makeText(this, R.string.auth_error, Toast.LENGTH_SHORT).show();
                } break;
                case MSG_AUTH_COMPLETE: {
                	Toast.makeText(this, R.string.auth_complete, Toast.LENGTH_SHORT).show();
                } break;
                case MSG_USERID_FOUND: {
                	Toast.makeText(this, R.string.userid_found, Toast.LENGTH_SHORT).show();
                } break;
                // End point of both third-party paths: it reports RESULT_OK, opens IndexActivity
                // and closes this screen.
                case MSG_LOGIN: {
                	setResult(RESULT_OK);
                    Intent intent = new Intent(ActLogin.this,IndexActivity.class);
		    startActivity(intent);
		    ActLogin.this.finish();
                } break;
	       }
	    return false;
	}
	    // 执行授权,获取用户信息  
	private void authorize(Platform plat) {
		Log.i(TAG, "authorize执行了");
		// A null platform is ignored.
		if (plat == null) {
			return;
		}
		
		// A platform that is already valid and has a stored user id skips the profile fetch and
		// goes straight to login.
		if(plat.isValid()) {
			String userId = plat.getDb().getUserId();
			if (userId != null) {
				UIHandler.sendEmptyMessage(MSG_USERID_FOUND, this);
                                login(plat.getName(), userId, null);					
				Log.i(TAG,"getPlatformNname:" +plat.getDb().getPlatformNname());
				return;
			}
		}
		// Otherwise results arrive at onComplete, onError or onCancel once this activity is
		// registered as the listener, and showUser(null) requests the signed-in user's profile.
		Log.i(TAG,"getPlatformNname:" +plat.getDb().getPlatformNname());
		//监听回调
		plat.setPlatformActionListener(this);
        
		//true不使用SSO授权，false使用SSO授权
		plat.SSOSetting(true);
	        // 获取用户资料
		plat.showUser(null);
	}	
	
	/**
	 * Posts MSG_LOGIN with the platform name as msg.obj to handleMessage, which moves on to
	 * IndexActivity.
	 */
	private void login(String plat, String userId, HashMap<String, Object> userInfo) {
		Log.i(TAG, "login执行了");
		Message msg = new Message();
                msg.what = MSG_LOGIN;
                msg.obj = plat;
                UIHandler.sendMessage(msg, this);
	}

private void register(final String userId,final String sex,final String adder,
final String nickname){
	// Sends the third-party profile to the register endpoint; sex and nickname may be null when
	// the platform left them out.
	AbRequestParams params = new AbRequestParams();
	params.put("userId", userId);
	params.put("sex", sex);
	params.put("adder", adder);
	params.put("nickname", nickname);
		
	//===================注册=============================
	NetworkWeb web = NetworkWeb.newInstance(this);
	web.onRegister(params, new AbHttpListener(){
		@Override
		public void onSuccess(String token) {
			AbDialogUtil.removeDialog(ActLogin.this);
			AbToastUtil.showToast(ActLogin.this, "三方登录回调注册接口成功");
			User user = new User();
			// The platform user id doubles as the user name, and the response body is stored as
			// the access token.
			user.setUserName(userId);
			user.setAccessToken(token);
			user.setSex(sex);
			user.setLoginUser(true);
			// Saved before login posts MSG_LOGIN, so the home screen can find the user.
			application.updateLoginParams(user);
			//用户保存之后再打开首页
			login(null, userId, null);
					
			Intent intent = new Intent();
			intent.putExtra("second", "I am second!");
			// Closes with RESULT_CODE and a "second" extra, the same pair onActivityResult accepts
			// from ActReg.
			ActLogin.this.setResult(RESULT_CODE, intent);
			ActLogin.this.finish();
		}
		@Override
		public void onFailure(String content) {
		    AbToastUtil.showToast(ActLogin.this,content);						
		    }
	
		});
	}
	/**
	 * Created during construction on the main thread, so register and its callbacks start from
	 * there; only MSG_USERID_FOUND is handled.
	 */
	private Handler mHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                    case MSG_USERID_FOUND: {
                    	register(userid, sex, adder, nickname);
                    } break;
                }
        }
};
}
