/*
 * A floating panel that is inflated into a LinearLayout and controls audio playback. Its buttons
 * collapse it to the small window, open IndexActivity, exit both windows and stop
 * FloatWindowService, or call play and next on the bound IMediaService. Building the view fetches
 * a list over the network. A non-empty result registers a play-state receiver and binds the media
 * service, which then receives the list. Play-state broadcasts start or stop a one-second loop
 * that refreshes the position text and progress bar, and onDetachedFromWindow releases the
 * receiver, the binding and that loop.
 */
package com.elterio.zhiai.activity;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ab.http.AbHttpListener;
import com.ab.http.AbRequestParams;
import com.ab.util.AbToastUtil;
import com.elterio.zhiai.R;
import com.elterio.zhiai.Service.IOnServiceConnectComplete;
import com.elterio.zhiai.Service.ServiceManager;
import com.elterio.zhiai.aidl.IMediaService;
import com.elterio.zhiai.application.MyApplication;
import com.elterio.zhiai.model.list_zhibo;
import com.elterio.zhiai.web.NetworkWeb;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 大悬浮窗
 * 可以主界面、退出，以及播放语音 
 * 
 */
public class FloatWindowBigView extends LinearLayout implements IConstants, IOnServiceConnectComplete {

	/**
	 * 记录大悬浮窗的宽度
	 */
	public static int viewWidth;

	/**
	 * 记录大悬浮窗的高度
	 */
	public static int viewHeight;

	Button btn_play,btn_start;

	/**
	 * Created on the thread that builds the view; the refresh loop posts to it, so update runs on
	 * that thread too.
	 */
	private Handler handler = new Handler();   

	// 每秒刷新一次播放进度
	Runnable runnable = new Runnable() {
		// Each run refreshes once and reposts itself, so the loop only ends through
		// handler.removeCallbacks(runnable).
		@Override
		public void run() {
			update();
			handler.postDelayed(this, 1000);
		}
	};

	MyApplication application = null;
	private Context mcontext = null;

	private MusicPlayBroadcast mPlayBroadcast;

	int mPlayState;
	private ServiceManager mServiceManager;

	// 当前播放的音乐ID
	int mCurMusicId = 999;

	/**
	 * Filled by refreshTask and handed to the service when the binding connects.
	 */
	private List<list_zhibo> mList;

	//播放服务
	protected IMediaService mService;
	//播放器服务
	private ServiceConnection mServiceConnection;
	private ProgressBar mPlaybackProgress;
	
	ImageButton btn_menu2,btn_play2,btn_pause2,btn_playNext2; 
	TextView musicname_tv2,position_tv2;
	/**
	 * Starts true, and the only other assignment also sets true, so the receiver always runs its
	 * switch.
	 */
	boolean is_connect=true;

	public FloatWindowBigView(final Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.float_window_big, this);
		mcontext=context;
		View view = findViewById(R.id.big_window_layout);
		// Static, so each newly built panel overwrites the size recorded by the previous one.
		viewWidth = view.getLayoutParams().width;
		viewHeight = view.getLayoutParams().height;
		
		 ImageButton back=(ImageButton) findViewById(R.id.btn_menu2);
		 back.setOnClickListener(new View.OnClickListener() {
	 		
			 @Override
	 	        public void onClick(View view) {
				 // Collapses to the small window; the panel stays running, unlike the exit button.
				 MyWindowManager.removeBigWindow(context);
				 MyWindowManager.createSmallWindow(context);
	 	        }
	 	    });
		 
		 ImageView headicon=(ImageView)findViewById(R.id.headicon_iv);
		 headicon.setOnClickListener(new View.OnClickListener() {
		 		
			 @Override
	 	        public void onClick(View view) {
				 Intent intent=new Intent(context,IndexActivity.class);
				 // Needed when an Activity is started from a context that may not belong to an
				 // Activity task.
				 intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
				 context.startActivity(intent) ;
				 MyWindowManager.removeBigWindow(context);
				 MyWindowManager.createSmallWindow(context);
	 	        }
	 	    });
		
		mPlaybackProgress =(ProgressBar) findViewById(R.id.playback_seekbar2);
		
		musicname_tv2=(TextView)findViewById(R.id.musicname_tv2);
		position_tv2=(TextView)findViewById(R.id.position_tv2);
		
		btn_play2=(ImageButton)findViewById(R.id.btn_play2);
		btn_pause2=(ImageButton)findViewById(R.id.btn_pause2);
		btn_playNext2=(ImageButton)findViewById(R.id.btn_playNext2);
		
		btn_play2.setOnClickListener(new View.OnClickListener() {
	 		
			 @Override
	 	        public void onClick(View view) {
				 try {
					// Until the service is bound (or when the list came back empty) there is
					// nothing to play.
					if (mService != null)
						mService.play(0);
					
				 } catch (RemoteException e) {
					e.printStackTrace();
				 }
	 	        }
	 	    });
		  
		 btn_playNext2.setOnClickListener(new View.OnClickListener() {
		 		
			 @Override
	 	        public void onClick(View view) {
				 try {
					if (mService != null)
						mService.next();
				 } catch (RemoteException e) {
					e.printStackTrace();
				 }
	 	        }
	 	 });
		 
		 ImageView exit=(ImageView)findViewById(R.id.btn_exit);
		 exit.setOnClickListener(new View.OnClickListener() {
	 		
			 @Override
	 	        public void onClick(View view) {
				 // Removes both windows and stops FloatWindowService, which ends the floating
				 // feature altogether.
				 MyWindowManager.removeBigWindow(context);
				 MyWindowManager.removeSmallWindow(context);
				 Intent intent = new Intent(context, FloatWindowService.class);
				 context.stopService(intent);
	 	        }
	 	    });
		 
		// Must exist before refreshTask, because the success callback clears and refills it.
		mList = new ArrayList<list_zhibo>();
		
		refreshTask();
		
		
	}
	/**
	 * MyWindowManager drops the view once it is removed and builds a new one the next time, so
	 * what refreshTask took (receiver, binding, progress loop) is given back here.
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Stops the loop first, so update is not called on a detached view after the service is
		// unbound.
		handler.removeCallbacks(runnable);
		if (mPlayBroadcast != null) {
			mcontext.unregisterReceiver(mPlayBroadcast);
			mPlayBroadcast = null;
		}
		if (mServiceConnection != null) {
			mcontext.unbindService(mServiceConnection);
			mServiceConnection = null;
		}
	}

	/**
	 * Reads duration, position and play state over the binder and shows the position as mm:ss with
	 * the raw state after a bar. If the remote call fails, the values stay at 0, 0 and 999. For
	 * example, a duration of 245000 and a position of 65000 become 245 and 65 seconds, shown as
	 * "01:05", and the progress is 65 / 245 * 100 = 26.5, cast to 26.
	 */
	private void update() {  
	    int total = 0;
	    int cur = 0;
	    int playstate = 999;
	    
		try {
			total = mService.duration();
		    cur = mService.position();
			playstate = mService.getPlayState();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		
	    cur/=1000;
	    total/=1000;
		 int curminute=cur/60;
		 int cursecond=cur%60;
		// 时间格式化
		 String curpos=String.format("%02d:%02d", curminute,cursecond);
		 
		 position_tv2.setText(curpos+"|"+playstate);
		 // A zero duration gives progress 0 instead of dividing by zero.
		 int progress = (total == 0 ? 0 :(int) ((float) cur / total * 100.0f));
		 mPlaybackProgress.setProgress(progress);
	}  
	
	// 网络请求，获取列表
	public void refreshTask() {
		// The request parameters are fixed, so every call asks for the same first page.
		AbRequestParams params = new AbRequestParams();
		params.put("cityCode", "11");
		params.put("toPageNo", "1");
		
		NetworkWeb web = NetworkWeb.newInstance(mcontext);
		web.get_zhibolist(params, new AbHttpListener() {

			@Override
			public void onSuccess(List<?> newList) {
				Log.i("听","newList= "+newList);
				Log.i("听","播放个数 "+newList.size());

				// Clearing first makes a repeated call replace the list rather than append to it.
				mList.clear();
				if (newList != null && newList.size() > 0) {
					mList.addAll((List<list_zhibo>) newList);

					// The receiver and the binding are only set up when the list is non-empty. An
					// empty result or a failure leaves mService null, so the play and next buttons
					// do nothing.
					mPlayBroadcast = new MusicPlayBroadcast();
					IntentFilter filter = new IntentFilter("com.elterio.zhiai.broadcast");
					mcontext.registerReceiver(mPlayBroadcast, filter);
					initConnection(); 
				}
			}

			@Override
			public void onFailure(String content) {
				AbToastUtil.showToast(mcontext,content);
			}
		});

	}

	private void initConnection() {
		mServiceConnection = new ServiceConnection() {
			
			@Override
			public void onServiceDisconnected(ComponentName name) {
			}
			
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				// Turns the raw binder into an IMediaService proxy.
				mService = IMediaService.Stub.asInterface(service);
				if (mService != null) {
					 try {
						 // The list is handed over once for each successful connection.
						 mService.refreshMusicList(mList);
					 } catch (RemoteException e) {
							 e.printStackTrace();
					 }
				}
			}
		};
		Intent intent = new Intent("com.elterio.zhiai.service.MediaService");
		// Setting the package turns the action-only intent into an explicit one, which bindService
		// requires on newer Android versions.
		intent.setPackage(mcontext.getPackageName());
		mcontext.bindService(intent,mServiceConnection,Context.BIND_AUTO_CREATE);
	}
   
	 @Override  
	 public void onServiceConnectComplete(IMediaService service) {  
	        // 服务连接成功  
		 is_connect=true;
	    }
	 
	/**
	 * Reads PLAY_STATE_NAME, which defaults to -1, and an optional parcelable under "id". State 2
	 * starts the progress loop, states 0, 1 and 3 stop it, and state 1 also shows the track title.
	 * Any other state changes nothing.
	 */
	private class MusicPlayBroadcast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent.getAction().equals("com.elterio.zhiai.broadcast")) {

				list_zhibo music = new list_zhibo();
				int playState = intent.getIntExtra("PLAY_STATE_NAME", -1);
				
							 Bundle bundle =intent.getBundleExtra("id");
			                   if(bundle!= null){
			                            // Without the bundle, music stays a freshly built
			                            // list_zhibo, so state 1 shows whatever title that empty
			                            // object holds.
			                            music =bundle.getParcelable("id");
			                   }
				
				 // Every broadcast shows its raw state number as a toast.
				 AbToastUtil.showToast(mcontext, playState+"");
			     
			     if(is_connect){
					  
				      switch (playState) {
					  case 0:
					  		handler.removeCallbacks(runnable);
					  		break;
					  case 1:
					  		musicname_tv2.setText(music.gettitle());
					  		
					  		handler.removeCallbacks(runnable);
					  		break;
					  case 2:
					  		// 开始每秒刷新进度
					  		handler.postDelayed(runnable, 1000);
					  		break;
					  case 3:
					  		handler.removeCallbacks(runnable);
					  		break;
					  default:
						  break;
					  }
			     }
						
			}
		}
	}	

}
