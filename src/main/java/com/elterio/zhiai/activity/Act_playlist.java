/*
 * Shows one radio playlist: a header card filled from the launching intent's extras (title, cover,
 * hit count, mark, last update, player, item count) sits above a pull-to-refresh list of items,
 * which are fetched page by page from NetworkWeb.getRadioItem using the playlist id. Tapping an
 * item either hands its URL to Act_play_radio or, for .mp3 and .wav addresses, plays it directly
 * through LibVLC's primary media list. LibVLC is initialised before the layout is set and
 * destroyed in finish. A title-bar button sends a collect request for logged-in users and opens
 * ActLogin for everyone else.
 */
package com.elterio.zhiai.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpListener;
import com.ab.http.AbRequestParams;
import com.ab.image.AbImageLoader;
import com.ab.util.AbDialogUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.ab.view.titlebar.AbTitleBar;
import com.elterio.zhiai.R;
import com.elterio.zhiai.adapter.list_zhibo_adapter;
import com.elterio.zhiai.application.MyApplication;
import com.elterio.zhiai.model.list_zhibo;
import com.elterio.zhiai.web.NetworkWeb;

import java.util.ArrayList;
import java.util.List;

import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.LibVlcException;
import org.videolan.libvlc.MediaList;

public class Act_playlist extends AbActivity implements
		AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {

	private MyApplication application;
	/** 下拉对象 */
	private AbPullToRefreshView mAbPullToRefreshView = null;
	/** 显示控件 */
	private ListView mListView = null;
	/** 播放列表 */
	private List<list_zhibo> mList = null;
	/** 当前页 */
	private int currentPage = 1;
	/** 自定义标题栏 */
	private AbTitleBar mAbTitleBar = null;
	/** 信息列表适配器 */
	private list_zhibo_adapter myListViewAdapter = null;
	/** 上下文 */
	private Activity mActivity = null;
	/** 异步图片下载工具类 */
	private AbImageLoader mAbImageLoader = null;
	/** 上下文 */
	private Context mContext;
	int ClassID = 0;
	/**
	 * Playlist id from the "id" extra, defaulting to 0. It is sent as gId when listing items and
	 * as targetId when collecting.
	 */
	int id = 0;
	/**
	 * Shared instance from LibVLC.getInstance. It plays .mp3 and .wav items directly and is
	 * destroyed in finish.
	 */
	LibVLC mLibVLC;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// 初始化VLC库
		try {
			// Initialisation runs before super.onCreate. On LibVlcException a long toast is shown
			// and finish is called.
			mLibVLC = LibVLC.getInstance();
			mLibVLC.init(this);
		} catch (LibVlcException e) {
			Toast.makeText(this, "初始化播放器失败！", Toast.LENGTH_LONG).show();
			finish();
		}
		super.onCreate(savedInstanceState);

		// 设置布局内容
		setAbContentView(R.layout.act_baike);
		application = (MyApplication) abApplication;
		application.addActivity(this);
		Intent intent = getIntent();
		id = intent.getIntExtra("id", 0);
		String title = intent.getStringExtra("title");
		String Cover = intent.getStringExtra("Cover");
		int Hites = intent.getIntExtra("Hites", 0);
		ClassID = intent.getIntExtra("ClassID", 0);
		String last_update = intent.getStringExtra("last_update");
		int Tricks = intent.getIntExtra("Tricks", 0);
		String Mark = intent.getStringExtra("Mark");
		String player = intent.getStringExtra("player");
		mActivity = this;
		// 获取标题对象
		mAbTitleBar = this.getTitleBar();
		// 标题文字
		mAbTitleBar.setTitleText(title);
		mAbTitleBar.setLogo(R.drawable.button_selector_back);
		int mycolor = getResources().getColor(R.color.pink);
		mAbTitleBar.setTitleBarBackgroundColor(mycolor);
		mAbTitleBar.setTitleTextSize(14);
		mAbTitleBar.setLogoLine(R.drawable.line);
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
		// The inflated right-side button is the collect action; mInflater is inherited from
		// AbActivity.
		View rightViewMore = mInflater.inflate(
				R.layout.title_bar_right_button, null);
		mAbTitleBar.setTitleTextMargin(35, 10, 0, 0);
		mAbTitleBar.addRightView(rightViewMore);
		Button collect = (Button) rightViewMore
				.findViewById(R.id.TitleBar_Right_Button);
		collect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 未登录时跳转到登录页
				if (application.mUser.isLoginUser()) {
					collect();
				} else {
					Intent intent = new Intent(Act_playlist.this, ActLogin.class);
					startActivity(intent);
				}

			}
		});

		mContext = this;
		// 初始化图片下载器
		mAbImageLoader = new AbImageLoader(mContext);
		// Cover images are limited to 400 by 400; the loading, error and empty drawables stand in
		// for the image until it loads, or when it cannot be shown.
		mAbImageLoader.setMaxWidth(400);
		mAbImageLoader.setMaxHeight(400);
		mAbImageLoader.setLoadingImage(R.drawable.image_loading);
		mAbImageLoader.setErrorImage(R.drawable.image_error);
		mAbImageLoader.setEmptyImage(R.drawable.image_empty);

		// 设置下拉刷新上拉加载更多的风格
		mAbPullToRefreshView = (AbPullToRefreshView) this
				.findViewById(R.id.mPullRefreshView);
		// 设置监听器
		mListView = (ListView) findViewById(R.id.mListView);
		// This activity listens to both ends of the pull view: pulling down calls refreshTask and
		// pulling up calls loadMoreTask.
		mAbPullToRefreshView.setOnHeaderRefreshListener(this);
		mAbPullToRefreshView.setOnFooterLoadListener(this);
		// 设置进度条的样式
		mAbPullToRefreshView.getHeaderView()
				.setHeaderProgressBarDrawable(
						this.getResources().getDrawable(
								R.drawable.progress_circular));
		mAbPullToRefreshView.getFooterView()
				.setFooterProgressBarDrawable(
						this.getResources().getDrawable(
								R.drawable.progress_circular));

		mList = new ArrayList<list_zhibo>();
		myListViewAdapter = new list_zhibo_adapter(mActivity, mList);

		mListView
				.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Position 0 is the header view added below, so data rows are offset by
						// one. Tapping position 3 reads mList index 2, and a tap on the header is
						// ignored.
						if (position - 1 >= 0) {
							String url = mList.get(position-1).getimages();
							// FM音频地址处理
							if (!url.startsWith("http://")
									&& !url.startsWith("https://")) {
								url = "http://" + url;
							}
							// An address containing neither ".mp3" nor ".wav" is treated as a
							// stream and opened in Act_play_radio with url and title extras.
							// REORDER_TO_FRONT brings an existing instance forward instead of
							// stacking another one.
							if (url.lastIndexOf(".mp3") == -1
									&& url.lastIndexOf(".wav") == -1) {

								try {
									Intent it = new Intent(Act_playlist.this, Act_play_radio.class);
									it.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
									Bundle args = new Bundle();
									args.putString("url", url);
									args.putString("title",
											mList.get(position - 1).gettitle());
									it.putExtras(args);
									startActivity(it);
								} catch (Exception e) {
									e.printStackTrace();
									Toast.makeText(mContext, "播放器初始化失败，请稍后重试",
											Toast.LENGTH_SHORT).show();
								}
							} else {
								// A file-type address replaces the primary media list with this
								// single URI and plays index 0. The adapter then highlights the
								// tapped row through setSelectItem.
								MediaList list = mLibVLC
										.getPrimaryMediaList();
								list.clear();
								list.add(LibVLC.PathToURI(url));
								mLibVLC.playIndex(0);
								myListViewAdapter.setSelectItem(position - 1);
								myListViewAdapter.notifyDataSetChanged();
							}
						}
					}
				});
		LayoutInflater fg = LayoutInflater.from(this);// 实例化view
		View view = fg.inflate(R.layout.top_zhibo, null);
		// The header is added before the adapter is set and becomes row 0, which is where the
		// position-1 offset in the click handler comes from.
		mListView.addHeaderView(view);
		ImageView img_album = (ImageView) view.findViewById(R.id.img_album);
		TextView txt_title = (TextView) view.findViewById(R.id.txt_title);
		TextView txt_mark = (TextView) view.findViewById(R.id.txt_mark);
		TextView txt_lastupdate = (TextView) view
				.findViewById(R.id.txt_lastupdate);
		TextView txt_hits = (TextView) view.findViewById(R.id.txt_hits);
		TextView txt_player = (TextView) view.findViewById(R.id.txt_player);
		TextView txt_Tricks = (TextView) view.findViewById(R.id.txt_Tricks);
		mAbImageLoader.setLoadingView(mActivity
				.findViewById(R.id.progressBar));// 下载进度条
		// If display throws, the album image is hidden.
		try {
			mAbImageLoader.display(img_album, Cover);
		} catch (Exception e) {
			e.printStackTrace();
			img_album.setVisibility(View.GONE);
		}
		txt_title.setText(title);
		txt_mark.setText(Mark);
		txt_lastupdate.setText(last_update);
		txt_hits.setText(" 播放:" + Hites + "次");
		txt_player.setText(player);
		txt_Tricks.setText(" 共有：" + Tricks + "个");
		mListView.setAdapter(myListViewAdapter);
		// This dialog is removed when the first load succeeds or fails.
		AbDialogUtil.showProgressDialog(this, R.drawable.progress_circular,
				"正在查询...");
		refreshTask();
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
		// The LibVLC instance is released whenever the activity finishes, including the finish
		// call on the failed-initialisation path in onCreate.
		mLibVLC.destroy();
		super.finish();
	}

	/**
	 * 下载数据
	 */

	public void refreshTask() {
		// A refresh always restarts at page 1 and sends the page number as both toPageNo and page,
		// along with gId.
		currentPage = 1;
		AbRequestParams params = new AbRequestParams();
		params.put("cityCode", "11");
		params.put("toPageNo", String.valueOf(currentPage));
		params.put("page", String.valueOf(currentPage));
		params.put("gId", id + "");
		NetworkWeb web = NetworkWeb.newInstance(mActivity);
		web.getRadioItem(params, new AbHttpListener() {

			@Override
			public void onSuccess(List<?> newList) {
				// 获取数据成功会调用这里
				AbDialogUtil.removeDialog(mActivity);
				mList.clear();
				if (newList != null && newList.size() > 0) {

					mList.addAll((List<list_zhibo>) newList);
					// A non-empty result also pauses the application's shared service manager and
					// passes this playlist's items to its refreshMusicList; an empty result only
					// clears the view.
					MyApplication.mServiceManager.pause();
					MyApplication.mServiceManager
							.refreshMusicList(mList);
					newList.clear(); // 清空临时的数据
				}
				myListViewAdapter.notifyDataSetChanged();

				// Both the success and the failure path end the header animation, so the pull view
				// is not left in its refreshing state.
				mAbPullToRefreshView.onHeaderRefreshFinish();
			}

			@Override
			public void onFailure(String content) {
				AbDialogUtil.removeDialog(mActivity);
				AbToastUtil.showToast(mActivity, content);
				mAbPullToRefreshView.onHeaderRefreshFinish();
			}
		});
	}

	/**
	 * 添加数据
	 */
	public void loadMoreTask() {
		// Results are appended here; the service manager receives the list only on refresh.
		currentPage += 1;
		AbRequestParams params = new AbRequestParams();
		params.put("cityCode", "11");
		params.put("toPageNo", String.valueOf(currentPage));
		params.put("page", String.valueOf(currentPage));
		params.put("gId", id + "");
		NetworkWeb web = NetworkWeb.newInstance(mActivity);
		web.getRadioItem(params, new AbHttpListener() {

			@Override
			public void onSuccess(List<?> newList) {
				// 获取数据成功会调用这里
				AbDialogUtil.removeDialog(mActivity);

				if (newList != null && newList.size() > 0) {
					mList.addAll((List<list_zhibo>) newList);
					myListViewAdapter.notifyDataSetChanged();
					newList.clear(); // 清空临时的数据
				}

				mAbPullToRefreshView.onFooterLoadFinish();
			}

			@Override
			public void onFailure(String content) {
				AbToastUtil.showToast(mActivity, content);
				mAbPullToRefreshView.onFooterLoadFinish();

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

	/**
	 * Posts a collect request with the member id, collect type "5", this playlist's id as target,
	 * and the token. The progress dialog opens in onStart and is removed in onFinish, and the
	 * server's message is toasted on success or failure.
	 */
	private void collect() {
		AbRequestParams params = new AbRequestParams();
		params.put("memberId", application.mUser.getMemberId());
		params.put("collectType", "5");
		params.put("targetId", id + "");
		params.put("token", application.mUser.getAccessToken());
		NetworkWeb web = NetworkWeb.newInstance(this);
		web.collect(params, new AbHttpListener() {

			@Override
			public void onStart() {
				super.onStart();
				AbDialogUtil.showProgressDialog(Act_playlist.this,
						R.drawable.progress_circular, "正在收藏...");
			}

			@Override
			public void onSuccess(String content) {
				AbToastUtil.showToast(Act_playlist.this, content);
			}

			@Override
			public void onFailure(String content) {
				AbToastUtil.showToast(Act_playlist.this, content);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				AbDialogUtil.removeDialog(Act_playlist.this);
			}

		});
	}
}
