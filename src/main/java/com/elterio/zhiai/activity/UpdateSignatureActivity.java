/*
 * Edits one text value passed in extras and returns it trimmed. The length filter is installed
 * before the old text is set, so longer text is cut; with num 30, a 40-character value shows only
 * its first 30 characters.
 */
package com.elterio.zhiai.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import com.ab.activity.AbActivity;
import com.ab.view.titlebar.AbTitleBar;
import com.elterio.zhiai.R;
import com.elterio.zhiai.application.MyApplication;

/**
 * 修改一项文字资料：标题 title，原内容 mimecontent，最多 num 个字；
 * 保存时以 resultcode 返回，新内容放在 "result" 中
 */
public class UpdateSignatureActivity extends AbActivity {

	private EditText mEditText;
	private int resultcode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.act_update_signature);
		((MyApplication) abApplication).addActivity(this);

		Bundle bundle = getIntent().getExtras();
		// This value is used as the result code itself, so the caller tells fields apart by it;
		// leaving with back returns the usual cancel code instead.
		resultcode = bundle.getInt("resultcode");

		AbTitleBar mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setTitleText(bundle.getString("title"));
		mAbTitleBar.setLogo(R.drawable.button_selector_back);
		mAbTitleBar.setLogoLine(R.drawable.line);
		mAbTitleBar.setTitleBarBackgroundColor(getResources().getColor(R.color.pink));
		mAbTitleBar.setTitleTextSize(14);
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);

		mEditText = (EditText) findViewById(R.id.signature_content);
		// A missing num reads as 0, which admits no characters at all.
		mEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(bundle.getInt("num")) });
		mEditText.setText(bundle.getString("mimecontent"));

		findViewById(R.id.signature_save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent data = new Intent();
				data.putExtra("result", mEditText.getText().toString().trim());
				setResult(resultcode, data);
				finish();
			}
		});
	}
}
