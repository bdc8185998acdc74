/*
 * Lists audio programs (list_qa items) in list_album rows: cover picture, title, a description
 * capped at 40 characters, last update, play count, host and document count. Covers load through
 * one shared AbImageLoader capped at 105 pixels, and relative addresses are prefixed with
 * NetworkWeb.getHost(). The whole bind runs inside a try block. An exception from any item is
 * printed, and the row is returned as filled so far instead of failing the list.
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
import com.elterio.zhiai.web.NetworkWeb;
import com.elterio.zhiai.model.list_qa;
import com.elterio.zhiai.widget.AutoScrollTextView;

import java.util.List;

/**
 * 节目列表
 * 
 */

public class list_qa_adapter extends BaseAdapter {
	private Context mContext;
	private List<list_qa> mList;
	private AbImageLoader mAbImageLoader = null;
	private boolean upFlag = false;


	public list_qa_adapter(Context context, List<list_qa> list) {
		this.mContext = context;
		mList = list;
		// 初始化图片加载器
		mAbImageLoader = new AbImageLoader(mContext);
		mAbImageLoader.setMaxWidth(105);
		mAbImageLoader.setMaxHeight(105);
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

		try{
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.list_album, parent,false);
				holder = new ViewHolder();
				holder.img_album = (ImageView) convertView.findViewById(R.id.img_album);
				holder.txt_title = (TextView) convertView.findViewById(R.id.txt_title);
				holder.txt_mark = (TextView) convertView.findViewById(R.id.txt_mark);
				holder.txt_lastupdate = (TextView) convertView.findViewById(R.id.txt_lastupdate);
				holder.txt_hits = (TextView) convertView.findViewById(R.id.txt_hits);
				holder.txt_player = (TextView) convertView.findViewById(R.id.txt_player);
				holder.txt_Tricks = (TextView) convertView.findViewById(R.id.txt_Tricks);
				holder.txt_title2 = (AutoScrollTextView) convertView.findViewById(R.id.txt_title2);
				convertView.setTag(holder);	
			}else{
				holder = (ViewHolder) convertView.getTag();
			}

			list_qa mArticle = mList.get(position);

			//封面
			String imageUrl =mArticle.getCover();
			//不是http打头的相对路径，就补上服务器地址
			if(!imageUrl.equalsIgnoreCase("")){
				if(!imageUrl.startsWith("http")){
					imageUrl = NetworkWeb.getHost() + imageUrl;
					holder.img_album.setVisibility(View.GONE); 
				}

				holder.img_album.setVisibility(View.VISIBLE); 
				//设置进度环
				mAbImageLoader.setLoadingView(convertView.findViewById(R.id.progressBar));

				// 先从缓存中获取图片
				try{
					mAbImageLoader.display(holder.img_album, imageUrl);
				}catch(Exception e){
					e.printStackTrace();
					holder.img_album.setVisibility(View.GONE); 
				}
			}else{
				//如果没有封面，就不显示封面
				holder.img_album.setVisibility(View.GONE); 
			}

			// One program title, compared after trimming, is shown under a fixed display name
			// instead. In both branches the scrolling txt_title2 is hidden and the plain txt_title
			// is shown.
			if(mArticle.getTitle().trim().equals("广播在线")){
				holder.txt_title.setText("示例教育广播在线直播");
				holder.txt_title.setVisibility(View.VISIBLE);
				holder.txt_title2.setVisibility(View.GONE);
			}else{
				holder.txt_title.setText(mArticle.getTitle());
				holder.txt_title2.setText(mArticle.getTitle());
				holder.txt_title.setVisibility(View.VISIBLE);
				holder.txt_title2.setVisibility(View.GONE);
			}
			// A 50-character description is cut to its first 40 characters with no ellipsis added.
			if(mArticle.getMark().length()>40) {
				holder.txt_mark.setText(mArticle.getMark().substring(0, 40));
			}else{
				holder.txt_mark.setText(mArticle.getMark());
			}
			holder.txt_lastupdate.setText(mArticle.getLast_update());  
			// Each counter gets its fixed label, and the getter's value is appended as text.
			holder.txt_hits.setText(" 播放："+mArticle.getHites()); 
			holder.txt_player.setText("主播："+mArticle.getPlayer()); 
			holder.txt_Tricks.setText("文档："+mArticle.getTricks()); 
			return convertView;
		}catch(Exception e){
			e.printStackTrace();
			// Returns the recycled or partly filled view, so the list still has a row for this
			// position.
			return convertView;
		}
	}

	static class ViewHolder{
		ImageView img_album;
		TextView txt_title;
		TextView txt_mark;
		TextView txt_lastupdate;
		TextView txt_hits;
		TextView txt_player;
		TextView txt_Tricks;
		AutoScrollTextView txt_title2;
	}
}
