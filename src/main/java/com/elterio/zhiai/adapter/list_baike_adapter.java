/*
 * Lists encyclopedia-style articles from list_common items and shows the first article larger.
 * When row 0 is inflated fresh, it uses the list_baike1 layout and records that item's article ID
 * in artid. After that, every bind that receives a recycled view inflates a new row anyway,
 * picking list_baike1 if the item's ID equals artid and list_baike otherwise, because a recycled
 * view may carry either layout. A shared AbImageLoader capped at 300 pixels loads each row's
 * picture, and titles are cut shorter in the normal layout than in the featured one.
 */
package com.elterio.zhiai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.image.AbImageLoader;
import com.elterio.zhiai.R;
import com.elterio.zhiai.model.list_common;

import java.util.List;

/**
 * 百科列表
 * 
 */

public class list_baike_adapter extends BaseAdapter {
	private Context mContext;
	private List<list_common> mList;
	private AbImageLoader mAbImageLoader = null;
	private boolean upFlag = false;
	/**
	 * Article ID of the featured item; stays 0 until row 0 is first inflated from scratch.
	 */
	int artid=0;


	public list_baike_adapter(Context context, List<list_common> list) {
		this.mContext = context;
		mList = list;
		// 初始化图片加载器
		mAbImageLoader = new AbImageLoader(mContext);
		mAbImageLoader.setMaxWidth(300);
		mAbImageLoader.setMaxHeight(300);
		mAbImageLoader.setLoadingImage(R.drawable.image_loading);
		mAbImageLoader.setErrorImage(R.drawable.image_error);
		mAbImageLoader.setEmptyImage(R.drawable.image_empty);
	}

	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	public Object getItem(int position) {
		return mList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}


	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		list_common mArticle = mList.get(position);
		if (convertView == null) {
			//第一张特殊显示
			if((position==0)&(upFlag==false)) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.list_baike1, parent,false);
				artid = mArticle.getArtID();
				
			} else
			{
				convertView = LayoutInflater.from(mContext).inflate(R.layout.list_baike, parent,false);
			}
			holder = new ViewHolder();
			holder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
			holder.img_left = (ImageView) convertView.findViewById(R.id.img_left);
			holder.txt_title = (TextView) convertView.findViewById(R.id.txt_title);
			holder.txt_content = (TextView) convertView.findViewById(R.id.txt_content);
			convertView.setTag(holder);	
		}else{
			//第一张特殊显示
			if(artid!=mArticle.getArtID()) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.list_baike, parent,false);
				
				holder = new ViewHolder();
				holder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
				holder.img_left = (ImageView) convertView.findViewById(R.id.img_left);
				holder.txt_title = (TextView) convertView.findViewById(R.id.txt_title);
				holder.txt_content = (TextView) convertView.findViewById(R.id.txt_content);
				convertView.setTag(holder);	
			} else
			{
				convertView = LayoutInflater.from(mContext).inflate(R.layout.list_baike1, parent,false);
				
				holder = new ViewHolder();
				holder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
				holder.img_left = (ImageView) convertView.findViewById(R.id.img_left);
				holder.txt_title = (TextView) convertView.findViewById(R.id.txt_title);
				holder.txt_content = (TextView) convertView.findViewById(R.id.txt_content);
				convertView.setTag(holder);	
			}
		}

		String imageUrl = mArticle.getImageUrl();
		//设置进度环
		mAbImageLoader.setLoadingView(convertView.findViewById(R.id.progressBar));
		mAbImageLoader.display(holder.img_left, imageUrl);
		
		//如果没有图片，就不显示图片
		if(imageUrl.equalsIgnoreCase("")) {
			holder.img_left.setVisibility(View.GONE);
		}
		
		holder.txt_date.setText(mArticle.getDate());  
		
		holder.txt_content.setText(mArticle.getMark());
		
		//第一张记录标题，第一张标题放到正下方
		if(artid==mArticle.getArtID()) {
			// The featured title fits up to 19 characters; a 25-character title is cut to its
			// first 18 characters plus "...", so 21 characters are shown.
			if(mArticle.getTitle().length()>19) {
				holder.txt_title.setText(mArticle.getTitle().substring(0, 18)+"...");
			} else {
				holder.txt_title.setText(mArticle.getTitle());
			}
		} else {
			
			
			// Normal rows allow 13 characters, so a 14-character title becomes its first 12
			// characters plus "...".
			if(mArticle.getTitle().length()>13) {
				holder.txt_title.setText(mArticle.getTitle().substring(0, 12)+"...");
			} else {
				holder.txt_title.setText(mArticle.getTitle());
			}
		}
		
		return convertView;
	}
	
	
	static class ViewHolder{
		TextView txt_date;
		ImageView img_left;
		TextView txt_title;
		TextView txt_content;
	}

}
