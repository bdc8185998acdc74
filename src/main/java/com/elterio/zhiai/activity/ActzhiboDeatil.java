/*
 * Shows and plays one live programme chosen by the id extra. onCreate opens a progress dialog and
 * calls loadTask, which fetches the programme list and looks the id up with
 * MusicControl.seekPosInListById. On a match, the three text views are filled and the item's
 * getimages() string is handed to play(). A miss or a failed request shows a message instead.
 * onDestroy stops the player if play() got as far as obtaining it.
 */
package com.elterio.zhiai.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpListener;
import com.ab.http.AbRequestParams;
import com.ab.util.AbDialogUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.titlebar.AbTitleBar;
import com.elterio.zhiai.R;
import com.elterio.zhiai.Service.MusicControl;
import com.elterio.zhiai.application.MyApplication;
import com.elterio.zhiai.model.list_zhibo;
import com.elterio.zhiai.web.NetworkWeb;

import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.LibVlcException;

import java.util.List;

/**
 * 直播详情：按 ActZhibo 传来的 id 在直播列表中找到节目，显示并播放
 */
public class ActzhiboDeatil extends AbActivity {

	private Activity mActivity = null;
	private int id;
	private TextView txt_title, txt_time, txt_content;
	private LibVLC mLibVLC;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.act_zhibo_detail);
		((MyApplication) abApplication).addActivity(this);
		mActivity = this;

		AbTitleBar mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setTitleText(R.string.zhibo);
		mAbTitleBar.setLogo(R.drawable.button_selector_back);
		mAbTitleBar.setLogoLine(R.drawable.line);
		mAbTitleBar.setTitleBarBackgroundColor(getResources().getColor(R.color.pink));
		mAbTitleBar.setTitleTextSize(14);
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);

		txt_title = (TextView) findViewById(R.id.zhibo_title);
		txt_time = (TextView) findViewById(R.id.zhibo_time);
		txt_content = (TextView) findViewById(R.id.zhibo_content);

		// Defaults to -1 when the extra is missing.
		id = getIntent().getIntExtra("id", -1);
		AbDialogUtil.showProgressDialog(this, R.drawable.progress_circular, "正在查询...");
		loadTask();
	}

	private void loadTask() {
		AbRequestParams params = new AbRequestParams();
		params.put("cityCode", "11");
		// Only page 1 is requested, so a programme that is not on that page shows as not found.
		params.put("toPageNo", "1");
		NetworkWeb.newInstance(mActivity).get_zhibolist(params, new AbHttpListener() {
			@Override
			public void onSuccess(List<?> newList) {
				// Both callbacks close the dialog that onCreate opened.
				AbDialogUtil.removeDialog(mActivity);
				List<list_zhibo> list = (List<list_zhibo>) newList;
				int pos = MusicControl.seekPosInListById(list, id);
				// A negative position means no item matched the id.
				if (pos < 0) {
					txt_title.setText("未找到该节目");
					AbToastUtil.showToast(mActivity, "未找到该节目");
					return;
				}
				list_zhibo item = list.get(pos);
				txt_title.setText(item.gettitle());
				txt_time.setText(item.gettime());
				txt_content.setText(item.getcontent());
				// The getimages() value is used as the media location to play.
				play(item.getimages());
			}

			@Override
			public void onFailure(String content) {
				AbDialogUtil.removeDialog(mActivity);
				AbToastUtil.showToast(mActivity, content);
			}
		});
	}

	private void play(String url) {
		try {
			mLibVLC = LibVLC.getInstance();
			mLibVLC.init(this);
			mLibVLC.playMRL(url);
		} catch (LibVlcException e) {
			// The text stays on screen, and only the player error is reported.
			AbToastUtil.showToast(mActivity, "初始化播放器失败！");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Null when no item was found, the request failed, or getInstance threw.
		if (mLibVLC != null) {
			mLibVLC.stop();
		}
	}
}
