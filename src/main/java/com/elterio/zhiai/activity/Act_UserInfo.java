/*
 * Shows the logged-in user's profile, loaded once in onCreate from the host's /User/GetMyInfo
 * endpoint using the access token, and lets the user change the avatar or the true name. For the
 * avatar, ShowPickDialog starts either the gallery or the camera; onActivityResult sends either
 * image to startPhotoZoom, and the cropped bitmap that comes back is written by savePicture to
 * temp.jpg. Request code 8 sends the true name to UpdateSignatureActivity and back. Guests who tap
 * the avatar or the name row are sent to ActLogin. The exit button clears the login and finishes
 * the activities, and onDestroy deletes the temporary images.
 */
package com.elterio.zhiai.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.image.AbImageLoader;
import com.ab.util.AbDialogUtil;
import com.ab.util.AbJsonUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.titlebar.AbTitleBar;
import com.elterio.util.SexySlipButton;
import com.elterio.zhiai.R;
import com.elterio.zhiai.web.NetworkWeb;
import com.elterio.zhiai.application.MyApplication;
import com.elterio.zhiai.model.MemberInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class Act_UserInfo extends AbActivity {

	/**
	 * Equal to 0, the value of Activity.RESULT_CANCELED, so onActivityResult uses it to skip
	 * cancelled results.
	 */
	private static final int NONE = 0;
	/**
	 * PHOTO_SUCCESS, CAMERA_SUCCESS and PHOTORESOULT are distinct request codes that
	 * onActivityResult uses to route gallery, camera and crop results.
	 */
	private static final int PHOTO_SUCCESS = 1;
	private static final int CAMERA_SUCCESS = 2;
	private static final int PHOTORESOULT = 3;
	public static final String IMAGE_UNSPECIFIED = "image/*";
	private static final String TAG = "HttpActivity";

	private MyApplication application = null;
	private Activity mActivity = null;

	private ImageView head_img; // 头像

	private AbImageLoader mAbImageLoader = null;

	private AbHttpUtil mAbHttpUtil = null;

	private SexySlipButton show_sex; // 显示性别开关

	RelativeLayout txt_feedback; // 反馈信息布局
	private TextView txt_username, txt_truename, txt_tel, txt_sex;
	private Button complete_userinfo; // 完善
	private Button btn_exit; // 退出按钮
	/**
	 * Set only by a resultCode-200 response and null until then; it is the "User" extra passed to
	 * ActCompleteInformation.
	 */
	private MemberInfo userInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.act_user);
		application = (MyApplication) abApplication;
		application.addActivity(this);
		mActivity = this;

		AbTitleBar mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setTitleText(R.string.me);
		mAbTitleBar.setLogo(R.drawable.button_selector_back);
		mAbTitleBar.setLogoLine(R.drawable.line);
		int mycolor = getResources().getColor(R.color.pink);
		mAbTitleBar.setTitleBarBackgroundColor(mycolor);
		mAbTitleBar.setTitleTextSize(14);
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
		mAbTitleBar.setTitleTextMargin(-80, 0, 0, 0);

		// Avatar images are limited to 200×200, with separate placeholder images for the loading,
		// error and empty states.
		mAbImageLoader = new AbImageLoader(mActivity);
		mAbImageLoader.setMaxWidth(200);
		mAbImageLoader.setMaxHeight(200);
		mAbImageLoader.setLoadingImage(R.drawable.image_loading);
		mAbImageLoader.setErrorImage(R.drawable.image_error);
		mAbImageLoader.setEmptyImage(R.drawable.image_empty);

		txt_username = (TextView) findViewById(R.id.txt_username);
		txt_truename = (TextView) findViewById(R.id.txt_truename);
		txt_sex = (TextView) findViewById(R.id.txt_sex);
		txt_tel = (TextView) findViewById(R.id.txt_tel);
		show_sex = (SexySlipButton) findViewById(R.id.show_sex);

		head_img = (ImageView) findViewById(R.id.head_img);
		txt_feedback = (RelativeLayout) findViewById(R.id.txt_feedback);
		complete_userinfo = (Button) findViewById(R.id.complete_userinfo);
		btn_exit = (Button) findViewById(R.id.btn_exit);
		mAbHttpUtil = AbHttpUtil.getInstance(this);

		// Timeout in milliseconds for the profile request.
		mAbHttpUtil.setTimeout(10000);

		setListener();
		init_userinfo();
	}

	/**
	 * Must run after the findViewById calls in onCreate, because every listener here is attached
	 * to those views.
	 */
	private void setListener() {
		// 性别开关监听
		show_sex.SetOnChangedListener(new SexySlipButton.OnChangedListener() {

			@Override
			public void OnChanged(boolean CheckState) {
				// Changes only the displayed text, true to 男 and false to 女; nothing is sent to
				// the server.
				if (CheckState) {
					txt_sex.setText("男");
				} else {
					txt_sex.setText("女");
				}

			}
		});
		// 头像点击监听
		head_img.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				// Only logged-in users get the picker; everyone else is sent to the login screen.
				if (application.mUser.isLoginUser()) {
					// 弹出对话框
					ShowPickDialog();
				} else {
					Intent intent = new Intent(mActivity, ActLogin.class);
					startActivity(intent);
				}
			}
		});
		// 跳转至 修改真实姓名页面
		txt_feedback.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				if (application.mUser.isLoginUser()) {
					String truename = txt_truename.getText().toString().trim();
					Intent intent = new Intent(mActivity,
							UpdateSignatureActivity.class);
					Bundle bundle = new Bundle();
					// Code 8 is both placed in the bundle and used as the request code;
					// onActivityResult reads the "result" extra back for this code.
					bundle.putInt("resultcode", 8);
					bundle.putString("title", "真实姓名");
					bundle.putString("mimecontent", truename);
					bundle.putInt("num", 15);
					intent.putExtras(bundle);
					startActivityForResult(intent, 8);
				} else {
					Intent intent = new Intent(mActivity, ActLogin.class);
					startActivity(intent);
				}
			}
		});

		// 跳转至 修改或完善个人信息页面
		complete_userinfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Act_UserInfo.this,
						ActCompleteInformation.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("User", userInfo);
				intent.putExtras(bundle);
				startActivity(intent);
				// Finishes this screen after starting the editor, so it is not left on the back
				// stack.
				finish();
			}
		});
		// 退出按钮
		btn_exit.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Clears the login params before finishing the activities.
				application.clearLoginParams();
				
				application.finishAllActivity();
			}
		});
	}

	private void init_userinfo() {
		// Builds the URL from NetworkWeb.getHost and passes the token as a query parameter.
		String urlString = NetworkWeb.getHost() + "/User/GetMyInfo?Token="+application.mUser.getAccessToken();
		mAbHttpUtil.get(urlString, new AbStringHttpResponseListener() {
			@Override
			public void onStart() {
				Log.d(TAG, "onStart");
				// The dialog shown here is removed in onFinish, which pairs it with every request
				// outcome.
				AbDialogUtil.showProgressDialog(mActivity, 0, "正在查询...");
			}

			@Override
			public void onFinish() {
				Log.d(TAG, "onFinish");
				AbDialogUtil.removeDialog(mActivity);
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				Log.d("用户信息", "用户信息：" + content);
				MemberInfo result = AbJsonUtil.fromJson(content,
						MemberInfo.class);
				if (result != null && !"".equals(result)) {
					// Only a resultCode of 200 fills in the username, avatar and userInfo; any
					// other code leaves the screen unchanged.
					if (result.getResultCode() == 200) {
						txt_username.setText(result.getUserName());
						String imageUrl = result.getHeadImg();
						userInfo = result;
						// Loads headImg through the loader, so its size limits and placeholders
						// apply.
						mAbImageLoader.display(head_img, imageUrl);
					}
					AbDialogUtil.removeDialog(mActivity);
				}
			}

			// 接口失败
			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
				Log.d(TAG, "onFailure");
				// Shows the throwable's message as a toast.
				AbToastUtil.showToast(mActivity, error.getMessage());
				AbDialogUtil.removeDialog(mActivity);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Skips every cancelled result, whatever the request code.
		if (resultCode != NONE) {

			// Does not rely on data: the photo is read back from the superspace.jpg file named in
			// EXTRA_OUTPUT in ShowPickDialog.
			if (requestCode == CAMERA_SUCCESS) {

				File picture = new File(Environment.getExternalStorageDirectory() + "/superspace.jpg");

				startPhotoZoom(Uri.fromFile(picture));

			}
			if (data != null) {
				if (requestCode == PHOTO_SUCCESS) {

					Uri uri = data.getData();

					// Sends the picked gallery image straight to cropping.
					startPhotoZoom(uri);

				}
				if (requestCode == PHOTORESOULT) {

					Bundle extras = data.getExtras();
					if (extras != null) {
						// The crop returns the bitmap in the "data" extra because startPhotoZoom
						// sets return-data to true.
						Bitmap photo = extras.getParcelable("data");
						savePicture(photo);
					}
				}
				// Matches the request code used by the txt_feedback listener.
				if (requestCode == 8) {
					String intro = data.getStringExtra("result");
					txt_truename.setText(intro);

				}
			}
		}
	}

	/**
	 * 选择头像来源的对话框
	 */

	private void ShowPickDialog() {

		new AlertDialog.Builder(this)
				.setTitle("设置头像...")

				.setNegativeButton("相册", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						dialog.dismiss();

						Intent intent = new Intent(Intent.ACTION_PICK, null);

						intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);

						startActivityForResult(intent, PHOTO_SUCCESS);

					}

				})

				.setPositiveButton("拍照", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int whichButton) {

						dialog.dismiss();

						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

						// The camera writes its photo to this file, the same path that
						// onActivityResult reads back.
						intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment
								.getExternalStorageDirectory(), "superspace.jpg")));

						startActivityForResult(intent, CAMERA_SUCCESS);
					}
				}).show();
	}

	/**
	 * 保存图片到SD卡，名字命名为temp.jpg
	 * 
	 * @param bitmap
	 */
	@SuppressLint("SdCardPath")
	public void savePicture(Bitmap bitmap) {
		// Writes the file only when external storage is mounted; otherwise the bitmap is dropped.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			String path = Environment.getExternalStorageDirectory() + "/temp.jpg";
			FileOutputStream b = null;
			try {
				b = new FileOutputStream(path);
				// Compresses to JPEG at quality 100, the maximum.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, b);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				// Flushes and closes the stream in finally, so it is closed even when an exception
				// occurs.
				if (b != null) {
					try {
						b.flush();
						b.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

		}
	}

	/**
	 * 裁剪图片方法
	 */

	public void startPhotoZoom(Uri uri) {
		// Crops to a 1:1 square of 640×640 and returns the result as a bitmap in the extras
		// instead of a file.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");

		// 下面这个crop = true是设置在开启的Intent中设置显示的VIEW可裁剪
		intent.putExtra("crop", "true");

		// aspectX aspectY 是宽高的比例，这里设置正方形
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);

		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 640);
		intent.putExtra("outputY", 640);
		intent.putExtra("return-data", true);
		// The result comes back as PHOTORESOULT and goes on to savePicture.
		startActivityForResult(intent, PHOTORESOULT);
	}

	// 删除旧的临时图片文件
	private void scanOldImageFile() {
		File f = new File(Environment.getExternalStorageDirectory(), "/myImage/newtemp.jpg");
		File f1 = new File(Environment.getExternalStorageDirectory(), "/temp.jpg");
		// If either file exists, both are deleted; deleting a file that is missing just returns
		// false.
		if (f.exists() || f1.exists()) {
			f.delete();
			f1.delete();
		}
	}

	/**
	 * 返回临时图片的路径
	 * 
	 * @return
	 */
	private String getImagePath() {

		File file = new File(Environment.getExternalStorageDirectory(), "/myImage/temp.jpg");

		return file.getAbsolutePath();
	}

	@Override
	public void onDestroy() {
		// Removes the temporary images before the superclass tears the activity down.
		scanOldImageFile();
		super.onDestroy();
	}
}
