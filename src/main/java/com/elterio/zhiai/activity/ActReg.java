/*
 * Registration form with name, password, password confirmation and phone fields. Each field has a
 * clear button that appears while it has text. A text watcher filters input as it is typed: the
 * password fields keep only ASCII letters and digits, and the phone field drops Chinese
 * characters. The register button validates the fields in a fixed order and then opens the SMS
 * verification page. Only when the verified number matches the typed phone does reg() submit the
 * account. On success it stores the login data, returns result 101 and closes.
 */
package com.elterio.zhiai.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;

import cn.smssdk.EventHandler;
import cn.smssdk.gui.RegisterPage;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpListener;
import com.ab.http.AbRequestParams;
import com.ab.util.AbDialogUtil;
import com.ab.util.AbStrUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.titlebar.AbTitleBar;
import com.elterio.zhiai.R;
import com.elterio.zhiai.application.MyApplication;
import com.elterio.zhiai.model.User;
import com.elterio.zhiai.web.NetworkWeb;

import java.util.HashMap;

/**
 * @description 注册Activity
 */
public class ActReg extends AbActivity {
	
	/** 应用程序 */
	private MyApplication application;
	
	/** 用户名 */
	private EditText userName = null;
	/** 密码 */
	private EditText userPwd = null;
	/** 再次输入密码*/
	private EditText userPwd2 = null;
	/**手机号码*/
	private EditText userPhone = null;
	/**用户协议*/
	private CheckBox checkBox = null;
	
	/**TitleBar*/
	private AbTitleBar mAbTitleBar = null;
	
	/**一键删除*/
	private ImageButton mClear1;
	/**
	 * mClear2, mClear3 and mClear4 clear the password, the confirmation and the phone field, in
	 * that order.
	 */
	private ImageButton mClear2;
	private ImageButton mClear3;
	private ImageButton mClear4;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        //设置布局内容
        this.setAbContentView(R.layout.act_reg);
        
    	//加入全局变量中
    	application = (MyApplication) abApplication;
    	//加入回收的堆栈
    	application.addActivity(this);
        
		//获取TitleBar实例
		 mAbTitleBar = this.getTitleBar();
	     mAbTitleBar.setTitleText("用户注册");
	     mAbTitleBar.setLogo(R.drawable.button_selector_back);
	     mAbTitleBar.setTitleBarBackground(R.drawable.top_bg);
	     mAbTitleBar.setTitleTextMargin(10, 0, 0, 0);
	     mAbTitleBar.setLogoLine(R.drawable.line);
	     //覆盖在顶部
	     this.setTitleBarOverlay(true);
	     
        userName = (EditText)findViewById(R.id.userName);
        userPwd = (EditText)findViewById(R.id.userPwd);
        userPwd2 = (EditText)findViewById(R.id.userPwd2);
        userPhone = (EditText)findViewById(R.id.phone);
        
        //设置CheckBox
        checkBox = (CheckBox) findViewById(R.id.register_check);
        
        mClear1 = (ImageButton)findViewById(R.id.clearName);
        mClear2 = (ImageButton)findViewById(R.id.clearPwd);
        mClear3 = (ImageButton)findViewById(R.id.clearPwd2);
        // Although the view id is clearEmail, this button is wired to the phone field.
        mClear4 = (ImageButton)findViewById(R.id.clearEmail);

        //使用协议
        Button agreementBtn = (Button)findViewById(R.id.agreementBtn);
        agreementBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// Opens the agreement page; agreeing is enforced only through checkBox when the
            	// user registers.
            	Intent intent = new Intent(ActReg.this, Actarg.class);
            	startActivity(intent);
            }
        });
        Button registerBtn = (Button)findViewById(R.id.registerBtn);
        registerBtn.setOnClickListener(new RegisterOnClickListener());
        
		//实现TitleBar对应的功能组件的事件处理
		mAbTitleBar.getLogoView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The title-bar logo serves as a back button and closes the form without setting a
				// result.
				finish();
			}
		});

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });
        
        initTitleRightLayout();
        
      //账号编辑栏内容改变监听
		userName.addTextChangedListener(new TextWatcher(){
			public void afterTextChanged(Editable s) {
			}
			
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			// Reads the field itself rather than s, trimmed, so whitespace alone counts as empty
			// and hides the clear button.
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				//内容
				String mContent = userName.getText().toString().trim();
				int length = mContent.length();
				if(length>0){
					//显示删除按钮
					mClear1.setVisibility(View.VISIBLE);
					//5秒后自动隐藏
					mClear1.postDelayed(new Runnable() {
						@Override
						public void run() {
							mClear1.setVisibility(View.INVISIBLE);
						}
					},5000);
				}else{
					mClear1.setVisibility(View.INVISIBLE);
				}
			}
		});
		//监听
        userPwd.addTextChangedListener(new TextWatcher(){
			public void afterTextChanged(Editable s) {
			}
			
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				//内容
				String mContent = userPwd.getText().toString().trim();
				int length = mContent.length();
				if(length>0){
					//显示删除按钮
					mClear2.setVisibility(View.VISIBLE);
					// Example: "ab#1" becomes "ab1". The regex keeps only ASCII letters and
					// digits, and a toast explains the change.
					if(!AbStrUtil.isNumberLetter(mContent)){
						mContent = mContent.replaceAll("[^a-zA-Z0-9]", "");
						// setText fires this watcher again. On that second pass the text is
						// already filtered, so the branch is skipped and the recursion stops.
						userPwd.setText(mContent);
						mContent = userPwd.getText().toString().trim();
						// setText replaces the text and its selection, so the cursor is moved back
						// to the end for continued typing.
						userPwd.setSelection(mContent.length());
						//提示内容不合法
						AbToastUtil.showToast(ActReg.this, R.string.error_name_expr);
					}
					//5秒后自动隐藏
					mClear2.postDelayed(new Runnable() {
						@Override
						public void run() {
							mClear2.setVisibility(View.INVISIBLE);
						}
					},5000);
				}else{
					mClear2.setVisibility(View.INVISIBLE);
				}
			}
		});
		
		// Same filtering as the password field, so the two values are compared after identical
		// cleanup.
		userPwd2.addTextChangedListener(new TextWatcher(){
			public void afterTextChanged(Editable s) {
			}
			
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				//内容
				String mContent = userPwd2.getText().toString().trim();
				int length = mContent.length();
				if(length>0){
					//显示删除按钮
					mClear3.setVisibility(View.VISIBLE);
					if(!AbStrUtil.isNumberLetter(mContent)){
						mContent = mContent.replaceAll("[^a-zA-Z0-9]", "");
						userPwd2.setText(mContent);
						mContent = userPwd2.getText().toString().trim();
						userPwd2.setSelection(mContent.length());
						//提示内容不合法
						AbToastUtil.showToast(ActReg.this, R.string.error_name_expr);
					}
					//5秒后自动隐藏
					mClear3.postDelayed(new Runnable() {
						@Override
						public void run() {
							mClear3.setVisibility(View.INVISIBLE);
						}
					},5000);
				}else{
					mClear3.setVisibility(View.INVISIBLE);
				}
			}
		});
		
		userPhone.addTextChangedListener(new TextWatcher(){
			public void afterTextChanged(Editable s) {
			}
			
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				//内容
				String mContent = userPhone.getText().toString().trim();
				int length = mContent.length();
				if(length>0){
					//显示删除按钮
					mClear4.setVisibility(View.VISIBLE);
					// Filters one character at a time, so "13中5" becomes "135". Other characters,
					// such as letters, are kept for the SMS step to judge.
					if(AbStrUtil.isContainChinese(mContent)){
						StringBuilder kept = new StringBuilder();
						for (char ch : mContent.toCharArray()) {
							if (!AbStrUtil.isContainChinese(String.valueOf(ch))) kept.append(ch);
						}
						mContent = kept.toString();
						// As with the password fields, this re-triggers the watcher, which finds
						// no Chinese text and stops.
						userPhone.setText(mContent);
						mContent = userPhone.getText().toString().trim();
						userPhone.setSelection(mContent.length());
						//提示内容不合法
						AbToastUtil.showToast(ActReg.this, R.string.error_email_expr2);
					}
					//5秒后自动隐藏
					mClear4.postDelayed(new Runnable() {
						@Override
						public void run() {
							mClear4.setVisibility(View.INVISIBLE);
						}
					},5000);
				}else{
					mClear4.setVisibility(View.INVISIBLE);
				}
			}
		});
		
		// Clearing fires onTextChanged with empty text, which hides that field's clear button.
		mClear1.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				userName.setText("");
			}});
		
		mClear2.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				userPwd.setText("");
			}});
		
		mClear3.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				userPwd2.setText("");
			}});
		
		mClear4.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				userPhone.setText("");
			}});
    }
    
    private void initTitleRightLayout(){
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
     * 注册
     */
    public class RegisterOnClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {

            // Fields are checked in order: the name must be non-empty with strLength from 3 to 20,
            // and the password and confirmation each from 6 to 20 and equal. Then the phone must
            // be non-empty and the agreement ticked. The first failure shows a toast and focuses
            // its field, if it has one. Example: name "ab" stops at the length check.
            String mStr_name=userName.getText().toString().trim();
            String mStr_pwd=userPwd.getText().toString().trim();
            String mStr_pwd2=userPwd2.getText().toString().trim();
            String mStr_phone=userPhone.getText().toString().trim();

            if(TextUtils.isEmpty(mStr_name)){
                AbToastUtil.showToast(ActReg.this, R.string.error_name);
                userName.setFocusable(true);
                userName.requestFocus();
            }else if(AbStrUtil.strLength(mStr_name)<3){
                AbToastUtil.showToast(ActReg.this, R.string.error_name_length1);
                userName.setFocusable(true);
                userName.requestFocus();
            }else if(AbStrUtil.strLength(mStr_name)>20){
                AbToastUtil.showToast(ActReg.this, R.string.error_name_length2);
                userName.setFocusable(true);
                userName.requestFocus();
            }else if(TextUtils.isEmpty(mStr_pwd)){
                AbToastUtil.showToast(ActReg.this, R.string.error_pwd);
                userPwd.setFocusable(true);
                userPwd.requestFocus();
            }else if(AbStrUtil.strLength(mStr_pwd)<6){
                AbToastUtil.showToast(ActReg.this, R.string.error_pwd_length1);
                userPwd.setFocusable(true);
                userPwd.requestFocus();
            }else if(AbStrUtil.strLength(mStr_pwd)>20){
                AbToastUtil.showToast(ActReg.this, R.string.error_pwd_length2);
                userPwd.setFocusable(true);
                userPwd.requestFocus();
            }else if(TextUtils.isEmpty(mStr_pwd2)){
                AbToastUtil.showToast(ActReg.this, R.string.error_pwd);
                userPwd2.setFocusable(true);
                userPwd2.requestFocus();
            }else if(AbStrUtil.strLength(mStr_pwd2)<6){
                AbToastUtil.showToast(ActReg.this, R.string.error_pwd_length1);
                userPwd2.setFocusable(true);
                userPwd2.requestFocus();
            }else if(AbStrUtil.strLength(mStr_pwd2)>20){
                AbToastUtil.showToast(ActReg.this, R.string.error_pwd_length2);
                userPwd2.setFocusable(true);
                userPwd2.requestFocus();
            }else if(!mStr_pwd2.equals(mStr_pwd)){
                AbToastUtil.showToast(ActReg.this, R.string.error_pwd_match);
                userPwd2.setFocusable(true);
                userPwd2.requestFocus();
            }else if(AbStrUtil.isEmpty(mStr_phone)){
                AbToastUtil.showToast(ActReg.this, R.string.error_phone_number);
                userPhone.setFocusable(true);
                userPhone.requestFocus();
            }else if(!checkBox.isChecked()){
                AbToastUtil.showToast(ActReg.this,R.string.error_agreement);

            }else {

            	// Submission is deferred until the SMS check passes; reg() is reached only through
            	// that callback.
            	verifyPhoneBySms();
            }
        }
        /**
         * Shows the SMS registration page. Its callback receives the verified country and phone in
         * a map. The typed phone is read again at callback time, so an edit made meanwhile affects
         * the comparison.
         */
        private void verifyPhoneBySms() {
            //通过短信验证页面验证手机号码
            RegisterPage registerPage = new RegisterPage();
            registerPage.setRegisterCallback(new EventHandler() {
                public void afterEvent(int event, int result, Object data) {
                    // 解析注册结果，-1 表示验证完成
                    if (result == -1) {
                        @SuppressWarnings("unchecked")
                        HashMap<String,Object> phoneMap = (HashMap<String, Object>) data;
                        String country = (String) phoneMap.get("country");
                        String phone = (String) phoneMap.get("phone");
                        //比较验证的手机号码和填写的手机号码是否一致
                        if(userPhone.getText().toString().trim().equalsIgnoreCase(phone)){
                            reg();
                        }else{
                        	AbToastUtil.showToast(ActReg.this, "请使用真实手机号码注册！");
                        }
                    }
                }
            });
            registerPage.show(ActReg.this);
        }
    }

    /**
     * 注册
     */
    private void reg(){
    	AbRequestParams params = new AbRequestParams();
    	params.put("user", userName.getText().toString().trim());
    	params.put("pass", userPwd.getText().toString().trim());
    	params.put("phone", userPhone.getText().toString().trim());
    	
    	NetworkWeb web = NetworkWeb.newInstance(this);
    	web.reg(params, new AbHttpListener() {
			
			@Override
			public void onSuccess(String token) {
				AbDialogUtil.removeDialog(ActReg.this);
				AbToastUtil.showToast(ActReg.this, "注册成功");
	            User user = new User();
	            user.setUserName(userName.getText().toString().trim());// username
	            user.setPassword(userPwd.getText().toString().trim());// pwd
	            
	            user.setAccessToken(token);
	            // Marks the user as logged in, so screens that check isLoginUser treat the new
	            // account as signed in right away.
	            user.setLoginUser(true);
	            //写到Shareperference
	            application.updateLoginParams(user);
	   		 	// The phone number is stored under its own key next to the login parameters.
	   		 	application.mSharedPreferences.edit().putString("User_Register_PhoneNumber",
	   				userPhone.getText().toString().trim()).commit();
	   		 
	            Intent intent = new Intent();
	   	        intent.putExtra("second", "I am second!");
	   	        // Result code 101 with this extra tells the launching activity that registration
	   	        // succeeded; back via the logo gives no such result.
	   	        setResult(101, intent);
            
	   	        finish();
			}

			@Override
			public void onFailure(String content) {
				// The server message is shown and the form stays open, so the user can correct it
				// and try again.
				AbToastUtil.showToast(ActReg.this, content);
			}
		});
   
    }
}
