/*
 * Shows the program-channel screen: a list of channels fetched page by page from
 * NetworkWeb.getchannel, plus a mini player whose play, previous and next buttons drive a
 * MusicControl built over a separately fetched live-broadcast list. onCreate wires the views and
 * sends the first channel request. onResume discards the current controller and refetches the
 * broadcast list, and a new MusicControl is created only when that request succeeds; until then
 * onClick does nothing. Both the channel callback and onClick refresh the shown title and the
 * play-button icon from the controller's current index and play state.
 */
package com.elterio.zhiai.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpListener;
import com.ab.http.AbRequestParams;
import com.ab.util.AbDialogUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.ab.view.sliding.AbSlidingPlayView;
import com.ab.view.titlebar.AbTitleBar;
import com.elterio.zhiai.R;
import com.elterio.zhiai.Service.MusicControl;
import com.elterio.zhiai.adapter.list_qa_adapter;
import com.elterio.zhiai.application.MyApplication;
import com.elterio.zhiai.model.list_qa;
import com.elterio.zhiai.model.list_zhibo;
import com.elterio.zhiai.web.NetworkWeb;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 类描述：听节目
 */
public class Act_channel extends AbActivity implements
		AbPullToRefreshView.OnHeaderRefreshListener,
		AbPullToRefreshView.OnFooterLoadListener, View.OnClickListener {

	private List<Map<String, Object>> list = null;
	/** 媒体列表 */
	private List<list_zhibo> mMediaPlayerList = new ArrayList<list_zhibo>();
	/** 显示控件 */
	private ListView mListView = null;
	/** 频道列表 */
	private List<list_qa> mList = null;
	/** 当前页 */
	private int currentPage = 1;
	/** 全局变量 */
	private MyApplication application = null;
	/** 自定义标题栏 */
	private AbTitleBar mAbTitleBar = null;
	/** 信息列表适配器 */
	private list_qa_adapter myListViewAdapter = null;
	/** 滑动动播放器 */
	private AbSlidingPlayView mSlidingPlayView = null;
	/** 上下文 */
	private Activity mActivity = null;
	/** 音乐播放控制器 */
	private MusicControl mMusicControl;
	/** 当前播放列表播放索引 */
	private int currentPlayPosition = 0;
	/** 暂停播放 */
	private ImageButton play_btn;
	/** 上一首 */
	private ImageButton pre_btn;
	/** 下一首 */
	private ImageButton next_btn;
	private LinearLayout paly_title;
	private TextView play_name;
	private int totalPlayListSum = mMediaPlayerList.size();

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置布局内容
		setAbContentView(R.layout.act_channel);
		// The application object registers this activity through addActivity, and its mUser
		// supplies the access token sent with each channel request.
		application = (MyApplication) abApplication;
		application.addActivity(this);
		this.mActivity = this;
		// 获取标题对象
		mAbTitleBar = this.getTitleBar();
		// 标题文字
		mAbTitleBar.setTitleText("听节目");
		mAbTitleBar.setLogo(R.drawable.button_selector_back);
		int mycolor = getResources().getColor(R.color.pink);
		mAbTitleBar.setTitleBarBackgroundColor(mycolor);
		mAbTitleBar.setTitleTextSize(14);
		mAbTitleBar.setLogoLine(R.drawable.line);
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);

		mListView = (ListView) findViewById(R.id.mListView);
		play_name = (TextView) findViewById(R.id.play_name);
		play_btn = (ImageButton) findViewById(R.id.play_btn);
		pre_btn = (ImageButton) findViewById(R.id.pre_btn);
		next_btn = (ImageButton) findViewById(R.id.next_btn);
		play_btn.setOnClickListener(this);
		pre_btn.setOnClickListener(this);
		next_btn.setOnClickListener(this);

		mList = new ArrayList<list_qa>();
		myListViewAdapter = new list_qa_adapter(mActivity, mList);

		// Routing uses the tapped channel's id, which is also passed on as the "typeid" extra: 1
		// opens ActAlbum, 2 opens NetBroastOnlineActivity, 3 opens BroastOnlineActivity, and any
		// other id starts nothing.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.putExtra("typeid", mList.get(position).getId());
				if (mList.get(position).getId() == 1) {
					intent.setClass(Act_channel.this, ActAlbum.class);
					startActivity(intent);
				} else if (mList.get(position).getId() == 2) {
					intent.setClass(Act_channel.this, NetBroastOnlineActivity.class);
					startActivity(intent);
				}
				if (mList.get(position).getId()==3) {
					intent.setClass(Act_channel.this, BroastOnlineActivity.class);
					startActivity(intent);
				}
			}
		});
		mListView.setAdapter(myListViewAdapter);
		refreshTask();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Dropping the old controller first makes the buttons inert until getMediaPlayerData
		// succeeds and builds a fresh one over the reloaded list.
		mMusicControl = null;
		getMediaPlayerData();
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
	 * 下载数据
	 */
	public void refreshTask() {
		AbDialogUtil.showProgressDialog(Act_channel.this,
				R.drawable.progress_circular, "正在查询...");
		// If later pages were loaded, the request steps back one page; otherwise page 1 is
		// requested. Example: after two footer loads currentPage is 3, so this asks for page 2.
		if (currentPage > 1) {
			currentPage--;
		} else {
			currentPage = 1;
		}

		AbRequestParams params = new AbRequestParams();

		// Any exception while reading the token is only printed, and the request is still sent
		// without a token.
		try {
			params.put("token", application.mUser.getAccessToken());
		} catch (Exception e) {
			e.printStackTrace();
		}

		params.put("classid", "1");
		params.put("page", String.valueOf(currentPage));

		NetworkWeb web = NetworkWeb.newInstance(mActivity);
		web.getchannel(params, new AbHttpListener() {

			@Override
			public void onSuccess(List<?> newList) {
				// 获取数据成功会调用这里

				mList.clear();
				// The list is cleared before this check, so a null or empty result leaves no
				// channels shown.
				if (newList != null && newList.size() > 0) {

					mList.addAll((List<list_qa>) newList);
					// Only the second entry of each fresh result is dropped, so a three-channel
					// response shows the first and the third.
					if (mList.size() > 1) {
						mList.remove(1);
					}
					myListViewAdapter.notifyDataSetChanged();
					newList.clear(); // 清空临时的数据
				}
				// The controller exists only after the broadcast list has loaded; a negative
				// current index falls back to the first broadcast's title.
				if (mMusicControl != null) {
					if(mMediaPlayerList.size() != 0){
						if (mMusicControl.getmCurPlayIndex() < 0) {
							play_name.setText(mMediaPlayerList.get(0).gettitle());
						}else{
							play_name.setText(mMediaPlayerList.get(
									mMusicControl.getmCurPlayIndex())
									.gettitle());
						}
					}
					// Play state 3 shows the pause icon; every other state shows the play icon.
					if(mMusicControl.getPlayState() == 3){
						play_btn.setBackgroundResource(R.drawable.iconfont_zanting);
					}else{
						play_btn.setBackgroundResource(R.drawable.play);
					}
				}
				AbDialogUtil.removeDialog(mActivity);

			}

			@Override
			public void onFailure(String content) {
				AbToastUtil.showToast(mActivity, content);
			}
			@Override
			public void onFinish() {
				super.onFinish();
				AbDialogUtil.removeDialog(mActivity);
			}
		});
	}

	/**
	 * 添加数据
	 */
	public void loadMoreTask() {
		// The page is advanced before the request is sent, and the results are appended to the
		// existing channels instead of replacing them.
		currentPage++;
		AbRequestParams params = new AbRequestParams();
		params.put("token", application.mUser.getAccessToken());
		params.put("classid", "1");
		params.put("page", String.valueOf(currentPage));
		NetworkWeb web = NetworkWeb.newInstance(mActivity);
		web.getchannel(params, new AbHttpListener() {

			@Override
			public void onSuccess(List<?> newList) {
				// 获取数据成功会调用这里
				AbDialogUtil.removeDialog(mActivity);
				if (newList != null && newList.size() > 0) {
					mList.addAll((List<list_qa>) newList);
					myListViewAdapter.notifyDataSetChanged();
					newList.clear(); // 清空临时的数据
				}

			}

			@Override
			public void onFailure(String content) {
				AbToastUtil.showToast(mActivity, content);
			}
		});
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		loadMoreTask();
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		refreshTask();
	}

	private void getMediaPlayerData() {
		// 加载播放器列表
		AbRequestParams params = new AbRequestParams();
		params.put("cityCode", "11");
		params.put("toPageNo", "1");
		NetworkWeb web = NetworkWeb
				.newInstance(getApplicationContext());
		web.get_zhibolist(params, new AbHttpListener() {

			@Override
			public void onSuccess(List<?> newList) {
				Log.i("听", "newList=" + (newList == null ? 0 : newList.size()));

				mMediaPlayerList.clear();
				if (newList != null && newList.size() > 0) {
					mMediaPlayerList.addAll((List<list_zhibo>) newList);
					newList.clear(); // 清空临时的数据
				}
				// The controller is built even when the fetched list is empty, and it receives the
				// same list object that the title lookups index into.
				mMusicControl = new MusicControl(Act_channel.this, mMediaPlayerList);

			}

			@Override
			public void onFailure(String content) {
				AbToastUtil.showToast(mActivity, content);
			}
		});

	}

	@Override
	public void onClick(View v) {
		// Clicks are ignored until getMediaPlayerData has succeeded.
		if (mMusicControl == null)
			return;
		switch (v.getId()) {
		case R.id.pre_btn:
			mMusicControl.prev();
			Toast.makeText(Act_channel.this, "上一个", Toast.LENGTH_SHORT).show();
			break;
		case R.id.play_btn:
			// A negative index starts the first item; otherwise the current index is passed back
			// to play.
			if (mMusicControl.getmCurPlayIndex() < 0) {
				mMusicControl.play(0);
			} else {
				mMusicControl.play(mMusicControl.getmCurPlayIndex());
			}
			break;
		case R.id.next_btn:
			mMusicControl.next();
			Toast.makeText(Act_channel.this, "下一个", Toast.LENGTH_SHORT).show();
			break;
		}
		// Title and icon are refreshed after every button, with the same fallback to index 0 that
		// the channel callback uses.
		if(mMediaPlayerList.size() != 0){
			if (mMusicControl.getmCurPlayIndex() < 0) {
				play_name.setText(mMediaPlayerList.get(0).gettitle());
			}else{
				play_name.setText(mMediaPlayerList.get(
						mMusicControl.getmCurPlayIndex())
						.gettitle());
			}
		}
		// State 3 shows the pause icon together with the "暂停" toast; any other state shows the
		// play icon.
		if(mMusicControl.getPlayState() == 3){
		play_btn.setBackgroundResource(R.drawable.iconfont_zanting);
		Toast.makeText(Act_channel.this, "暂停", Toast.LENGTH_SHORT).show();
		}else{
			play_btn.setBackgroundResource(R.drawable.play);
		}
	}

}
