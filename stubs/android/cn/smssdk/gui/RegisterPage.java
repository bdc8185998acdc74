// Stand-in for SMSSDK's RegisterPage: a plain dialog asks for the phone number; confirming reports
// it as checked (result -1, data {"country": "86", "phone": number}). No SMS is sent.
package cn.smssdk.gui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;

import java.util.HashMap;

import cn.smssdk.EventHandler;

public class RegisterPage {
	private EventHandler callback;

	public void setRegisterCallback(EventHandler callback) {
		this.callback = callback;
	}

	public void show(Context context) {
		final EditText phone = new EditText(context);
		phone.setInputType(InputType.TYPE_CLASS_PHONE);
		new AlertDialog.Builder(context)
				.setTitle("短信验证")
				.setMessage("请输入手机号码")
				.setView(phone)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						HashMap<String, Object> data = new HashMap<String, Object>();
						data.put("country", "86");
						data.put("phone", phone.getText().toString());
						if (callback != null) {
							callback.afterEvent(3, -1, data);
						}
					}
				})
				.setNegativeButton("取消", null)
				.show();
	}
}
