/*
 * Plays a live audio stream through LibVLC while running a chat room on FenberixVideoTroops, where
 * users type text, hold a button to talk on the shared mic, or record a clip that is sent for
 * speech recognition and then posted as text. onCreate shows a progress dialog, creates the SDK
 * instance with BroadVideoRespondListenerImpl, wires the views and starts playback. SDK results
 * arrive as Messages on dealReturnMsgHandler, which logs in after INIT_COMPLETE and then updates
 * the UI for each message type. Local and remote chat entries all go into listItems, which
 * ShowVoiceAdapter renders in lv_show_voice after each notifyDataSetChanged. Two more Handlers
 * tick once a second to count down the recording time and the remaining mic time, and onDestroy
 * logs out, releases the SDK and player, and deletes what is stored at the voice path.
 */
package com.elterio.zhiai.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.activity.AbActivity;
import com.ab.util.AbDialogUtil;
import com.ab.view.titlebar.AbTitleBar;
import com.elterio.zhiai.R;
import com.elterio.zhiai.application.MyApplication;
import com.fenberix.video.adapter.ShowVoiceAdapter;
import com.fenberix.video.constants.DemoConstants;
import com.fenberix.video.constants.MessageType;
import com.fenberix.video.constants.WhatType;
import com.fenberix.video.logic.BroadVideoRespondListenerImpl;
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

import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.LibVlcException;

/**
 * 广播在线直播，聊天室
 */
public class BroastOnlineActivity extends AbActivity implements View.OnClickListener {

    /**
     * Tag for every Log.d call in this class; it is built from NetBroastOnlineActivity's simple
     * name.
     */
    protected final static String TAG = NetBroastOnlineActivity.class.getSimpleName();
    
    /** 最多显示50条消息，防止篇幅过长*/
    private final static int MAX_SHOW_MSG_COUNTS= 50;
    
    // 为防止内存泄漏，当Activity退出时，将其置为null
    public static BroastOnlineActivity mActivity = null;
    
    /**
     * 标题栏
     */
    private AbTitleBar mAbTitleBar = null;
    
    // 默认显示列表
    private List<ChatMessage> listItems = new ArrayList<ChatMessage>();

    /** 输入聊天Edit*/
    private EditText edt_txt_msg;
    
    /** 发送文字消息*/
    private Button btn_send_txt_msg;
    /** 文字消息按钮*/
    private ImageView ImageView_text;
    /** 语音按钮*/
	private ImageView ImageView_voice;
	
	/**
	 * Panel shown when the ActivityNet_ImageView_voice icon is tapped and hidden by the
	 * ActivityNet_ImageView_text icon.
	 */
	private LinearLayout linear_text;
	
	/**
	 * Counterpart of linear_text: each tap on one of the two icons in onClick shows one panel and
	 * hides the other.
	 */
	private LinearLayout linear_voice;
    
    // 适配器
    private ShowVoiceAdapter showVoiceAdapter;
    
    /** 显示收到语音聊天列表*/
    private ListView lv_show_voice;
    
    /**
     * Hold-to-talk button; its touch listener in initData asks for the mic on press and closes it
     * on release.
     */
    private Button btn_hold_to_talk;
    
    /**
     * AMR recorder created in initData. btn_speech_recognition's touch listener starts and stops
     * it, and it reports back through mSpeechRecognitionRecordOnCompleteListener.
     */
    private  AudioAmrFileRecordService audioAmrFileRecordService;
    
    /** 语音软件录音开始提示*/
    private LinearLayout ll_record_voice_state;
    
    /** 软麦倒计时*/
    private TextView txt_record_time;
    
    /** 软麦状态图标*/
    private ImageView iv_talk_single_state;
    
    /** 麦的状态*/
    private LinearLayout ll_catch_mic_state_anim;
    
    /** 麦独占状态图标*/
    private ImageView live_sdk_iv_talk_single_state;
    
    
    /**
     * Recording animation shown in iv_talk_single_state while btn_speech_recognition is held; it
     * is stopped on release or when the recorder reports its maximum duration.
     */
    private AnimationDrawable record_stae_anim;
    
    /**
     * Mic-grab animation shown in live_sdk_iv_talk_single_state once a mic request succeeds; it is
     * stopped wherever this screen closes the mic.
     */
    private AnimationDrawable catch_mic_stae_anim;
    
    /** 识别动画*/
    private AnimationDrawable recognition_state_ainmi;
    
    /** 说话剩余时间*/
    private TextView txt_speak_remaining_time;
    
    /** 当前麦状态*/
    private TextView txt_mic_state;
    
    /** 当前队伍模式*/
    private TextView txt_troops_mode;
    
    /** 最多可以说话时长(s)*/
    private final int max_speak_time = 30;
    
    /** 当前剩余说话时长(s)*/
    private int speak_remaining_time;
    
    /** 语音文字识别按钮*/
    private Button btn_speech_recognition;
    
    /** 判断是否是按下 , 按住说话*/
    private boolean is_hold_to_talk = false;
    
    /** 判断当前是否是点击抢麦*/
    private boolean is_click_rob_mic = false;
    
    
    /**
     * Player for the live stream, set in initPlayMedia. onClick pauses and resumes it, and
     * onDestroy destroys it only if it was obtained.
     */
    LibVLC mLibVLC;
    // 音频播放
    private ImageView play_status;
    /**
     * Playback status label, set when login succeeds and on each tap of play_status.
     */
    private TextView play_state;
    /**
     * Left-hand voice icon used as the live-playback indicator by startRecordAnimation and
     * stopRecordAnimation.
     */
    private ImageView iv_voice;
    /**
     * Set by onMaxDuration when the recorder stopped itself at its limit, so the release handler
     * skips stopRecord; the release handler then resets it to false.
     */
    protected boolean isMaxDuration;
    /**
     * Seconds left in the recording countdown shown by dealCountTimeHandler; reset to 60 on press,
     * on release and on max duration.
     */
    private int countTime;
    /**
     * Animation drawable currently on iv_voice, kept so stopRecordAnimation can stop it; null
     * until startRecordAnimation first runs.
     */
    private AnimationDrawable anim = null;
    /**
     * SDK instance, first taken from the five-argument getInstance in onCreate, then reassigned
     * from the no-argument getInstance when INIT_COMPLETE arrives.
     */
    private  FenberixVideoTroops fenberixVideoTroops;
    
    // 监听所有正常响应事件
    com.fenberix.video.sdk.VideoTroopsRespondListener videoRespondListenerImpl = new BroadVideoRespondListenerImpl();

    /** 是否是网络语音识别*/
    private boolean isRecognition = false;
    
    /** 传给SDK的测试标志 */
    private boolean istest = false;
    
    /** 应用appId */
    private String appId = "YOUR_FENBERIX_APP_ID";
    
    /**
     * Stream address passed to LibVLC.playMRL in initPlayMedia.
     */
    String vidoeurl = "http://hls.hz.qingting.fm/live/4689416.m3u8?format=mpegts&bitrate=64&deviceid=livehelper";
    
    /**
     * onClick branches on this flag: while it is true, the next tap on play_status pauses the
     * player.
     */
    private boolean playing=false;//直播播放状态
    
    /**
     * Current user's name, passed as the second argument of sendTextMessage. It stays null when
     * application.mUser is null and becomes an empty string when the user has no name.
     */
    private String name;
    
    /**
     * The progress dialog shown here stays up until the LOGIN_RESP case of dealReturnMsgHandler
     * removes it. initView must run before registerClick and initData, which attach listeners and
     * the adapter to the views it looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_broadcast_online);
		// abApplication is cast to MyApplication to read the logged-in user and to register this
		// activity.
		MyApplication application = (MyApplication) abApplication;
		if(null != application.mUser){
		    name = null == application.mUser.getUserName()?"":application.mUser.getUserName();
		}
		application.addActivity(this);
		setTitleBar();
		mActivity = this;
		//进入之前加载dialog
        AbDialogUtil.showProgressDialog(this, R.drawable.progress_circular, "正在登录聊天室...");
         //初始化sdk
         fenberixVideoTroops = FenberixVideoTroops.getInstance(this,appId,videoRespondListenerImpl,istest,false);
		initView();
		registerClick();
		initData();
		initPlayMedia();
	}
    
    /**
     * 初始化播放器并开始播放直播流
     */
       private void initPlayMedia(){
   		// Any LibVlcException from getInstance, init or playMRL lands in the same catch block.
   		try{
   			mLibVLC = LibVLC.getInstance();
   			mLibVLC.init(this);
   			mLibVLC.playMRL(vidoeurl);
   			// playing starts as true, so the first tap on play_status pauses playback.
   			playing=true;
   		}
   		catch (LibVlcException e){
   			// A player failure closes the screen. finish leads to onDestroy, which also logs out
   			// of the chat room.
   			Toast.makeText(this, "初始化播放器失败！", Toast.LENGTH_LONG).show();
   			finish();
   		}
   	}
       
       /**
        * Styles the AbTitleBar that AbActivity provides: title text, back logo, pink background,
        * divider line and centred title.
        */
       private void setTitleBar(){
   		// 设置根的标题栏
   		mAbTitleBar = getTitleBar();
   		mAbTitleBar.setTitleText("蓝湾学苑广播在线直播");
   		mAbTitleBar.setLogo(R.drawable.button_selector_back);
   		mAbTitleBar.setTitleBarBackgroundColor(getResources().getColor(R.color.pink));
   		mAbTitleBar.setTitleTextSize(14);
   		mAbTitleBar.setLogoLine(R.drawable.line);
   		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
   	}

	@Override
	protected void onDestroy() {
		// logout is called before fenberixVideoTroops.onDestroy, and mActivity is cleared between
		// the two calls.
		super.onDestroy();
		// 当退出的时候退出房间
		fenberixVideoTroops.logout();	
		mActivity = null;
		fenberixVideoTroops.onDestroy();	
		
		// Removes what is stored at the recording path used by btn_speech_recognition, so recorded
		// clips do not outlive the screen.
		FileUtil.deleteFile(DemoConstants.getVoicePath(this));
		// mLibVLC is null if LibVLC.getInstance threw in initPlayMedia.
		if(mLibVLC!=null){
			mLibVLC.destroy();
		}
	}
	
	/**
	 * Dispatches SDK results by WhatType. It is created without a Looper argument while the
	 * activity is constructed, so it is bound to the main thread's looper and every case can touch
	 * views directly.
	 */
	@SuppressLint("HandlerLeak")
    public Handler dealReturnMsgHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WhatType.LOGIN_RESP:
                    // 关闭dialog
                    AbDialogUtil.removeDialog(BroastOnlineActivity.this);
                    // A null payload ends handling. return and break have the same effect here,
                    // because nothing follows the switch.
                    if (msg.obj == null) {
                        return;
                    }
                    if (msg.obj instanceof LoginResp) {
                        LoginResp resp = (LoginResp) msg.obj;
                        if (VideoTroopsConstants.RESULT_REQ_OK.equals(resp.getResult())) {
                            Log.d(TAG, " 登录成功 , 云娃ID : " + resp.getFenberixId());
                            showToast(BroastOnlineActivity.this, "连接成功.");
                            // 登录成功则查询历史聊天数据，传的参数分别是起始聊条数和每次请求的总条数
                             fenberixVideoTroops.queryHistoryMsgReq(0, 10);
							// The live indicator starts animating only after login succeeds,
							// although playback already began in onCreate. The requested history
							// comes back later as QUERY_HISTORY_LIST.
							startRecordAnimation();
							play_state.setText("直播中");
						    play_state.setVisibility(View.VISIBLE);
                        } else {
                            Log.d(TAG, "登录失败，" + resp.getMsg());
                            showToast(BroastOnlineActivity.this, "连接失败,请重新登录," + resp.getMsg());
                        }
                    }
                    break;
                case WhatType.LOGOUT_FAIL:
                    Log.d(TAG, "退出失败");
                    break;
                case WhatType.LOGOUT_SUCCESS:
                    Log.d(TAG, "退出成功");
                    break;
                case WhatType.ON_MIC_RESP:
                    if (msg.obj == null) {
                        return;
                    }
                    if (msg.obj instanceof MicResp) {
                        MicResp resps = (MicResp) msg.obj;
                        // Only responses whose actionType is "1" are handled, matching the "1"
                        // this screen passes to mic when asking for it; other action types are
                        // ignored.
                        if ("1".equals(resps.getActionType())) {
                            // A granted mic has three outcomes. If the finger is still on
                            // btn_hold_to_talk, the animation shows until release. If
                            // is_click_rob_mic is set, a 30-second countdown also starts. If
                            // neither is set, the button was released before the grant arrived, so
                            // the mic is closed at once.
                            if (VideoTroopsConstants.RESULT_REQ_OK.equals(resps.getResult())) {
                               
                                // 如果当前是按住说话
                                if (is_hold_to_talk) {
                                    // 显示抢麦状态，放开时候才关闭
                                    // 显示正在抢麦图标
                                    ll_catch_mic_state_anim.setVisibility(View.VISIBLE);
                                    live_sdk_iv_talk_single_state.setImageDrawable(catch_mic_stae_anim);
                                    catch_mic_stae_anim.start();
                                } else if(is_click_rob_mic) {
                                    // 显示正在抢麦图标
                                    ll_catch_mic_state_anim.setVisibility(View.VISIBLE);
                                    live_sdk_iv_talk_single_state.setImageDrawable(catch_mic_stae_anim);
                                    catch_mic_stae_anim.start();
                                    
                                    // removeMessages(0) drops any pending tick so that two
                                    // countdown chains cannot run together; the first tick then
                                    // runs immediately.
                                    speak_remaining_time = max_speak_time;
                                    speakRemainingTimeHandler.removeMessages(0);
                                    speakRemainingTimeHandler.sendEmptyMessage(0);
                                }else{
                                    // 关闭麦
                                    fenberixVideoTroops.mic("0", null);
                                    ll_catch_mic_state_anim.setVisibility(View.GONE);
                                    catch_mic_stae_anim.stop();
                                    txt_mic_state.setText("当前麦状态：关闭");
                                }
                            } else {
                                // A refusal without a message falls back to the
                                // someone-is-speaking text.
                                showToast(BroastOnlineActivity.this,
                                        resps.getMsg() == null ? "抢麦失败,有人正在说话."
                                                : resps.getMsg()); 
                            }
                        }
                    }
                    break;
                case WhatType.ON_SEND_TEXT_MESSAGE_RESP: {
                    TextMessageResp resp = ((TextMessageResp) msg.obj);
                    Log.d(TAG, "发送文本信息回应 : " + resp);
                    break;
                }
                case WhatType.ON_TEXT_MESSAGE_NOTIFY: {
                    Log.d(TAG, "接收文本消息通知" + ((TextMessageNotify) msg.obj).toString());
                    // 处理聊天信息
    				TextMessageNotify textMessageNotify = (TextMessageNotify) msg.obj;
    				// The sender label is taken from expand, not from an id. expand + "" turns a
    				// missing value into the text "null".
    				String expand = textMessageNotify.getExpand();
    				String text = textMessageNotify.getText();
    				ChatMessage chatMessageTxt = new ChatMessage();
    				chatMessageTxt.setMessageType(MessageType.TXT_MSG);
    				chatMessageTxt.setText(text);
    				chatMessageTxt.setFenberixId(expand+"");
    				// Trimming rule, also used by the voice notify, the send button and the
    				// recording callback: when the list holds 51 entries, the oldest is dropped
    				// before adding, so it stays at 51.
    				if (listItems != null && listItems.size() > MAX_SHOW_MSG_COUNTS) {
    					listItems.remove(0);
					}
    				listItems.add(chatMessageTxt);
                    // 更新UI
    				showVoiceAdapter.notifyDataSetChanged();
    				// Selecting the last row and forcing always-scroll keeps the newest message in
    				// view.
    				lv_show_voice.setSelection(listItems.size() - 1);
    				lv_show_voice.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                    break;
                }
                case WhatType.ON_VOICE_MESSAGE_NOTIFY: {
                    Log.d(TAG, "接收语音留言消息通知" + ((VoiceMessageNotify) msg.obj).toString());
                    // 显示聊天信息
                    VoiceMessageNotify voiceMessageNotify = ((VoiceMessageNotify) msg.obj);
                    // 时长以秒为单位
    				String voiceTime = TimeUtil.getViceDurationString((int)voiceMessageNotify.getVoiceTime() / 1000);
    				// The duration is cast to int before dividing, so seconds are truncated: 4500
    				// ms becomes 4.
    				String voiceUrl = voiceMessageNotify.getVoiceUrl();
    				Long fenberixId = voiceMessageNotify.getFenberixId();
    				String text = voiceMessageNotify.getText();
    				ChatMessage chatMessageVoice = new ChatMessage();
    				chatMessageVoice.setMessageType(MessageType.VOICE_MSG);
    				chatMessageVoice.setVoiceUrl(voiceUrl);
    				chatMessageVoice.setVoiceDuration(voiceTime);
    				// String.valueOf on a null Long gives "null" instead of throwing.
    				chatMessageVoice.setFenberixId(String.valueOf(fenberixId));
    				chatMessageVoice.setText(text);
    				if (listItems != null && listItems.size() > MAX_SHOW_MSG_COUNTS) {
    					listItems.remove(0);
					}
    				listItems.add(chatMessageVoice);
                    // 更新UI
    				showVoiceAdapter.notifyDataSetChanged();
    				lv_show_voice.setSelection(listItems.size() - 1);
    				lv_show_voice.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                    break;
                }
                case WhatType.ON_SEND_REAL_TIME_VOICE_MESSAGE_RESP_FAIL:
                    Log.d(TAG, "发送实时语音失败");
                    break;
                case WhatType.REAL_TIME_VOICE_MESSAGE_NOTIFY:
                    if (msg.obj == null) {
                        return;
                    }
                    // Real-time voice notices only log the current speaker; the UI does not
                    // change.
                    if (msg.obj instanceof RealTimeVoiceMessageNotify) {
                        RealTimeVoiceMessageNotify realTimeVoiceMessageNotify = 
                                (RealTimeVoiceMessageNotify) msg.obj;
                        Log.d(TAG, "当前说话人ID: " + realTimeVoiceMessageNotify.getFenberixId());
                        Log.d(TAG, "expand: " + realTimeVoiceMessageNotify.getExpand());
                    }
                    break;
                case WhatType.INIT_COMPLETE:
            	    // 更新并重进房间
                	fenberixVideoTroops = FenberixVideoTroops.getInstance();
                	// Logs in with the fixed arguments shown. The result arrives as LOGIN_RESP,
                	// which closes the dialog opened in onCreate.
                	fenberixVideoTroops.login("1", false, (byte)0, 0);
                	break;
                case WhatType.TROOPS_MODE_CHANGE_NOTIFY:
                    if (msg.obj == null) {
                        return;
                    }
                    if (msg.obj instanceof TroopsModeChangeNotify) {
                        TroopsModeChangeNotify troopsModeChangeNotify = (TroopsModeChangeNotify) msg.obj;
                        // Mode values 0, 1 and 2 set the label, and any other value leaves the
                        // previous label in place. Only mode 2 reads isLeader, and only to log it.
                        if(troopsModeChangeNotify.getModeType() == 1) {
                            txt_troops_mode.setText("当前队伍模式为：抢麦模式");
                        } else if(troopsModeChangeNotify.getModeType() == 0) {
                            txt_troops_mode.setText("当前队伍模式为：自由模式");
                        } else if(troopsModeChangeNotify.getModeType() == 2) {
                            txt_troops_mode.setText("当前队伍模式为：指挥模式");
                            // 是否是队长
                            boolean isLeader = troopsModeChangeNotify.isLeader();
                            Log.d(TAG, "自己是否是队长：" + isLeader);
                        }
                    }
                    break;
                   
                case WhatType.SPEECH_DISCERN_RESP:
                    if (msg.obj == null) {
                        return;
                    }
                    if (msg.obj instanceof SpeechDiscernResp) {
                       SpeechDiscernResp speechDiscernResp = (SpeechDiscernResp) msg.obj;
                       // isRecognition is cleared whatever the outcome.
                       isRecognition=false;
                       // On success, the recognised text is posted to the room with the clip's url
                       // and duration. The placeholder added in onComplete is then swapped for a
                       // finished entry.
                       if(VideoTroopsConstants.RESULT_REQ_OK.equals(speechDiscernResp.getResult())) {
                           Log.d(TAG, "语音识别成功:" + speechDiscernResp.getContent() + ", url:" + speechDiscernResp.getUrl());
                           // 发送识别出的文本消息
                           fenberixVideoTroops.sendTextMessage(speechDiscernResp.getContent(), 
                                   speechDiscernResp.getUrl(), 
                                   speechDiscernResp.getVoiceDuration(), null);
                           
                           /**
                            * 语音文字识别返回时，用识别结果替换正在识别的那条记录
                            */
                           ChatMessage chatMessage = new ChatMessage();
                    		chatMessage.setMessageType(MessageType.VOICE_MSG);
                    		chatMessage.setVoiceUrl(speechDiscernResp.getUrl());
                    		chatMessage.setVoiceFilePath(speechDiscernResp.getVoiceFilePath());
                    		// 直接给的是音频的毫秒，手动转化为秒级
                    		chatMessage.setVoiceDuration(TimeUtil.getViceDurationString((int)(speechDiscernResp.getVoiceDuration() / 1000)));
                    		// Local entries use 自己 as the sender label, the same as the text echo
                    		// added in onClick.
                    		chatMessage.setFenberixId("自己");
                    		chatMessage.setText(speechDiscernResp.getContent());
                    		chatMessage.setMark(speechDiscernResp.getExpand());
                    		chatMessage.setRecognition(false);
                    		// The placeholder is found by its mark, the UUID that onComplete
                    		// passed to httpVoiceRecognizeReq and that comes back as expand.
                    		// Inserting at its index and then removing index + 1 replaces it in
                    		// place: with the placeholder at 3, the new entry goes to 3 and the
                    		// old one, now at 4, is removed. The loop breaks right after the
                    		// change, so the iterator is not used again. If no entry carries the
                    		// mark, nothing is inserted.
                    		if(speechDiscernResp.getExpand() != null && speechDiscernResp.getExpand().length() > 0) {
                    		    int location =0;
	                    		for (ChatMessage chatMessageTmp : listItems) {
	                    		    if(speechDiscernResp.getExpand().equals(chatMessageTmp.getMark())) {
	                    		        listItems.add(location, chatMessage);
	                    		        listItems.remove(location + 1);
	                    		        break;
	                    		    } else {
	                    		        location++;
	                    		    }
	                            }
                    		}
			                // 更新UI
			                showVoiceAdapter.notifyDataSetChanged();
			                lv_show_voice.setSelection(listItems.size() - 1);
			                lv_show_voice.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                       } else {
                           
                           // 当语音识别失败时，删除该条记录
                           if(speechDiscernResp.getExpand() != null && speechDiscernResp.getExpand().length() > 0) {
                               int location =0;
                               for (ChatMessage chatMessageTmp : listItems) {
                                   if(speechDiscernResp.getExpand().equals(chatMessageTmp.getMark())) {
                                       listItems.remove(location);
                                       break;
                                   } else {
                                       location++;
                                   }
                               }
                           }
                           
                            // 更新UI
                            showVoiceAdapter.notifyDataSetChanged();
                            lv_show_voice.setSelection(listItems.size() - 1);
                            lv_show_voice.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                           
                           Toast.makeText(BroastOnlineActivity.this, "语音识别失败:" + speechDiscernResp.getMsg(), Toast.LENGTH_LONG).show();
                       }
                    }
                    break;
				case WhatType.QUERY_HISTORY_LIST: {
					// The payload is cast without a check. Entries are appended in the order
					// given, after whatever listItems already holds, and the 51-entry trim is not
					// applied.
					List<TextMessageNotify> msgs = (List<TextMessageNotify>) msg.obj;
					if(msgs != null){
					    for(TextMessageNotify tmn : msgs){
				        	ChatMessage chatMessageTxt = new ChatMessage();
							chatMessageTxt.setMessageType(MessageType.TXT_MSG);
							chatMessageTxt.setText(tmn.getText());
							chatMessageTxt.setFenberixId(""+tmn.getFenberixId());
				            listItems.add(chatMessageTxt);
					    }
					    // 更新UI
						showVoiceAdapter.notifyDataSetChanged();
						lv_show_voice.setSelection(listItems.size() - 1);
						lv_show_voice.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
					}
					break;
				}
                case WhatType.AUDIO_RECORD_NUAVAILABLE_NOTIFY:
                    if (msg.obj == null) {
                        return;
                    }
                    if (msg.obj instanceof AudioRecordUnavailableNotify) {
                        AudioRecordUnavailableNotify audioRecordUnavailableNotify = (AudioRecordUnavailableNotify) msg.obj;
                        // Recorder-unavailable notices show the SDK's own text, using the
                        // application context.
                        Toast.makeText(getApplicationContext(), audioRecordUnavailableNotify.getMsg(), Toast.LENGTH_LONG).show();
                    }
                    break;
                default:
                    break;
            }
        }

    };
    
    
    /**
     * 初始化控件数据
     */
    private void initData() {
    	// The adapter is given listItems. Handlers change listItems and then call
    	// notifyDataSetChanged to redraw.
    	audioAmrFileRecordService = new AudioAmrFileRecordService(this);
        // 显示历史聊天数据
        showVoiceAdapter = new ShowVoiceAdapter(this, listItems);
        lv_show_voice.setAdapter(showVoiceAdapter);
        
        // Hold-to-talk: pressing asks for the mic and releasing closes it. The grant or refusal
        // that follows is handled in the ON_MIC_RESP case.
        btn_hold_to_talk.setOnTouchListener(new View.OnTouchListener() {
            
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                // 手指压下屏幕
                case MotionEvent.ACTION_DOWN:
                    Log.d(TAG, "按下");
                    // 修改样式
                    v.setPressed(true);
                    
                    // 按住说话
                    is_hold_to_talk = true;
                    // The flags are set before the mic is requested, so the later mic response in
                    // WhatType.ON_MIC_RESP can tell whether the finger is still down.
                    is_click_rob_mic = false;
                    
                    // 麦控制说话
                    fenberixVideoTroops.mic("1",null);
                  
                    // A running 30-second countdown is stopped and hidden on a new press;
                    // speak_remaining_time itself is left unchanged.
                    if (speak_remaining_time > 0) {
                    	// 停止显示说话剩余时间
                    	speakRemainingTimeHandler.removeMessages(0);
                        txt_speak_remaining_time.setVisibility(View.GONE);
                    }
                    //  停止播放声音
					showVoiceAdapter.stopAudio();
					
        			
                 break;
                // 手指在屏幕上移动时触发
                case MotionEvent.ACTION_MOVE:
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                    // 修改样式                    
                    v.setPressed(false);
                    
                    // Clearing both flags on release means a mic grant that arrives later closes
                    // the mic again (see WhatType.ON_MIC_RESP).
                    is_hold_to_talk = false;
                    is_click_rob_mic = false;
                    
                    // 关闭麦
                    fenberixVideoTroops.mic("0",null);
                    
                    ll_catch_mic_state_anim.setVisibility(View.GONE);
                    catch_mic_stae_anim.stop();
                    break;
                default:
                    break;
                }
                // Returning true consumes every event, so the button gets no click and keeps
                // receiving the later events of the gesture.
                return true;
           
            }
        });
    }
    
    /**
     * 注册点击事件
     */
    private void registerClick() {
    	
    	 // This activity is the click listener for these three views; play_status is registered in
    	 // initView.
    	 btn_send_txt_msg.setOnClickListener(BroastOnlineActivity.this);
	     ImageView_voice.setOnClickListener(BroastOnlineActivity.this);
	     ImageView_text.setOnClickListener(BroastOnlineActivity.this);
		
        // Press starts the overlay, the 60-second countdown and the recorder together, and release
        // undoes them. Whatever was recorded is delivered to
        // mSpeechRecognitionRecordOnCompleteListener.
        btn_speech_recognition.setOnTouchListener(new View.OnTouchListener() {
            
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    Log.d(TAG, "按下");
                    ll_record_voice_state.setVisibility(View.VISIBLE);
                    iv_talk_single_state.setImageDrawable(record_stae_anim);
                    /** 录制并显示录制时常*/
                    countTime=60;
                    // removeMessages before sending keeps a single tick chain, even if a previous
                    // countdown is still pending.
                    dealCountTimeHandler.removeMessages(0);
                    dealCountTimeHandler.sendEmptyMessage(0);
                    
                    /**开始录制，开始录制动画*/
                    record_stae_anim.start();
                    
                    // 修改样式
                    v.setPressed(true);
                    // 1000毫秒检查一次录音时间，当录音到60秒时结束
					audioAmrFileRecordService.startRecord(DemoConstants.getVoicePath(BroastOnlineActivity.this), mSpeechRecognitionRecordOnCompleteListener, 1000, 60000);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                    ll_record_voice_state.setVisibility(View.GONE);
                    
                    /**恢复状态*/
                    dealCountTimeHandler.removeMessages(0);
                    countTime=60;
                    record_stae_anim.stop();

                    Log.d(TAG, "离开");
                    // 修改样式                    
                    v.setPressed(false);
					if (!isMaxDuration) {
						// 达到最大时长时录音已停止，只在未达到时停止
						audioAmrFileRecordService.stopRecord();
					}
					// 重置设置
					isMaxDuration = false;
                    break;
                default:
                    break;
                }
                return true;
            }
        });
      
    }
    
    /**
     * 初始化View
     */
    private void initView() {
    	
    	// 音频播放开始
        iv_voice = (ImageView) findViewById(R.id.voice_play_left);
        // Every view field that the handlers and listeners use is assigned here, so this must run
        // before any of them fire.
        play_state=(TextView)findViewById(R.id.play_state);
        btn_hold_to_talk = (Button) findViewById(R.id.btn_hold_to_talk);
        lv_show_voice = (ListView) findViewById(R.id.lv_show_voice);
        
        play_status = (ImageView) findViewById(R.id.play_status);
        play_status.setOnClickListener(this);
        /** 录音提示*/
        ll_record_voice_state = (LinearLayout) findViewById(R.id.ll_record_voice_state);
        /** 获取动画*/
        record_stae_anim = (AnimationDrawable) getResources().getDrawable(R.drawable.live_sdk_record_state_anim);
        // catch_mic_stae_anim and recognition_state_ainmi are loaded from the same drawable
        // resource.
        catch_mic_stae_anim = (AnimationDrawable) getResources().getDrawable(R.drawable.live_sdk_catch_mic_state_anim);
        // 显示动画
        recognition_state_ainmi = (AnimationDrawable) getResources().getDrawable(R.drawable.live_sdk_catch_mic_state_anim);
        
        // iv_talk_single_state shows the recording animation; live_sdk_iv_talk_single_state below
        // shows the mic-grab animation.
        iv_talk_single_state = (ImageView) findViewById(R.id.live_sdk_iv_talk_single_state);
        txt_record_time = (TextView) findViewById(R.id.live_sdk_txt_record_time);
        /**文本聊天*/
        btn_send_txt_msg = (Button) findViewById(R.id.btn_send_txt_msg);
        edt_txt_msg = (EditText) findViewById(R.id.edt_txt_msg);
        
        live_sdk_iv_talk_single_state = (ImageView) findViewById(R.id.live_sdk_iv_talk_single_state_catch);
        ll_catch_mic_state_anim = (LinearLayout) findViewById(R.id.ll_catch_mic_state_anim);
        txt_speak_remaining_time = (TextView) findViewById(R.id.txt_speak_remaining_time);
        txt_mic_state = (TextView) findViewById(R.id.txt_mic_state);
        txt_troops_mode = (TextView) findViewById(R.id.txt_troops_mode);
        
       
        btn_speech_recognition = (Button) findViewById(R.id.btn_speech_recognition);
        ImageView_voice = (ImageView) findViewById(R.id.ActivityNet_ImageView_voice);
        ImageView_text = (ImageView) findViewById(R.id.ActivityNet_ImageView_text);
        
        linear_text = (LinearLayout) findViewById(R.id.ActivityNet_linear_text);
        linear_voice = (LinearLayout) findViewById(R.id.ActivityNet_linear_voice);
    }

    @Override
    public void onClick(View v) {
    	int viewId = v.getId();
        switch (viewId) {
        case R.id.play_status:
        	// Pausing swaps the icon, pauses LibVLC, stops the indicator animation and greys the
        	// label. Resuming reverses each step and turns the label pink.
        	if(playing){
        		playing = false;
        		play_status.setImageResource(R.drawable.ic_action_star);
        		mLibVLC.pause();
        		stopRecordAnimation();
        		play_state.setText("暂停");
        		play_state.setTextColor(Color.parseColor("#a9b7b7"));
            	play_state.setVisibility(View.VISIBLE);
        	}
        	else{
        		playing = true;
        		play_status.setImageResource(R.drawable.ic_action_pause);
        		mLibVLC.play();
        		startRecordAnimation();
        		play_state.setText("直播中");
        		play_state.setTextColor(this.getResources().getColor(R.color.pink));
            	play_state.setVisibility(View.VISIBLE);
        	}
        	break;
        // Tapping the text icon switches to the voice panel; the voice icon does the reverse.
        case R.id.ActivityNet_ImageView_text:
        	linear_text.setVisibility(View.GONE);
    		linear_voice.setVisibility(View.VISIBLE);
        	break;
        case R.id.btn_send_txt_msg:
           
                // 发送短息
                String sendTxt = edt_txt_msg.getText().toString();
                // Empty or whitespace-only input is ignored, and the field keeps its content.
                if (sendTxt == null || sendTxt.trim().length() <= 0) {
                    return;
                }
                // The text is sent before the local echo is added. The echo is labelled 自己 and does
                // not wait for the send response, which WhatType.ON_SEND_TEXT_MESSAGE_RESP only
                // logs.
                fenberixVideoTroops.sendTextMessage(sendTxt, name);
                // 清空输入框内容
                edt_txt_msg.setText("");
                
                // 显示自己发送的消息到界面上
                ChatMessage chatMessageTxt = new ChatMessage();
                chatMessageTxt.setMessageType(MessageType.TXT_MSG);
                chatMessageTxt.setText(sendTxt);
                chatMessageTxt.setFenberixId("自己");
                // Same 51-entry trim as the incoming-message cases.
                if (listItems != null && listItems.size() > MAX_SHOW_MSG_COUNTS) {
                    listItems.remove(0);
                }
                listItems.add(chatMessageTxt);
                
                showVoiceAdapter.notifyDataSetChanged();
                lv_show_voice.setSelection(listItems.size() - 1);
                lv_show_voice.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
            break;
        case R.id.ActivityNet_ImageView_voice:
        	linear_text.setVisibility(View.VISIBLE);
    		linear_voice.setVisibility(View.GONE);
        	break;
        default:
            break;
        }
    }
    
    /**
     * 显示Toast消息
     */
    private void showToast(Context context, String msg) {
        // Short toast used for login and mic results; other paths call Toast.makeText directly.
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    // 倒计时Handler
    private Handler dealCountTimeHandler = new Handler() {
        // Shows countTime, then decrements it and reposts itself each second while the value is
        // still at least 0. Starting from 60, it displays 60 down to 0 (61 ticks) and stops with
        // countTime at -1, until a press, a release or onMaxDuration resets it to 60.
        public void handleMessage(Message msg) {
            // 显示当前的倒计时时间
            txt_record_time.setText(countTime + "秒");
            countTime--;
            // 在0秒的时候也需要显示，故在大于等于0的时候循环
            if (countTime >= 0) {
                // 循环去显示倒计时
                this.sendEmptyMessageDelayed(0, 1000);
            }
        }
    };
    
    /**统计说话时间，提醒自己说话剩余时间Handler*/
    private Handler speakRemainingTimeHandler = new Handler() {
        // Shows the seconds left, then decrements. Starting from 30, it displays 30 down to 1. On
        // the tick that shows 1 the counter reaches 0, so the mic is closed and the label is
        // hidden in that same tick, about 29 seconds after the first tick.
        public void handleMessage(Message msg) {
            if(txt_speak_remaining_time.getVisibility() == View.GONE) {
                txt_speak_remaining_time.setVisibility(View.VISIBLE);
            }
            txt_speak_remaining_time.setText("说话剩余时间：" + speak_remaining_time +"秒");
            // 说话剩余时间
            speak_remaining_time--;
            if(speak_remaining_time > 0) {
                this.sendEmptyMessageDelayed(0, 1000);
            } else {
                // 关闭麦
                fenberixVideoTroops.mic("0",null);
                
                ll_catch_mic_state_anim.setVisibility(View.GONE);
                catch_mic_stae_anim.stop();
                txt_mic_state.setText("当前麦状态：关闭");
                
                txt_speak_remaining_time.setVisibility(View.GONE);
            }
        }
    };
    
    // 录音完成回调
    private RecordOnCompleteListener mSpeechRecognitionRecordOnCompleteListener = new RecordOnCompleteListener() {
      
        @Override
        public void onComplete(byte[] voiceData, long voiceDuration, String filePath) {
           
            Log.d(TAG, "发送语音聊天 ：时间(毫秒)：" + voiceDuration);
            Log.d(TAG, "发送语音聊天 ：filePath：" + filePath);

            // Non-empty data with a path is sent for recognition, non-empty data without a path
            // gets a failure toast, and empty data gets the too-short warning.
            if(voiceData != null && voiceData.length != 0) {
                if(filePath != null && filePath.length() != 0) {
                    Log.d(TAG, "语音识别 ：voiceData size：" + voiceData.length);
                    
                    // 修改正在识别背景
                    isRecognition = true;
                    // 生成标记，回调对应
                    String mark = UUIDUtils.getTempUUID();
        			// This placeholder carries the mark. WhatType.SPEECH_DISCERN_RESP replaces it
        			// or removes it when the recognition result for that mark comes back.
        			ChatMessage chatMessage = new ChatMessage();
            		chatMessage.setMessageType(MessageType.VOICE_MSG);
            		chatMessage.setVoiceFilePath(filePath);
            		// 直接给的是音频的毫秒，手动转化为秒级
            		chatMessage.setVoiceDuration(TimeUtil.getViceDurationString((int)(voiceDuration / 1000)));
            		chatMessage.setFenberixId("自己");
            		chatMessage.setText("正在语音识别...");
            		chatMessage.setMark(mark);
            		// setRecognition(true) marks the placeholder as in progress; the replacement
            		// built in SPEECH_DISCERN_RESP sets it to false.
            		chatMessage.setRecognition(true);
            		// Same 51-entry trim as the other single-message appends.
            		if (listItems != null && listItems.size() > MAX_SHOW_MSG_COUNTS) {
            			listItems.remove(0);
    				}
                    listItems.add(chatMessage);
                    // 更新UI
	                showVoiceAdapter.notifyDataSetChanged();
	                lv_show_voice.setSelection(listItems.size() - 1);
	                lv_show_voice.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                    
                    // 语音文件识别，结果通过消息 WhatType.SPEECH_DISCERN_RESP 返回
                    fenberixVideoTroops.httpVoiceRecognizeReq("zh", "0", filePath, voiceDuration, "6", null, mark);
                    
                }else {
                    Toast.makeText(BroastOnlineActivity.this, "语音获取失败", Toast.LENGTH_SHORT).show();
                }
            } else {
            	Log.d(TAG, "语音聊天数据为空");
            	// The warning is throttled: it shows only if more than 1000 ms have passed since
            	// downTimes, which is then reset. downTimes starts at 0, so the first empty
            	// recording always warns.
            	if((System.currentTimeMillis() - downTimes)> 1000){
            		Log.d(TAG, "录音时间太短，或录音设备不可用，请检查权限是否已开启.");
	                Toast.makeText(BroastOnlineActivity.this, "录音时间太短，或录音设备不可用，请检查权限是否已开启.", 300).show();
	                downTimes = System.currentTimeMillis() ;
            	}
            }
            
        }
        
        // 录音达到最大时长时调用
        @Override
        public void onMaxDuration() {
        	// Runs when the recorder stops at its limit. It hides the overlay and resets the
        	// countdown as a release would, and sets isMaxDuration so the later release does not
        	// call stopRecord.
        	isMaxDuration = true;
            ll_record_voice_state.setVisibility(View.GONE);
            dealCountTimeHandler.removeMessages(0);
    		countTime = 60;
            record_stae_anim.stop();
        }
    };
	/**
	 * Time of the last too-short warning, in milliseconds since the epoch; 0 until the first
	 * warning.
	 */
	private long downTimes = 0;

	/**
	 * 开始动画
	 */
	private void startRecordAnimation() {
		// Puts the animated voice drawable on iv_voice and keeps it in anim for
		// stopRecordAnimation. Called when login succeeds and when playback resumes.
		iv_voice.setImageResource(R.anim.anim_chat_voice_left);
		anim = (AnimationDrawable) iv_voice.getDrawable();
		anim.start();
	}

	/**
	 * 停止动画
	 */
	private void stopRecordAnimation() {
		// Restores the static icon. The null check covers a pause before any animation was
		// started, for example a tap on play_status before login succeeds.
		iv_voice.setImageResource(R.drawable.sound_left2);
		if (anim != null)
			anim.stop();
	}
}
