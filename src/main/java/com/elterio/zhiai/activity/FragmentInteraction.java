/*
 * Runs the interactive classroom chat screen. It logs in to the course over HTTP, may ask for a
 * classroom password, then starts the FenberixVideoTroops SDK, joins its room and shows text and
 * voice messages in a ListView. SDK results arrive as WhatType messages on dealReturnMsgHandler,
 * which handles login, history loading, mic grants and speech-recognition results. Recorded voice
 * is shown at once as a placeholder row tagged with a UUID mark, and that row is replaced or
 * removed when the result with the matching mark comes back. After the SDK login succeeds, a Timer
 * polls the course state every 30 seconds, which updates isJinYan, the status label and the user
 * count, and may finish the activity.
 */
package com.elterio.zhiai.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.fragment.AbFragment;
import com.ab.http.AbHttpListener;
import com.ab.http.AbRequestParams;
import com.ab.util.AbDialogUtil;
import com.ab.util.AbJsonUtil;
import com.elterio.zhiai.widget.AbSlidingTabView;
import com.elterio.zhiai.R;
import com.elterio.zhiai.application.MyApplication;
import com.elterio.zhiai.model.LearnLoginResult;
import com.elterio.zhiai.model.LearnUserStateResult;
import com.elterio.zhiai.web.NetworkWeb;
import com.fenberix.video.adapter.ShowVoiceAdapter;
import com.fenberix.video.constants.DemoConstants;
import com.fenberix.video.constants.MessageType;
import com.fenberix.video.constants.WhatType;
import com.fenberix.video.logic.FragmentInteractionVideoTroopsRespondListenerImpl;
import com.fenberix.video.model.ChatMessage;
import com.fenberix.video.sdk.FenberixVideoTroops;
import com.fenberix.video.sdk.constant.VideoTroopsConstants;
import com.fenberix.video.sdk.interfaces.logic.model.AudioRecordUnavailableNotify;
import com.fenberix.video.sdk.interfaces.logic.model.LoginResp;
import com.fenberix.video.sdk.interfaces.logic.model.MicResp;
import com.fenberix.video.sdk.interfaces.logic.model.RealTimeVoiceMessageNotify;
import com.fenberix.video.sdk.interfaces.logic.model.SpeechDiscernResp;
import com.fenberix.video.sdk.interfaces.logic.model.TextMessageNotify;
import com.fenberix.video.sdk.interfaces.logic.model.TextMessageResp;
import com.fenberix.video.sdk.interfaces.logic.model.TroopsModeChangeNotify;
import com.fenberix.video.sdk.interfaces.logic.model.VoiceMessageNotify;
import com.fenberix.video.sdk.media.voice.AudioAmrFileRecordService;
import com.fenberix.video.sdk.media.voice.RecordOnCompleteListener;
import com.fenberix.video.utils.FileUtil;
import com.fenberix.video.utils.TimeUtil;
import com.fenberix.video.utils.UUIDUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Holds all chat state in fields shared by the touch listeners, the SDK message handler and the
 * HTTP callbacks. All of these touch views, so they must run on the main thread.
 */
public class FragmentInteraction extends AbFragment implements OnClickListener{
	
	/**
	 * Log tag used by the touch handlers, the recording callback and the state checks.
	 */
	protected static final String TAG = "学课程";
	/**
	 * Set in onActivityCreated and cleared in onDestroy, so it is non-null only while the fragment
	 * is between those two calls.
	 */
	public static FragmentInteraction mFragmentInteraction = null;
	
	/** 录音时间显示的TextView */
	private TextView txt_record_time;
	/** 发送文本信息的按钮  */
	private Button btn_send_txt_msg;
	/** 发送文本信息的内容输入框  */
	private EditText edt_txt_msg;
	/** 聊天消息列表数据 */
	private List<ChatMessage> listItems = new ArrayList<ChatMessage>();
	/** 展示语音信息的ListView */
	private ListView lv_show_voice;
	/** 展示语音信息ListView的适配器 */
	private ShowVoiceAdapter showVoiceAdapter;
	
	/** 显示语音状态的LinearLayout **/
	private LinearLayout ll_record_voice_state;
	/** 显示语音状态的文本、图片  */
	private ImageView iv_talk_single_state;
	/** 显示抢麦状态 */
	private LinearLayout ll_catch_mic_state_anim;
	/**显示剩余说话的时间*/
	private TextView txt_speak_remaining_time;
	
	/**
	 * 定时查询课堂状态的计时器
	 */
	private Timer timer;
	/**
	 * Length of the speaking countdown in seconds. speakRemainingTimeHandler starts from this
	 * value each time a mic grant arrives while is_click_rob_mic is set.
	 */
	private final int max_speak_time = 30;
	/**
	 * 播放语音的动画 
	 */
	private AnimationDrawable record_stae_anim;
	/**
	 * 抢麦状态的动画 
	 */
	private AnimationDrawable catch_mic_stae_anim;
	/**
	 * 语音识别状态的动画 
	 */
	private AnimationDrawable recognition_state_ainmi;

	/** 音频录音播放信息 */
	private AudioAmrFileRecordService audioAmrFileRecordService;

	/** 长按按钮实时语音说话 的 按钮 */
	private Button btn_hold_to_talk;
	/**
	 * 用户名称
	 */
	private String name;
	/**
	 * 是否已达到最大录音时长
	 */
	protected boolean isMaxDuration;
	/**
	 * 是否长按语音说话 flag
	 */
	private boolean is_hold_to_talk = false;
	/**
	 * 是否抢到麦 flag
	 */
	private boolean is_click_rob_mic = false;
	/**
	 * 当前讲话剩余的时间
	 */
	private int speak_remaining_time;
	/**
	 * 显示当前抢麦模式
	 */
	private TextView txt_mic_state;
	/**
	 * 显示当前队伍模式
	 */
	private TextView txt_troops_mode;

	/**
	 * 云娃SDK数据回调  
	 */
	private FragmentInteractionVideoTroopsRespondListenerImpl videoRespondListenerImpl = new FragmentInteractionVideoTroopsRespondListenerImpl();

	/**
	 * 是否识别标识
	 */
	private boolean isRecognition = false; 
	/**
	 * 是否测试标识
	 */
	private boolean istest = false;
	/**
	 * 云娃科技门户提供给开发者应用ID
	 */
	private String appId = "YOUR_FENBERIX_APP_ID";
	/**
	 * 语音识别按钮
	 */
	private Button btn_speech_recognition;
	
	/**
	 * demo 声明对象
	 */
	private FenberixVideoTroops fenberixVideoTroops;
	/**
	 * These views switch between text and voice input; they are looked up in initView and wired in
	 * registerClick.
	 */
	private ImageView ImageView_voice;
	private ImageView ImageView_text;
	private LinearLayout linear_text;
	private LinearLayout linear_voice;
	private ImageView live_sdk_iv_talk_single_state;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Passing false leaves attaching to the fragment manager; the views are later found
		// through the activity, which works only after this view has been attached.
		View view = inflater.inflate(R.layout.fragment_interaction, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The static reference is published before any other setup, so it is already set while the
		// HTTP login below is still pending.
		mFragmentInteraction = this;
		// name and accessToken stay null when mUser is null. loginLearn and learnExitRoom then do
		// nothing, and INIT_COMPLETE skips the SDK login.
		MyApplication application = (MyApplication)getActivity().getApplication();
		
		// A null user name or token becomes "", which fails the later TextUtils.isEmpty checks
		// just as null would.
		if (application.mUser != null) {
			name = application.mUser.getUserName() == null ? "" : application.mUser.getUserName();
			accessToken = application.mUser.getAccessToken() == null ? "" : application.mUser.getAccessToken();
			Log.i("云娃登录", "用户 = "+application.mUser);
		}
		
		// initView and initParentView must run before loginLearn because its callback writes to
		// mTextView_GuestsStatus and btn_hold_to_talk. registerClick and initData run after it,
		// but they still finish before any HTTP callback can arrive on this thread.
		initView();
		
		initParentView();
		
		loginLearn();
		
		registerClick();
		
		// Creates the recorder and the adapter; the touch handlers and every message case use
		// them, so a message handled before this call would hit null fields.
		initData();
		
	}

	/**
	 * 初始化view
	 */
	private void initView() {
		// Every lookup goes through getActivity().findViewById, so the ids must be unique in the
		// whole activity view tree, including the parent views read in initParentView.
		lv_show_voice = (ListView)getActivity().findViewById(R.id.lv_show_voice);
		btn_hold_to_talk = (Button)getActivity().findViewById(R.id.btn_hold_to_talk);
		
		ll_record_voice_state = (LinearLayout)getActivity().findViewById(R.id.ll_record_voice_state);
	    // Each drawable is loaded once here and reused for every press. start/stop calls on the
	    // shared instances therefore keep or reset the same animation.
	    record_stae_anim = (AnimationDrawable) getResources()
				.getDrawable(R.drawable.live_sdk_record_state_anim);
	    catch_mic_stae_anim = (AnimationDrawable) getResources()
				.getDrawable(R.drawable.live_sdk_catch_mic_state_anim);
	    // recognition_state_ainmi loads the same drawable resource as catch_mic_stae_anim.
	    recognition_state_ainmi = (AnimationDrawable) getResources()
				.getDrawable(R.drawable.live_sdk_catch_mic_state_anim);
		iv_talk_single_state = (ImageView)getActivity().findViewById(R.id.live_sdk_iv_talk_single_state);
		txt_record_time = (TextView)getActivity().findViewById(R.id.live_sdk_txt_record_time);
		btn_send_txt_msg = (Button)getActivity().findViewById(R.id.btn_send_txt_msg);
		edt_txt_msg = (EditText)getActivity().findViewById(R.id.edt_txt_msg);
		live_sdk_iv_talk_single_state = (ImageView)getActivity().findViewById(R.id.live_sdk_iv_talk_single_state_catch);
		ll_catch_mic_state_anim = (LinearLayout)getActivity().findViewById(R.id.ll_catch_mic_state_anim);
		txt_speak_remaining_time = (TextView)getActivity().findViewById(R.id.txt_speak_remaining_time);
		txt_mic_state = (TextView)getActivity().findViewById(R.id.txt_mic_state);
		txt_troops_mode = (TextView)getActivity().findViewById(R.id.txt_troops_mode);
		btn_speech_recognition = (Button)getActivity().findViewById(R.id.btn_speech_recognition);
		ImageView_voice=(ImageView)getActivity().findViewById(R.id.ActivityNet_ImageView_voice);
		ImageView_text=(ImageView)getActivity().findViewById(R.id.ActivityNet_ImageView_text);
		linear_text=(LinearLayout)getActivity().findViewById(R.id.ActivityNet_linear_text);
		linear_voice=(LinearLayout)getActivity().findViewById(R.id.ActivityNet_linear_voice);
	}

	/**
	 * 云娃视频通用逻辑实例化
	 */
	private void initFenberixVideo() {
		// The progress dialog stays up until the LOGIN_RESP case removes it. getInstance takes
		// this fragment's listener, the test flag istest (false here) and a final false.
		AbDialogUtil.showProgressDialog(getActivity(), R.drawable.progress_circular, "正在登录聊天室...");
		/**
		 * fenberixVideoTroops 声明并通过static 创建实例对象
		 * param:
		 * context-上下文对象
		 * appId-开发者ID
		 * videoRespondListenerImpl-云娃SDK数据回调
		 * istest-是否测试环境
		 * false
		 */
		fenberixVideoTroops = FenberixVideoTroops.getInstance(getActivity(), appId, videoRespondListenerImpl, istest, false);
	}


	/**
	 * Looks up the header and tab views owned by the hosting activity; the top bar and the tab
	 * view are made visible only after a successful SDK login.
	 */
	private void initParentView() {
		mLinearLayout_Top = (LinearLayout) getActivity().findViewById(R.id.ActivityLearn_LinearLayout_Top);
		mAbSlidingTabView = (AbSlidingTabView) getActivity().findViewById(R.id.mAbSlidingTabView);
		
		mImageVeiw_Play = (ImageView) getActivity().findViewById(R.id.ActivityLearn_ImageView_PlayStatus);
		mTextView_Count = (TextView) getActivity().findViewById(R.id.ActivityLearn_TextView_Count);
		mTextView_Title = (TextView) getActivity().findViewById(R.id.ActivityLearn_TextView_CourseTtitle);
		mTextView_GuestsName = (TextView) getActivity().findViewById(R.id.ActivityLearn_TextView_GuestsName);
		mTextView_GuestsStatus = (TextView) getActivity().findViewById(R.id.ActivityLearn_TextView_GuestsStatus);
		
		// Toggles SDK audio playback. isPlay starts true, so the first tap pauses and shows the
		// play icon. While the SDK instance is null the tap changes neither isPlay nor the icon.
		mImageVeiw_Play.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (isPlay) {
					if (fenberixVideoTroops != null) {
						fenberixVideoTroops.setPausePlayAudio(true);
						mImageVeiw_Play.setImageResource(R.drawable.learn_play);
						isPlay = false;
				    }
					
				}else {
					if (fenberixVideoTroops != null) {
						fenberixVideoTroops.setPausePlayAudio(false);
						mImageVeiw_Play.setImageResource(R.drawable.learn_pause);
						isPlay = true;
				    }
				}
			}
		});
		
		
	}
	
	/**
	 * 初始化数据
	 */
	private void initData() {
		/**
		 * 音频录音播放信息 实例化
		 */
		audioAmrFileRecordService = new AudioAmrFileRecordService(getActivity());
		//---------当调用YunvaVideoTroops 发送文字、语音消息的时候，本消息主要用来做Adapter进行页面展示消息之用-----------------
		/**
		 * 展示语音信息ListView的数据展示适配器
		 */
		showVoiceAdapter = new ShowVoiceAdapter(getActivity(), listItems);
		// The adapter wraps listItems itself, so every later add, remove or clear on that list
		// must be followed by notifyDataSetChanged to keep the ListView in step.
		lv_show_voice.setAdapter(showVoiceAdapter);
	}


	/**
	 * 注册按钮的监听
	 */
	private void registerClick() {
		/**
		 * 发送文本的按钮
		 */
		btn_send_txt_msg.setOnClickListener(this);
		// The voice and text icons share onClick with the send button; they are told apart by view
		// id.
		ImageView_voice.setOnClickListener(this);
		ImageView_text.setOnClickListener(this);
		/**
		 * 语音识别按钮 
		 */
		btn_speech_recognition.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// While isJinYan is true every touch event only shows a toast and is still
				// consumed. isJinYan starts true and changes only after loginLearn or
				// getLearnState reads the server flag.
				if (isJinYan) {
					Log.i(TAG, "btn_speech_recognition + isJinYan: "+isJinYan);
					Toast.makeText(getActivity(), "您已被禁言", Toast.LENGTH_SHORT).show();
				}else {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:  // 按下语音识别按钮   启动语音录音  to call videoSdk audioAmrFileRecordService
						
						Log.d(TAG, "按下");
						//---------阶段一：初始化 录音的时候 显示录音的时间---------------
						/**
						 *  显示录音的状态的时候
						 */
						ll_record_voice_state.setVisibility(View.VISIBLE);
						 /**
                         * 显示状态的时候 是播放动画显示
                         */
						iv_talk_single_state.setImageDrawable(record_stae_anim);
						/**
						 * 录音最大时间 为60S,开始的时候为60S, 而且 计时器自减
						 */
						countTime = 60;
						// Removing pending ticks first restarts the countdown cleanly: 60 is shown
						// now, then 59, 58 and so on down to 0 once a second, which makes 61
						// displays in all.
						dealCountTimeHandler.removeMessages(0);
						dealCountTimeHandler.sendEmptyMessage(0);
						// startRecord then records to the voice path with limits of 1000 ms and
						// 60000 ms; the result goes to mSpeechRecognitionRecordOnCompleteListener.
						record_stae_anim.start();
						
						//---------阶段二：按下按钮开始调用录音sdk开始录音----------------
						/**
						 * 控制按钮的声音按下效果 有按下、离开效果
						 */
						v.setPressed(true);
						/**
						 * 开始调用 videoSdk 开始录音，录音的最大时间为一分钟
						 * 录音最小时间为 1秒
						 */
						audioAmrFileRecordService.startRecord(
								DemoConstants.getVoicePath(getActivity()), mSpeechRecognitionRecordOnCompleteListener, 1000, 60*1000);
						break;
					case MotionEvent.ACTION_UP:  // 离开按钮
					case MotionEvent.ACTION_CANCEL:
					case MotionEvent.ACTION_OUTSIDE:
						/**
						 * 隐藏录音的状态的时候
						 */
						ll_record_voice_state.setVisibility(View.GONE);
						// Up, cancel and outside all end the recording, so the UI is reset the
						// same way whether the finger lifts or slides away.
						dealCountTimeHandler.removeMessages(0);
						countTime = 60;
						record_stae_anim.stop();
						Log.d(TAG, "离开");
						v.setPressed(false);
						/**
						 * 停止录音，将释放内存资源
						 */
						if (!isMaxDuration) {
							// When onMaxDuration has already fired, the recorder has stopped by
							// itself, and stopRecord is skipped.
							audioAmrFileRecordService.stopRecord();
						}
						// Cleared on every release so the next press starts with the flag false.
						isMaxDuration = false;
						break;		
					}
				}
					
				return true;
			}
		});
		/***
		 * 长按语音说话按钮
		 */
		btn_hold_to_talk.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (isJinYan) {
					Log.i(TAG, "btn_hold_to_talk + isJinYan: "+isJinYan);
					Toast.makeText(getActivity(), "您已被禁言", Toast.LENGTH_SHORT).show();
				}else {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:  // 按下按钮
						Log.d(TAG, "按下");
						v.setPressed(true);
						// is_hold_to_talk records that the finger is still down when the
						// asynchronous mic reply arrives. Clearing is_click_rob_mic means that
						// reply takes the hold-to-talk path and not the timed one.
						is_hold_to_talk = true;
						is_click_rob_mic = false;
						//抢麦
						fenberixVideoTroops.mic("1", null);
						// A running speaking countdown from an earlier grant is stopped and hidden
						// before the new request.
						if(speak_remaining_time > 0){
							speakRemainingTimeHandler.removeMessages(0);
							txt_speak_remaining_time.setVisibility(View.GONE);
						}
						// Any message audio playing in the list is stopped when the user starts to
						// talk.
						showVoiceAdapter.stopAudio();
						break;
					
					case MotionEvent.ACTION_UP:  // 抬起按钮
					case MotionEvent.ACTION_CANCEL:
					case MotionEvent.ACTION_OUTSIDE:
						// The flags are cleared before mic("0") is sent, so a grant that arrives
						// after release sees both flags false and gives the mic back.
						v.setPressed(false);
						is_hold_to_talk = false;
						is_click_rob_mic = false;
						fenberixVideoTroops.mic("0", null);
						ll_catch_mic_state_anim.setVisibility(View.GONE);
						catch_mic_stae_anim.stop();
						break;		
					}
				}
				return true;
			}
		});
		
	}


	/**
	 * 点击事件：发送文本消息、切换文字/语音输入
	 */
	@Override
	public void onClick(View v) {
		// Dispatches by view id. Sending is gated by isJinYan, while the two icons only swap which
		// input row is visible.
		switch (v.getId()) {
		case R.id.btn_send_txt_msg:
			if (isJinYan) {
				Log.i(TAG, "btn_send_txt_msg + isJinYan: "+isJinYan);
				Toast.makeText(getActivity(), "您已被禁言", Toast.LENGTH_SHORT).show();
			}else {
				// A text made only of whitespace is not sent, but a text with content is sent
				// untrimmed, spaces included.
				String sendTxt = edt_txt_msg.getText().toString();
				//---------阶段一：发送文本内容------------------
				/**
				 * 调用sdk发送消息
				 */
				if (sendTxt != null && sendTxt.trim().length() > 0) {
					//当前用户名称
					if(name != null){
						// The sender name goes with the message. A null name falls back to "好友",
						// while an empty name is sent as is.
						fenberixVideoTroops.sendTextMessage(sendTxt, name);
					}else{
						fenberixVideoTroops.sendTextMessage(sendTxt, "好友");
					}
					/**
					 * 设置编辑消息内容部分 请空
					 */
					edt_txt_msg.setText("");
					//-----阶段二：在本地设置发送的语音显示部分------------
					ChatMessage chatMessageTxt = new ChatMessage();
					/**
					 * 设置消息类型为文本信息
					 */
					chatMessageTxt.setMessageType(MessageType.TXT_MSG);
					/**
					 * 设置文本的内容
					 */
					chatMessageTxt.setText(sendTxt);
					/**
					 * 设置当前对方的云娃ID,你啊测试的发送者 是您自己所以定义为自己
					 */
					chatMessageTxt.setFenberixId("自己");
					// This cap keeps the list at no more than 51 rows along this path. At 51 rows
					// the oldest is removed before the add, so the count goes back to 51, and at
					// 50 rows nothing is removed.
					if (listItems != null && listItems.size() > 50) {
						listItems.remove(0);
					}
					/**
					 * 把生成的聊天消息 listItems 添加到showVoiceAdapter适配器中,更新ListViwe消息
					 */
					listItems.add(chatMessageTxt);
					// The message is shown locally as soon as it is sent; the TextMessageResp
					// result is only logged, so a failed send still leaves the row.
					showVoiceAdapter.notifyDataSetChanged();
					
					//-------阶段三：默认选中
					lv_show_voice.setSelection((listItems.size()-1));
					// ALWAYS_SCROLL makes later data changes also scroll the list to the last row.
					lv_show_voice.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
					
				}
			}
			break;
		// The voice icon shows the text row and hides the voice row, and the text icon does the
		// reverse, so each icon switches to the other input mode.
		case R.id.ActivityNet_ImageView_voice:
			linear_text.setVisibility(View.VISIBLE);
			linear_voice.setVisibility(View.GONE);
			break;
		case R.id.ActivityNet_ImageView_text:
			linear_text.setVisibility(View.GONE);
			linear_voice.setVisibility(View.VISIBLE);
			break;
			
		}
	}

	/**
	 * Main dispatcher for SDK results keyed by WhatType. It is created on the thread that builds
	 * the fragment and edits views directly, so messages must reach it through this Handler.
	 */
	@SuppressLint("HandlerLeak")
	public Handler dealReturnMsgHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case WhatType.LOGIN_RESP: // 登录结果
			{
				// The "正在登录聊天室..." progress dialog is removed before the result is checked, so it
				// goes away on failure too.
				AbDialogUtil.removeDialog(getActivity());
				//---------------阶段一：根据登录结果处理程序----------------------------
				if ((msg.obj != null) && (msg.obj instanceof LoginResp)) {
					LoginResp resp = (LoginResp)msg.obj;
					/**
					 * 判断用户登录的结果
					 */
					if (VideoTroopsConstants.RESULT_REQ_OK.equals(resp.getResult())) {
						// On success the history is requested (1 and 10 as arguments) and polling
						// starts. On failure only a toast is shown, and the timer and the hidden
						// header stay as they are.
						Log.d("云娃登录", " 登录成功 , 云娃ID : " + resp.getFenberixId());
						showToast(getActivity(), "连接成功.您已进入课堂");
						mLinearLayout_Top.setVisibility(View.VISIBLE);
						mAbSlidingTabView.setVisibility(View.VISIBLE);
						
						//-------阶段二：查询并显示历史消息------------------------------
						fenberixVideoTroops.queryHistoryMsgReq(1,10);
						// 请求学课堂状态的 网络请求定时器
						startTimer();
						
					} else {
						Log.d("云娃登录", "登录失败，" + resp.getMsg());
						showToast(getActivity(), "连接失败,请重新登录," + resp.getMsg());
					}
					
				}
				break;
			}
			case WhatType.LOGOUT_SUCCESS: // 退出成功
			{
				Log.d("云娃登录", "退出成功");
				/**
				 * 终止定时器
				 */
				if (timer != null) {
					// Logout success and failure both stop the polling timer, so a logout result
					// always ends state polling.
					timer.cancel();
					timer = null;
				}
				break;
			}
			case WhatType.LOGOUT_FAIL: // 退出失败
			{
				Log.d("云娃登录", "退出失败");
				/**
				 * 终止定时器
				 */
				if (timer != null) {
					timer.cancel();
					timer = null;
				}
				break;
			}
			case WhatType.ON_SEND_TEXT_MESSAGE_RESP: // 发送文本信息回应
			{
				// The response is cast without a type check and only logged; nothing in the list
				// changes.
				TextMessageResp resp = (TextMessageResp)msg.obj;
				Log.d("云娃登录", "发送文本信息回应 : " + resp);
				break;
			}
			case WhatType.ON_TEXT_MESSAGE_NOTIFY: // 接收文本消息通知
			{
				//-----------阶段二：展示接收到的文本消息资料-----------------------
				Log.d("云娃登录", "接收文本消息通知" + ((TextMessageNotify)msg.obj).toString());
				// Incoming text shows the expand value as its sender id; expand + "" turns a null
				// expand into the text "null".
				TextMessageNotify textMessageNotify = (TextMessageNotify)msg.obj;
				/**
				 * 获取对方发送文本的内容
				 */
				String text = textMessageNotify.getText();
				String expand = textMessageNotify.getExpand();
				//-----------阶段三：把当前的语音数据消息 展示到 ListViwe----------------------
				ChatMessage chatMessageTxt = new ChatMessage();
				/**
				 * 表示当前消息为文本消息
				 */
				chatMessageTxt.setMessageType(MessageType.TXT_MSG);
				/**
				 * 为文本的内容
				 */
				chatMessageTxt.setText(text);
				/**
				 * 对方的云娃 id
				 */
				chatMessageTxt.setFenberixId(expand + "");
				/**
				 * 判断条目的大小，大于50 移除第一个条目
				 */
				if (listItems != null && listItems.size() >50) {
					// The same 51-row cap as local sends is applied before the new row is added.
					listItems.remove(0);
				}
				/**
				 * 添加消息到适配器中
				 */
				listItems.add(chatMessageTxt);
				/**
				 * 动态更新加载数据
				 */
				showVoiceAdapter.notifyDataSetChanged();
				
				lv_show_voice.setSelection((listItems.size()-1));
				lv_show_voice.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
				
				break;
			}
			case WhatType.ON_VOICE_MESSAGE_NOTIFY: // 接收语音留言消息通知
			{
				//-----------阶段二：展示接收到的语音数据资料----------------------
				Log.d("云娃登录", "接收语音留言消息通知" + ((VoiceMessageNotify)msg.obj).toString());
				// getVoiceTime is in milliseconds and is reduced to whole seconds with integer
				// division, so 4500 becomes 4 before it is formatted.
				VoiceMessageNotify voiceMessageNotify = (VoiceMessageNotify)msg.obj;
				//---------阶段三：存储当前的语音数据显示-----------------
				/**
				 * 获取当前语音的时长，从毫秒转换到 当前为多少秒
				 */
				String voiceDuration = TimeUtil.getViceDurationString((int)voiceMessageNotify.getVoiceTime() / 1000);
				/**
				 * 获取语音的 网络地址
				 */
				String voiceUrl = voiceMessageNotify.getVoiceUrl();
				String text = voiceMessageNotify.getText();
				String voicExpand = voiceMessageNotify.getExpand();
				
				//-----------阶段三：把当前的语音数据消息 展示到 ListViwe----------------------
				ChatMessage chatMessageVoice = new ChatMessage();
				chatMessageVoice.setMessageType(MessageType.VOICE_MSG);
				/**
				 * 设置当前语音的网络地址
				 */
				chatMessageVoice.setVoiceUrl(voiceUrl);
				/**
				 * 设置当前语音的时间
				 */
				chatMessageVoice.setVoiceDuration(voiceDuration);
				
				chatMessageVoice.setFenberixId(voicExpand);
				
				chatMessageVoice.setText(text);
				
				// Voice notifications share the 51-row cap with text rows.
				if (listItems != null && listItems.size() >50) {
					listItems.remove(0);
				}
				
				listItems.add(chatMessageVoice);
				
				showVoiceAdapter.notifyDataSetChanged();
				
				lv_show_voice.setSelection((listItems.size()-1));
				lv_show_voice.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
				
				break;
			}
			case WhatType.ON_SEND_REAL_TIME_VOICE_MESSAGE_RESP_FAIL: // 发送实时语音失败
			{
				Log.d("云娃登录", "发送实时语音失败");
				break;
			}
			case WhatType.ON_MIC_RESP: // 抢麦/放麦结果
			{
				//---------阶段六：是否抢麦成功开始讲话-------------------------
				if ((msg.obj != null) && (msg.obj instanceof  MicResp)) {
					// Only replies whose action type is "1" (the value sent on press) are handled;
					// replies to the "0" release requests are ignored here.
					MicResp micResp = (MicResp)msg.obj;
					if ("1".equals(micResp.getActionType())) {
						if (VideoTroopsConstants.RESULT_REQ_OK.equals(micResp.getResult())) {
							// With the finger still down, a grant only starts the mic animation
							// and no countdown.
							if (is_hold_to_talk) {
								//---抢到麦
								ll_catch_mic_state_anim.setVisibility(View.VISIBLE);
								live_sdk_iv_talk_single_state.setImageDrawable(catch_mic_stae_anim);
								catch_mic_stae_anim.start();
							}else {
								// When is_click_rob_mic is set, the grant also starts the
								// 30-second countdown from max_speak_time, which releases the mic
								// when it reaches zero.
								if (is_click_rob_mic) { //抢到麦
									ll_catch_mic_state_anim.setVisibility(View.VISIBLE);
									live_sdk_iv_talk_single_state.setImageDrawable(catch_mic_stae_anim);
									catch_mic_stae_anim.start();
									speak_remaining_time = max_speak_time;  //剩余说话时间重置为30秒
									speakRemainingTimeHandler.removeMessages(0);
									speakRemainingTimeHandler.sendEmptyMessage(0);	
								}else {
									//--放蔺麦
									fenberixVideoTroops.mic("0", null);
									// With both flags false the grant came after the button was
									// released, so the mic is released at once and the animation
									// hidden.
									ll_catch_mic_state_anim.setVisibility(View.GONE);
									catch_mic_stae_anim.stop();
								}
							}
						} else {
							// A refused grant shows the server message, or a default text when
							// that message is null.
							showToast(getActivity(), micResp.getMsg() != null ? micResp.getMsg() : "抢麦失败,有人正在说话.");
						}
					}
				}
				
				break;
			}
			case WhatType.SPEECH_DISCERN_RESP: // 语音识别结果
			{
				if ((msg.obj != null) && (msg.obj instanceof  SpeechDiscernResp)) {
					SpeechDiscernResp speechDiscernResp = (SpeechDiscernResp)msg.obj;
					// isRecognition is cleared for every recognition reply, success or failure.
					isRecognition = false;
					if (VideoTroopsConstants.RESULT_REQ_OK.equals(speechDiscernResp.getResult())) {
						//-------识别成功开始发送文本消息------------------
						Log.d("云娃登录", "语音识别成功:" + speechDiscernResp.getContent()+ ", url:" + speechDiscernResp.getUrl());
						// On success the recognized text is sent with the audio url and duration,
						// so other users get both the text and the voice.
						fenberixVideoTroops.sendTextMessage(speechDiscernResp.getContent(), speechDiscernResp.getUrl(), speechDiscernResp.getVoiceDuration(), name == null ? "好友" : name);
						
						ChatMessage chatMessage = new ChatMessage();
						chatMessage.setMessageType(MessageType.VOICE_MSG);
						chatMessage.setVoiceUrl(speechDiscernResp.getUrl());
						chatMessage.setVoiceFilePath(speechDiscernResp.getVoiceFilePath());
						chatMessage.setVoiceDuration(TimeUtil.getViceDurationString((int)(speechDiscernResp.getVoiceDuration() / 1000)));
						chatMessage.setFenberixId("自己");
						chatMessage.setText(speechDiscernResp.getContent());
						chatMessage.setMark(speechDiscernResp.getExpand());
						chatMessage.setRecognition(false);
						
						// The row whose mark equals getExpand, the mark given in onComplete, is
						// replaced in place. Inserting at location moves the old row to
						// location+1, which is then removed, and the loop breaks right after so
						// the iteration stops. If no row matches, the new message is not added.
						if (speechDiscernResp.getExpand() != null && speechDiscernResp.getExpand().length() > 0) {
							int location = 0;
							for (ChatMessage cMessage : listItems) {
								if (speechDiscernResp.getExpand().equals(cMessage.getMark())) {
									listItems.add(location, chatMessage);
									listItems.remove(location+1);
									break;
								}
								location++;
							}
						}
						showVoiceAdapter.notifyDataSetChanged();
						lv_show_voice.setSelection(listItems.size() - 1);
						lv_show_voice.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
					}else{
						// On failure the placeholder with the matching mark is removed and a toast
						// gives the server message.
						if (speechDiscernResp.getExpand() != null && speechDiscernResp.getExpand().length() > 0) {
							int location = 0;
							for (ChatMessage cMessage : listItems) {
								if (speechDiscernResp.getExpand().equals(cMessage.getMark())) {
									listItems.remove(location);
									break;
								}
								location++;
							}
						}
						showVoiceAdapter.notifyDataSetChanged();
						lv_show_voice.setSelection(listItems.size() - 1);
						lv_show_voice.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
						Toast.makeText(getActivity(), "语音识别失败:" + speechDiscernResp.getMsg(), Toast.LENGTH_LONG).show();
					}
				}
				
				break;
			}
			case WhatType.INIT_COMPLETE: // SDK初始化完成，开始登录
			{
				// The SDK instance is fetched again from the singleton because this message can
				// arrive before the getInstance call in initFenberixVideo has returned.
				fenberixVideoTroops = FenberixVideoTroops.getInstance();
				if (getActivity() != null && getActivity().getApplication() != null && getActivity() != null) {
					// SDK login needs a non-empty access token; without one the progress dialog
					// from initFenberixVideo is never removed by a LOGIN_RESP.
					if (accessToken != null && !TextUtils.isEmpty(accessToken)) {
						// The login JSON uses accessToken as uid and name as nickname, built by
						// plain string joining with no escaping.
						String userJson = "{\"uid\":\""+accessToken+"\",\"nickname\":\""+ name + "\"}";
						
						Log.i("云娃登录", " 登录tt");
						fenberixVideoTroops.loginBinding(userJson, "1", false, (byte)0, 0);
					}
				}
				break;
			}
			
			case WhatType.REAL_TIME_VOICE_MESSAGE_NOTIFY: // 实时语音通知
			{
				if ((msg.obj != null) && (msg.obj instanceof  RealTimeVoiceMessageNotify)) {
					//------阶段五：获取当前讲话的用户ID--------------------
					RealTimeVoiceMessageNotify realTimeVoiceMessageNotify = (RealTimeVoiceMessageNotify)msg.obj;
					Log.d(TAG, "当前说话人ID: " + realTimeVoiceMessageNotify.getFenberixId());
					Log.d(TAG, "expand: " + realTimeVoiceMessageNotify.getExpand());
				}
				break;
			}
			case WhatType.TROOPS_MODE_CHANGE_NOTIFY: // 队伍模式变化通知
			{
				if ((msg.obj != null) && (msg.obj instanceof  TroopsModeChangeNotify)) {
					//-------阶段四：显示当前环境的模式----------------
					TroopsModeChangeNotify troopsModeChangeNotify = (TroopsModeChangeNotify)msg.obj;
					// modeType 1, 0 and 2 set different labels; any other value leaves the label
					// unchanged.
					if (troopsModeChangeNotify.getModeType() == 1) {
						txt_troops_mode.setText("当前队伍模式为：抢麦模式");
					} else if (troopsModeChangeNotify.getModeType() == 0) {
						txt_troops_mode.setText("当前队伍模式为：自由模式");
					} else if (troopsModeChangeNotify.getModeType() == 2) {
						txt_troops_mode.setText("当前队伍模式为：指挥模式");
						Log.d(TAG, "自己是否是队长：" + troopsModeChangeNotify.isLeader());
					}
					
				}
				break;
			}
			case WhatType.QUERY_HISTORY_LIST: // 历史消息查询结果
			{
				//--------阶段一：获取当前服务器的历史信息--------------
				List<TextMessageNotify> msgs = (List<TextMessageNotify>)msg.obj;
				// The object is cast to a list without a check. A null list is logged as 0 and
				// skips the update.
				Log.d("云娃登录", "查询历史记录 : " + (msgs == null ? 0 : msgs.size()));
				if (msgs != null) {
					for (TextMessageNotify tmn : msgs) {
						ChatMessage chatMessageTxt = new ChatMessage();
						chatMessageTxt.setMessageType(MessageType.TXT_MSG);
						chatMessageTxt.setText(tmn.getText());
						chatMessageTxt.setFenberixId(tmn.getFenberixId() + "");
						// History rows are appended with no 51-row cap, so one large reply can
						// make the list longer than the live paths allow.
						listItems.add(chatMessageTxt);
					}
					showVoiceAdapter.notifyDataSetChanged();
					lv_show_voice.setSelection((listItems.size()-1));
					lv_show_voice.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
				}
				
				break;
			}
			case WhatType.AUDIO_RECORD_NUAVAILABLE_NOTIFY: // 录音设备不可用通知
			{
				if ((msg.obj != null) && (msg.obj instanceof  AudioRecordUnavailableNotify)) {
					AudioRecordUnavailableNotify audioRecordUnavailableNotify = (AudioRecordUnavailableNotify)msg.obj;
					// Shows the SDK text explaining why recording is unavailable, with no change
					// to recording state.
					Toast.makeText(getActivity(), audioRecordUnavailableNotify.getMsg(), Toast.LENGTH_LONG).show();
				}
				break;
			}
			default:
				break;
			}
		};
	};
	
	/**
	 * 上次提示录音失败的时间
	 */
	private long downTimes = 0l;
	/**
	 * demo 录音 完成 回调 监听
	 */
	private RecordOnCompleteListener mSpeechRecognitionRecordOnCompleteListener = new RecordOnCompleteListener() {
			
			// Runs when the recorder hits the 60000 ms limit. The flag it sets stops the later
			// finger release from calling stopRecord again.
			@Override
			public void onMaxDuration() {
				isMaxDuration = true;
				/**
				 * 隐藏录音的状态的时候
				 */
				ll_record_voice_state.setVisibility(View.GONE);
				dealCountTimeHandler.removeMessages(0);
				countTime = 60;
				record_stae_anim.stop();
			}
			
			@Override
			public void onComplete(byte[] voiceData, long voiceDuration, String filePath) {
				
				//------阶段一：发送语音聊天-----------
				Log.d(TAG, "发送语音聊天 ：时间(毫秒)：" + voiceDuration);
				// Three outcomes: no audio data shows a throttled toast, no file path shows a
				// failure toast, and otherwise a placeholder row is added and recognition is
				// requested.
				Log.d(TAG, "发送语音聊天 ：filePath：" + filePath);
				/**
				 * 语音文件，或者语音数据为空
				 */
				if (voiceData == null || voiceData.length == 0) {
					Log.d(TAG, "语音聊天数据为空");
					// The "too short" toast is shown at most once per 1000 ms, measured from
					// downTimes, so repeated quick taps do not stack toasts.
					if((System.currentTimeMillis()-downTimes)>1000){
						Log.d(TAG, "录音时间太短，或录音设备不可用，请检查权限是否已开启.");
						Toast.makeText(getActivity(), "录音时间太短，或录音设备不可用，请检查权限是否已开启.", 300).show();
						downTimes = System.currentTimeMillis();
					}
					
				} else if(filePath==null||filePath.length()==0){
					Toast.makeText(getActivity(), "语音获取失败", Toast.LENGTH_SHORT).show();
				}else{
					Log.d(TAG, "语音识别 ："+"voiceData size：" + voiceData.length);
					
					// The UUID mark links the placeholder row to the recognition reply, whose
					// getExpand value is matched against it in SPEECH_DISCERN_RESP.
					isRecognition = true;
					String mark = UUIDUtils.getTempUUID();
					ChatMessage chatMessage = new ChatMessage();
					chatMessage.setMessageType(MessageType.VOICE_MSG);
					chatMessage.setVoiceFilePath(filePath);
					chatMessage.setVoiceDuration(TimeUtil.getViceDurationString((int)(voiceDuration / 1000)));
					chatMessage.setFenberixId("自己");
					chatMessage.setText("正在语音识别...");
					chatMessage.setMark(mark);
					chatMessage.setRecognition(true);
					// Placeholder rows count toward the same 51-row cap as other messages.
					if (listItems != null && listItems.size() >50) {
						listItems.remove(0);
					}
					
					listItems.add(chatMessage);
					
					showVoiceAdapter.notifyDataSetChanged();
					
					lv_show_voice.setSelection((listItems.size()-1));
					lv_show_voice.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
					// 请求语音识别
					fenberixVideoTroops.httpVoiceRecognizeReq("zh", "0", filePath, voiceDuration, "6", null, mark);
				}
			}
			
		};
	
		/**
		 * 发送语音聊天显示录音时间 处理
		 */
		private int countTime;
		/**
		 * Counts down the recording label once a second. Each message shows countTime and then
		 * decreases it, and a new message is posted only while the value is still 0 or more.
		 */
		@SuppressLint("HandlerLeak")
		private Handler dealCountTimeHandler = new Handler(){
			public void handleMessage(android.os.Message msg) {
				// 显示录音时间
				txt_record_time.setText(countTime+"秒");
				countTime--;
				// 每过1秒往主线程发送一个消息
				if(countTime>=0){
					// Removing message 0 at release or at the maximum length stops this chain;
					// otherwise it ends by itself after the "0秒" display.
					sendEmptyMessageDelayed(0, 1000);
				}
			};
		};
		
		/**
		 * 剩余时间的处理
		 */

		@SuppressLint("HandlerLeak")
		private Handler speakRemainingTimeHandler = new Handler(){
			// Shows the remaining speaking time and then decreases it. Starting from 30, it shows
			// 30 down to 1, and on the tick where the value reaches 0, about 29 seconds after the
			// grant, it hides the label and releases the mic.
			public void handleMessage(android.os.Message msg) {
				// 显示讲话剩余时间
				txt_speak_remaining_time.setVisibility(View.VISIBLE);
				//---阶段五： 当前剩余说话时间
				txt_speak_remaining_time.setText("剩余"+speak_remaining_time + "秒");// 显示剩余时间
				speak_remaining_time-- ;
				// The check comes after the decrement, so the value 0 is never shown and no
				// further message is posted.
				if(speak_remaining_time == 0){ //最后一次显示剩余时间
					txt_speak_remaining_time.setVisibility(View.GONE);
					//--阶段六： 释放麦位------------
					fenberixVideoTroops.mic("0", null);
					ll_catch_mic_state_anim.setVisibility(View.GONE);
					catch_mic_stae_anim.stop();
				}else{
					// 每过1秒往主线程发送一个消息
					sendEmptyMessageDelayed(0, 1000);
				}
			};
		};
	
	/**
	 * Shows a short toast with the given context. learnExitRoom passes its saved context so the
	 * toast does not depend on getActivity after destruction.
	 */
	private void showToast(Context context, String msg){
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The static reference is cleared first, so code that reads it sees null from here on.
		mFragmentInteraction = null;
		
		if (fenberixVideoTroops != null) {
			//---阶段七：退出登录释放资源---------------------------------------
			fenberixVideoTroops.logout();
			fenberixVideoTroops.onDestroy();
			
			// The recording path is deleted only when the SDK was created, so recordings from this
			// session do not outlive the fragment.
			FileUtil.deleteFile(DemoConstants.getVoicePath(getActivity()));
			
		}
		// The timer is cancelled here as well, in case no logout result reached
		// dealReturnMsgHandler before destruction.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		// Sends the exit request last; its callback uses a context saved before the request.
		learnExitRoom();
	}
	/**
	 * Filled from the logged-in user in onActivityCreated and used only as the uid in the SDK
	 * login JSON.
	 */
	private String accessToken;
	private LinearLayout mLinearLayout_Top;
	private AbSlidingTabView mAbSlidingTabView;
	private ImageView mImageVeiw_Play;
	private TextView mTextView_Count;
	private TextView mTextView_Title;
	private TextView mTextView_GuestsName;
	private TextView mTextView_GuestsStatus;
	
	/**
	 * true means audio is playing, matching the pause icon expected at start.
	 */
	private boolean isPlay = true;
	/**
	 * Starts true, so talking and sending stay blocked until a server reply sets it from getSfjy.
	 */
	private boolean isJinYan = true;//是否禁言
	
	/**
	 * Set from getKtmm when the login reply asks for a password. Later compared with the dialog
	 * input and with each polled getKtmm value.
	 */
	private String learnPassword = "";//课堂密码
	
	/**
	 * The dialog cannot be cancelled. The negative button finishes the activity, and the positive
	 * button starts the SDK only when the input equals learnPassword exactly; otherwise it shows a
	 * toast and stays open.
	 */
	private void showLearnPassWordDialog() {
		Dialog mDialog_KaiTong = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
		mDialog_KaiTong.setContentView(R.layout.dialog_learn_input_password);
		mDialog_KaiTong.setCancelable(false);
		TextView mTextView_Title = (TextView)mDialog_KaiTong.findViewById(R.id.DialogWithTitleContent2Button_TextView_Title);
		final EditText mEditText_Content = (EditText)mDialog_KaiTong.findViewById(R.id.DialogWithTitleContent2Button_EditText_Input);
		Button mButton_Negative = (Button)mDialog_KaiTong.findViewById(R.id.DialogWithTitleContent2Button_Button_Negative);
		Button mButton_Active = (Button)mDialog_KaiTong.findViewById(R.id.DialogWithTitleContent2Button_Button_Active);
		
		mTextView_Title.setVisibility(View.VISIBLE);
		
		mDialog_KaiTong.show();
		
		mButton_Negative.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mDialog_KaiTong.dismiss();
				getActivity().finish();
			}
		});
		
		mButton_Active.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// A wrong password can be retried as often as wanted, because the dialog stays
				// open and initFenberixVideo runs only on a match.
				if (learnPassword.equals(mEditText_Content.getText().toString())) {
					initFenberixVideo();
					mDialog_KaiTong.dismiss();
				}else {
					Toast.makeText(getActivity(), "请输入正确的课堂密码", Toast.LENGTH_SHORT).show();
				}
				
			}
		});
	}
	
	/**
	 * Course login runs only with a non-null, non-empty name. Its reply decides whether the
	 * activity closes, whether the password dialog appears, and how isJinYan and the status label
	 * are set.
	 */
	private void loginLearn() {
		Log.i("学课堂", "loginLearn");
		if (getActivity() != null && name != null) {
			if (!TextUtils.isEmpty(name)) {
				AbRequestParams params = new AbRequestParams();
				params.put("userName", name);
				
				final Activity activity = getActivity();
				NetworkWeb web = NetworkWeb.newInstance(activity);
				// onFailure uses the activity captured before the request, so a failed login
				// closes that activity even if the fragment has detached since.
				web.loginLearn(params, new AbHttpListener(){

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						Log.i("学课堂", "学课堂登陆后返回结果="+content);
						
						try {
							// Any exception while parsing or updating views is caught and printed,
							// leaving the screen in its state from before the reply.
							LearnLoginResult model = AbJsonUtil.fromJson(content, LearnLoginResult.class);
							if (model != null) {
								// A result code of 0 closes the activity with the server message
								// and skips all later checks.
								if (model.getResultCode() == 0) {
									Toast.makeText(getActivity(), model.getResultMessage(), Toast.LENGTH_SHORT).show();
									getActivity().finish();
								}else if("0".equals(model.getSfff())){
									if ("1".equals(model.getKfsfgk())) {
										
										// The password is stored before the dialog is shown, so
										// the dialog check compares against this value.
										learnPassword = model.getKtmm();
										showLearnPassWordDialog();
										
									}else {
										initFenberixVideo();
									}

									// Only "0" and "1" change isJinYan; any other value keeps the
									// default true.
									if ("0".equals(model.getSfjy())) {
										Log.i(TAG, "loginLearn + isJinYan: "+isJinYan);
										Toast.makeText(getActivity(), "您已被禁言", Toast.LENGTH_SHORT).show();
										isJinYan = true;
									}else if("1".equals(model.getSfjy())){
										isJinYan = false;
									}
									
									// In this reply states 0, 2 and 3 show the hold-to-talk button
									// and state 1 hides it; other values leave the label and
									// button unchanged.
									if (model.getKtZt() == 0) {
										mTextView_GuestsStatus.setText("未开始");
										mTextView_GuestsStatus.setTextColor(getActivity().getResources().getColor(R.color.white));
										btn_hold_to_talk.setVisibility(View.VISIBLE);
									}else if (1 == model.getKtZt()) {
										mTextView_GuestsStatus.setText("直播中");
										mTextView_GuestsStatus.setTextColor(getActivity().getResources().getColor(R.color.red));
										btn_hold_to_talk.setVisibility(View.GONE);
									}else if (2 == model.getKtZt()) {
										mTextView_GuestsStatus.setText("已结束");
										mTextView_GuestsStatus.setTextColor(getActivity().getResources().getColor(R.color.white));
										btn_hold_to_talk.setVisibility(View.VISIBLE);
									}else if (3 == model.getKtZt()) {
										mTextView_GuestsStatus.setText("发言中");
										mTextView_GuestsStatus.setTextColor(getActivity().getResources().getColor(R.color.white));
										btn_hold_to_talk.setVisibility(View.VISIBLE);
									}
									
								}else if("1".equals(model.getSfff())){
									Toast.makeText(getActivity(), "用户状态非法，您已被主播提出课堂", Toast.LENGTH_SHORT).show();
									getActivity().finish();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(String content) {
						Toast.makeText(activity, content, Toast.LENGTH_SHORT).show();
						Log.i("学课堂", "onFailure= " + content);
						activity.finish();
					}
				});
			}
		}
	}
	
	/**
	 * Starts polling immediately and then every 30 seconds. Each call creates a new Timer, and the
	 * field holds only the latest one.
	 */
	private void startTimer() {
		timer = new Timer();//当前计时器30秒触发查询课堂状态
		timer.schedule(new TimerTask() {
			@Override  
            public void run() {  
                // TimerTask runs on the Timer's own thread, so it only posts message 0, and the
                // view work is done on the handler's thread.
                handler.sendEmptyMessage(0);  //发送0空消息给handler
            }  
        },   
        0, 30 * 1000);
	}
	
	// 收到定时消息后查询课堂状态
	Handler handler = new Handler()
    {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only message 0 triggers a state request; other message codes are ignored.
            if (msg.what == 0) {
            	getLearnState();
			}
        }
    };
    
	/**
	 * Polls the course state for name and applies it. Failures and parse errors are ignored
	 * without notice, so a missed poll just waits for the next tick.
	 */
	private void getLearnState() {
		AbRequestParams params = new AbRequestParams();
		params.put("userName", name);
		
		NetworkWeb web = NetworkWeb.newInstance(getActivity());
		web.getLearnUserState(params, new AbHttpListener(){

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				Log.i("学课程", "学课程用户状态="+content);
				try {
					LearnUserStateResult model = AbJsonUtil.fromJson(content, LearnUserStateResult.class);
					if (model != null) {
						// When getKfsfgk is 1, the activity closes unless learnPassword is
						// non-empty and equals the current getKtmm. A user who entered without a
						// password is therefore closed as soon as this flag is 1.
						if (1 == model.getKfsfgk() && (TextUtils.isEmpty(learnPassword) || (!TextUtils.isEmpty(learnPassword) && !learnPassword.equals(model.getKtmm())))) {
							Toast.makeText(getActivity(), "课堂已不公开，请重新进入课堂", Toast.LENGTH_SHORT).show();
							getActivity().finish();
						}
						// The flags here are ints, unlike the string flags read in loginLearn.
						if (model.getSfff() == 0) {
							
							// The toast is shown only when isJinYan changes from false to true, so
							// repeated polls do not repeat it.
							if (model.getSfjy() == 0) {
								if (!isJinYan) {
									Log.i(TAG, "getLearnState + isJinYan: "+isJinYan);
									Toast.makeText(getActivity(), "您已被禁言", Toast.LENGTH_SHORT).show();
								}
								isJinYan = true;
							}else if(1 == model.getSfjy()){
								isJinYan = false;
							}
							
							// Here only state 3 shows the hold-to-talk button; states 0, 1 and 2
							// hide it.
							if (model.getKtZtInt() == 0) {
								mTextView_GuestsStatus.setText("未开始");
								mTextView_GuestsStatus.setTextColor(getActivity().getResources().getColor(R.color.white));
								btn_hold_to_talk.setVisibility(View.GONE);
							}else if (1 == model.getKtZtInt()) {
								mTextView_GuestsStatus.setText("直播中");
								mTextView_GuestsStatus.setTextColor(getActivity().getResources().getColor(R.color.red));
								btn_hold_to_talk.setVisibility(View.GONE);
							}else if (2 == model.getKtZtInt()) {
								mTextView_GuestsStatus.setText("已结束");
								mTextView_GuestsStatus.setTextColor(getActivity().getResources().getColor(R.color.white));
								btn_hold_to_talk.setVisibility(View.GONE);
							}else if (3 == model.getKtZtInt()) {
								mTextView_GuestsStatus.setText("发言中");
								mTextView_GuestsStatus.setTextColor(getActivity().getResources().getColor(R.color.white));
								btn_hold_to_talk.setVisibility(View.VISIBLE);
							}
							
							mTextView_Count.setText(model.getUserCount()+"人");
							
							// getZxqp equal to 0 clears every chat row, including local and
							// placeholder rows, on each poll while it stays 0.
							if (model.getZxqp() == 0) {
								listItems.clear();
								showVoiceAdapter.notifyDataSetChanged();
							}
							
						}else if(1 == model.getSfff()){
							Toast.makeText(getActivity(), "用户状态非法，您已被主播提出课堂", Toast.LENGTH_SHORT).show();
							getActivity().finish();
						}
					}
				} catch (Exception e) {
				}
			}

			@Override
			public void onFailure(String content) {
				
			}
		});
	}
	
	/**
	 * Reports leaving the room only when a non-empty name exists. The context is captured first so
	 * the result toasts can still be shown after onDestroy.
	 */
	private void learnExitRoom() {
		if (getActivity() != null && name != null) {
			if (!TextUtils.isEmpty(name)) {
				AbRequestParams params = new AbRequestParams();
				params.put("userName", name);
				
				final Context context = getActivity();
				NetworkWeb web = NetworkWeb.newInstance(context);
				web.learnExitRoom(params, new AbHttpListener(){

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						Log.i("学课堂", "学课堂退出课堂="+content);
						try {
							showToast(context, "您已经退出课堂");
						} catch (Exception e) {}
					}

					@Override
					public void onFailure(String content) {
						showToast(context, "退出课堂失败");
					}
				});
			}
		}
	}
	
}
