/*
 * Binds a list of list_common posts to rows of the list_show layout and connects each row's
 * actions to server calls and screens. getView fills in the avatar, name, date, text and counts,
 * and turns the comma-separated photo list into an imgGridAdapter grid. It also attaches fresh
 * listeners: the praise area sends SetPraise and shows the returned count, the owner-only delete
 * label sends delpage and removes the post from mList, the share area calls showShare, and a tap
 * on the row opens ActAskDeatil. showShare hands the text, first photo and link to
 * ShareContentCustomizeDemo, which fills the share parameters per platform. The fields mArticle,
 * mImgList and myGridViewAdapter are overwritten on each bind and hold only the last row drawn.
 */
package com.elterio.zhiai.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.weibo.TencentWeibo;

import com.ab.http.AbHttpListener;
import com.ab.http.AbRequestParams;
import com.ab.image.AbImageLoader;
import com.ab.util.AbToastUtil;
import com.ab.util.AbViewUtil;
import com.github.snowdream.android.util.Log;
import com.elterio.zhiai.R;
import com.elterio.zhiai.activity.ActAskDeatil;
import com.elterio.zhiai.application.MyApplication;
import com.elterio.zhiai.model.list_common;
import com.elterio.zhiai.model.list_img;
import com.elterio.zhiai.web.NetworkWeb;
import com.elterio.zhiai.widget.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

public class list_show_adapter extends BaseAdapter {

	private Context mContext;
	private List<list_common> mList;

	/**
	 * Post of the most recent getView call only; the listeners do not read it, they use the
	 * Item_Up_text tag or mList.get(position).
	 */
	list_common mArticle;
	MyApplication application = null;
	private imgGridAdapter myGridViewAdapter = null;
	private AbImageLoader mAbImageLoader = null;
	private ArrayList<String> mPhotoList = new ArrayList<String>();
	private boolean upFlag = false;
	/**
	 * Replaced by a new list on every bind and handed to that row's grid adapter, so each visible
	 * grid keeps its own list.
	 */
	private ArrayList<list_img> mImgList = null;

	/**
	 * Keeps the caller's list by reference, so a caller that changes it must call
	 * notifyDataSetChanged; the application context must be a MyApplication or the cast throws
	 * ClassCastException.
	 */
	public list_show_adapter(Context mContext, List<list_common> mList) {
		this.mContext = mContext;
		this.mList = mList;
		this.application = (MyApplication) mContext.getApplicationContext();

		mAbImageLoader = new AbImageLoader(mContext);
		mAbImageLoader.setMaxWidth(95);
		mAbImageLoader.setMaxHeight(95);
		mAbImageLoader.setLoadingImage(R.drawable.image_loading);
		mAbImageLoader.setErrorImage(R.drawable.image_error);
		mAbImageLoader.setEmptyImage(R.drawable.image_empty);

	}

	public int getCount() {
		// A null list is shown as zero rows.
		return (mList == null) ? 0 : mList.size();

	}

	public Object getItem(int position) {
		return mList.get(position);
	}

	public long getItemId(int position) {
		// The id is just the position, so it shifts when a post before it is removed.
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		// The click listeners are attached again on every bind, so a recycled row never keeps an
		// old position.
		final ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.list_show, parent,false);
			holder = new ViewHolder();
			holder.Item_Up = (LinearLayout)convertView.findViewById(R.id.Item_Up);
			holder.Item_Down = (LinearLayout)convertView.findViewById(R.id.Item_Down);
			holder.Item_UserHead = (ImageView) convertView.findViewById(R.id.Item_UserHead);
			holder.Item_UserName = (TextView) convertView.findViewById(R.id.Item_UserName);
			holder.item_time = (TextView) convertView.findViewById(R.id.item_time);
			holder.Item_MainText = (TextView) convertView.findViewById(R.id.Item_MainText);
			holder.gridview_test = (NoScrollGridView) convertView.findViewById(R.id.gridview_test);
			holder.Item_classname = (TextView)convertView.findViewById(R.id.Item_classname);
			holder.Item_Up_text = (TextView) convertView.findViewById(R.id.Item_Up_text);
			holder.Item_Down_text = (TextView) convertView.findViewById(R.id.Item_Down_text);
			holder.ll_img = (LinearLayout) convertView.findViewById(R.id.ll_img);
			holder.Item_Share = (LinearLayout) convertView.findViewById(R.id.Item_Share);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The image loader is shared by every row, so its loading view is pointed at the current
		// row's progressBar before each use.
		mAbImageLoader.setLoadingView(convertView.findViewById(R.id.progressBar));
		mArticle = mList.get(position);
		String imageUrl = mArticle.getPhotoList();
		mImgList = new ArrayList<list_img>();

		// String.split drops trailing empty parts: "a.jpg,b.jpg" gives two URLs, "a.jpg,," gives
		// one, and "" gives a single empty string; getPhotoList must not return null.
		String[] tmp = imageUrl.split(",");
		for (int i = 0; i < tmp.length; i++) {
			mPhotoList.add(tmp[i]);
			list_img img_t = new list_img();
			img_t.setHeadUrl(tmp[i]);
			mImgList.add(img_t);
		}
		// An empty photo list comes back from split as one empty string, and that case hides the
		// grid.
		if (tmp.length==1  && tmp[0].equalsIgnoreCase("")) {
			holder.gridview_test.setVisibility(View.GONE);

		} else {
			holder.gridview_test.setVisibility(View.VISIBLE);
			holder.gridview_test.setColumnWidth(AbViewUtil.scaleTextValue(mContext, 200));
			holder.gridview_test.setGravity(Gravity.CENTER);
			// At most three columns: one photo gives 1 column, two give 2, five give 3.
			int clo = 3;
			if (tmp.length < 3) {
				clo = tmp.length;
			}
			holder.gridview_test.setNumColumns(clo);
			myGridViewAdapter = new imgGridAdapter(mContext, mImgList,R.layout.item_grid, new String[] { "itemsIcon" }, new int[] { R.id.itemsIcon });
			holder.gridview_test.setAdapter(myGridViewAdapter);
		}
		String headimg = mArticle.getHeadImg();
		mAbImageLoader.display(holder.Item_UserHead, headimg);
		holder.Item_UserName.setText(mArticle.getUserName());
		holder.item_time.setText(mArticle.getDate());
		holder.Item_MainText.setText(mArticle.getDescription());

		// A logged-out user compares against "", so the delete label then shows only on posts
		// whose author name is empty; getUserName on the post must not be null.
		String username = "";
		if (application.mUser.isLoginUser()) {
			username = application.mUser.getUserName();
		}
		if (mArticle.getUserName().equalsIgnoreCase(username)) {
			holder.Item_classname.setVisibility(View.VISIBLE);
			holder.Item_classname.setText("删除");
		} else {
			holder.Item_classname.setVisibility(View.GONE);
		}
		
		// Concatenating with "" passes text to setText; an int count passed alone would be taken
		// by TextView.setText(int) as a string resource id.
		holder.Item_Up_text.setText(""+mArticle.getPraiseNum());
		
		// The bound post is stored on the view so the share listener reads the post this row now
		// shows.
		holder.Item_Up_text.setTag(mArticle);
		holder.Item_Down_text.setText(""+mArticle.getCommentNum());
		
		holder.Item_Share.setOnClickListener(new OnClickListener() {
			 public void onClick(View v)
			 {
				 list_common  tag = (list_common) holder.Item_Up_text.getTag();
				 String shareUrl = tag.getBrowserUrl();
				 // The -1 limit keeps empty parts, so index 0 always exists: "a.jpg,b.jpg" shares
				 // "a.jpg", and "" shares an empty picture URL.
				 showShare(tag.getDescription(),tag.getPhotoList().split(",", -1)[0],shareUrl);
			 }
		 });
		
		holder.Item_Up.setOnClickListener(new OnClickListener() {
			 public void onClick(View v)
			 {
			 AbRequestParams params = new AbRequestParams();
			 // The post tapped now; the list may change before the server replies.
			 final list_common item = mList.get(position);
			 // The token is read when the user taps, so it reflects the user logged in at that
			 // moment.
			 params.put("token", application.mUser.getAccessToken());
			 params.put("ArtID", ""+ item.getArtID());
			 NetworkWeb web = NetworkWeb.newInstance(mContext);
			 web.SetPraise(params,new AbHttpListener() {
				 @Override
				 public void onSuccess(String content) {
					 // The reply body is shown as the new count as it is; the post's own praise
					 // number is not changed, so a later rebind shows getPraiseNum again.
					 holder.Item_Up_text.setText("" + content);
					 Log.i("点赞", "onSuccess=  ,ArtID = " + item.getArtID() + " ,prisenum = " + content);
				 }
				 
				 @Override
				 public void onFailure(String content) {
					 AbToastUtil.showToast(mContext, content);
					 Log.i("点赞", "onFailure=  ,content= " + content);
				 }
			 });
			 }
		 });
		
		
		 holder.Item_classname.setOnClickListener(new OnClickListener() {
			 public void onClick(View v) {
			 AbRequestParams params = new AbRequestParams();
			 // The post tapped now; the list may change before the server replies.
			 final list_common item = mList.get(position);
			 params.put("token", application.mUser.getAccessToken());
			 params.put("ArtID", "" + item.getArtID());
			 params.put("itemtype", "1");
			 
			 NetworkWeb web = NetworkWeb.newInstance(mContext);
			 web.delpage(params, new AbHttpListener() {
				 
				 @Override
				 public void onSuccess(String token) {
					 // On success the server's reply text is shown as the toast.
					 AbToastUtil.showToast(mContext, token);
					 // Removes the deleted post itself from the same list passed to the
					 // constructor, wherever it now stands, then redraws.
					 mList.remove(item);
					 notifyDataSetChanged();
				 }

				 @Override
				 public void onFailure(String content) {
					 AbToastUtil.showToast(mContext, content);
				 }
			 });
			 }
		 });
		
		// Copies every field of the tapped post into extras; several go out twice under two keys
		// ("content"/"Description", "time"/"Date", "images"/"ImageUrl", "username"/"UserName").
		convertView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("id", mList.get(position).getArtID());
				intent.putExtra("username", mList.get(position).getUserName());
				intent.putExtra("content", mList.get(position).getDescription());
				intent.putExtra("time", mList.get(position).getDate());
				intent.putExtra("images", mList.get(position).getImageUrl());
				intent.putExtra("BrowserUrl", mList.get(position).getBrowserUrl());
				intent.putExtra("ClassID", mList.get(position).getClassID());
				intent.putExtra("ClassName", mList.get(position).getClassName());
				intent.putExtra("CommentNum", mList.get(position).getCommentNum());
				intent.putExtra("Date", mList.get(position).getDate());
				intent.putExtra("Description", mList.get(position).getDescription());
				intent.putExtra("HeadImg", mList.get(position).getHeadImg());
				intent.putExtra("Hits", mList.get(position).getHits());
				intent.putExtra("ImageUrl", mList.get(position).getImageUrl());
				intent.putExtra("Mark", mList.get(position).getMark());
				intent.putExtra("MemberID", mList.get(position).getMemberID());
				intent.putExtra("PhotoList", mList.get(position).getPhotoList());
				intent.putExtra("PraiseNum", mList.get(position).getPraiseNum());
				intent.putExtra("ShareUrl", mList.get(position).getShareUrl());
				intent.putExtra("SubTitle", mList.get(position).getSubTitle());
				intent.putExtra("Title", mList.get(position).getTitle());
				intent.putExtra("UserName", mList.get(position).getUserName());
				intent.setClass(mContext, ActAskDeatil.class);
				mContext.startActivity(intent);
			}
		});
		
		
		return convertView;

	}
	/**
	 * Initialises the share SDK on every call and turns off SSO for OnekeyShare authorisation
	 * while turning it on for Sina Weibo. It also removes any valid Tencent Weibo account before
	 * the share UI opens, so that platform asks for authorisation again each time.
	 */
	private void showShare(String content,String picurl,String shareurl) {
		  ShareSDK.initSDK(mContext); 
		  OnekeyShare oks = new OnekeyShare();
		 oks.disableSSOWhenAuthorize(); 

         ShareSDK.getPlatform(mContext, SinaWeibo.NAME).SSOSetting(true);
         
         Platform tencentWeibo = ShareSDK.getPlatform(mContext, TencentWeibo.NAME);
            if (tencentWeibo.isValid()) {
                tencentWeibo.removeAccount();
            }

		  oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo(content,picurl,shareurl)); 
		// 启动分享GUI
		 oks.show(mContext);
		 
	}

	/**
	 * Called by OnekeyShare for the platform the user picks. It puts the post text into title,
	 * site and text, and the link into both URLs. The image URL is set for every platform except
	 * Sina Weibo.
	 */
	public class ShareContentCustomizeDemo implements ShareContentCustomizeCallback {
		private String content;
		private String strPicUrl;
		private String shareurl;

		public ShareContentCustomizeDemo(String content, String picUrl,String shareurl) {
			this.strPicUrl = picUrl;
			this.content = content;
			this.shareurl = shareurl;
		}

		public void onShare(Platform platform,final Platform.ShareParams paramsToShare) {
			 paramsToShare.setTitle(content);
			 paramsToShare.setTitleUrl(shareurl);
			 paramsToShare.setSite(content);
			 paramsToShare.setSiteUrl(shareurl);
			 paramsToShare.setText(content);
			 
			 
			 if(SinaWeibo.NAME.equals(platform.getName())){  // 新浪微博不加图片参数
			 }else{ 
				 paramsToShare.setImageUrl(strPicUrl); 
			 }
		}
	}
	
	/**
	 * Holds the views found once per inflated row; it is stored as the row's tag and read back
	 * when the row is recycled.
	 */
	static class ViewHolder {
		LinearLayout Item_Up;
		ImageView Item_Up_img;
		TextView Item_Up_text;
		LinearLayout Item_Down;
		TextView Item_Down_text;
		ImageView Item_UserHead;
		TextView Item_UserName;
		NoScrollGridView gridview_test;
		TextView item_time;
		TextView Item_MainText;
		LinearLayout ll_img;
		TextView Item_classname;
		LinearLayout Item_Share;
	}

}
