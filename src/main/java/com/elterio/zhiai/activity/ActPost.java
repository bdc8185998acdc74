/*
 * Posts the typed text to the server under the class and item ids from the launching intent. The
 * send tap runs send(), which rejects empty input and then posts a form with the user's access
 * token. The progress dialog lasts from onStart to onFinish. Only a resultCode of 200 returns
 * RESULT_OK and closes the screen.
 */
package com.elterio.zhiai.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbDialogUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.titlebar.AbTitleBar;
import com.elterio.zhiai.R;
import com.elterio.zhiai.application.MyApplication;
import com.elterio.zhiai.web.NetworkWeb;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发帖：在 ClassID 分类下发表新帖（id 为 -1），成功后关闭
 */
public class ActPost extends AbActivity {

	MyApplication application = null;
	private Activity mActivity = null;
	private EditText mEditText;
	private int ClassID;
	private int id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.act_post);
		application = (MyApplication) abApplication;
		application.addActivity(this);
		mActivity = this;

		AbTitleBar mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setTitleText("发表");
		mAbTitleBar.setLogo(R.drawable.button_selector_back);
		mAbTitleBar.setLogoLine(R.drawable.line);
		mAbTitleBar.setTitleBarBackgroundColor(getResources().getColor(R.color.pink));
		mAbTitleBar.setTitleTextSize(14);
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);

		// A missing ClassID extra gives class 0.
		ClassID = getIntent().getIntExtra("ClassID", 0);
		id = getIntent().getIntExtra("id", -1);

		mEditText = (EditText) findViewById(R.id.post_content);
		findViewById(R.id.post_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send();
			}
		});
	}

	private void send() {
		String content = mEditText.getText().toString().trim();
		// Text is trimmed first, so input that is only whitespace counts as empty and nothing is
		// sent.
		if (content.length() == 0) {
			AbToastUtil.showToast(mActivity, "请输入内容");
			return;
		}
		AbRequestParams params = new AbRequestParams();
		params.put("classid", String.valueOf(ClassID));
		// A missing id extra sends artid -1, and targetid is always "0".
		params.put("artid", String.valueOf(id));
		params.put("targetid", "0");
		params.put("content", content);
		params.put("token", application.mUser.getAccessToken());
		AbHttpUtil.getInstance(this).post(NetworkWeb.getHost() + "/items/PublicItem", params,
				new AbStringHttpResponseListener() {
					@Override
					public void onStart() {
						AbDialogUtil.showProgressDialog(mActivity, R.drawable.progress_circular, "正在发表...");
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						try {
							JSONObject json = new JSONObject(content);
							// The server's message is shown whatever the code, so a refusal is
							// still explained to the user.
							AbToastUtil.showToast(mActivity, json.optString("resultMessage"));
							if (json.optInt("resultCode") == 200) {
								setResult(RESULT_OK);
								finish();
							}
						} catch (JSONException e) {
							// A reply that is not valid JSON is reported as a failed post.
							AbToastUtil.showToast(mActivity, "发表失败");
						}
					}

					@Override
					public void onFailure(int statusCode, String content, Throwable error) {
						AbToastUtil.showToast(mActivity, "网络连接失败");
					}

					@Override
					public void onFinish() {
						// This closes the dialog that onStart opened.
						AbDialogUtil.removeDialog(mActivity);
					}
				});
	}
}
