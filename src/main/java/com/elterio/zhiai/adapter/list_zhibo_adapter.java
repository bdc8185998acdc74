/*
 * Binds a list of list_zhibo entries to rows of the list_zhibo layout: time, title, icon and a
 * state button. The row's look is chosen by getistop(): 0 gives the brown "回放" style, 1 gives the
 * pink "直播中" style, and any other value hides the button. Titles shorter than ten characters go
 * into a plain TextView. Longer ones go into an AutoScrollTextView that scrolls them.
 * setSelectItem marks one position, which getView then draws over its istop style in the pink
 * "播放中" style. The context must be an Activity, because the scrolling view is set up with its
 * window manager.
 */
package com.elterio.zhiai.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.image.AbImageLoader;
import com.elterio.zhiai.R;
import com.elterio.zhiai.model.list_zhibo;
import com.elterio.zhiai.widget.AutoScrollTextView;

import java.util.List;

@SuppressLint("ResourceAsColor")
public class list_zhibo_adapter  extends BaseAdapter{
	private Context mContext;
	private List<list_zhibo> mList;
	private AbImageLoader mAbImageLoader = null;
	private boolean upFlag = false;
	/**
	 * -1 matches no position, since positions start at 0, so no row is highlighted until
	 * setSelectItem is called.
	 */
	private  int selectItem=-1;

	public list_zhibo_adapter(Context mContext,List<list_zhibo> mList) {
		this.mContext = mContext;
		this.mList = mList;

		mAbImageLoader = new AbImageLoader(mContext);
		mAbImageLoader.setMaxWidth(1000);
		mAbImageLoader.setMaxHeight(800);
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
		return position;
	}
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.list_zhibo, parent, false);
			holder = new ViewHolder();
			holder.txt_times_e = (TextView) convertView.findViewById(R.id.txt_times_e) ;
			holder.img_icon = (ImageView) convertView.findViewById(R.id.img_icon) ;
			holder.txt_playname = (TextView) convertView.findViewById(R.id.txt_playname) ;
			holder.txt_play = (Button) convertView.findViewById(R.id.txt_play) ;
			holder.txt_playname2 = (AutoScrollTextView) convertView.findViewById(R.id.txt_playname2) ;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		list_zhibo mArticle = mList.get(position);
		
		
		mAbImageLoader.setLoadingView(convertView.findViewById(R.id.progressBar));
		
		// Each branch sets the colours, icon, button background, text and visibility together, so
		// a recycled row never keeps the look of the entry it showed before.
		if (mArticle.getistop()==0) {
			holder.txt_times_e.setTextColor(mContext.getResources().getColor(R.color.brown));
			holder.txt_playname.setTextColor(mContext.getResources().getColor(R.color.black));
			holder.txt_play.setBackgroundResource(R.drawable.btn_stop);
			holder.img_icon.setImageResource(R.drawable.ico_zhibo_browm);
			holder.txt_play.setText("回放");
			holder.txt_play.setVisibility(View.VISIBLE);
		} else if (mArticle.getistop()==1){
			holder.txt_times_e.setTextColor(mContext.getResources().getColor(R.color.pink));
			holder.txt_playname.setTextColor(mContext.getResources().getColor(R.color.pink));
			holder.img_icon.setImageResource(R.drawable.ico_zhibo_pink);
			holder.txt_play.setBackgroundResource(R.drawable.btn_playing); //播放中图片
			holder.txt_play.setText("直播中");
			holder.txt_play.setVisibility(View.VISIBLE);
		}else{
			holder.txt_times_e.setTextColor(mContext.getResources().getColor(R.color.brown));
			holder.txt_playname.setTextColor(mContext.getResources().getColor(R.color.black));
			holder.img_icon.setImageResource(R.drawable.ico_zhibo_browm);
			// Resource 0 clears the button background; INVISIBLE, unlike GONE, keeps the button's
			// space so the row layout does not shift.
			holder.txt_play.setBackgroundResource(0);
			holder.txt_play.setVisibility(View.INVISIBLE);
			holder.txt_play.setText("");
		}
		holder.txt_times_e.setText(mArticle.gettime());
		
		// The length test reads gettitle() while the scroller is given getTitle(). A 9-character
		// title stays in the plain view; one of 10 or more characters goes to the scroller.
		if(mArticle.gettitle().length()<10){
			holder.txt_playname.setText(mArticle.gettitle());
			holder.txt_playname.setVisibility(View.VISIBLE);
			holder.txt_playname2.setVisibility(View.GONE);
		}else{
			//设置默认显示宽度
			if (holder.txt_playname2.getWidth()==0) {
				holder.txt_playname2.setWidth(510);
			}
			holder.txt_playname2.setVisibility(View.VISIBLE);
			holder.txt_playname.setVisibility(View.GONE);
			holder.txt_playname2.setText("");
			// The cast throws ClassCastException if the adapter was built with a context that is
			// not an Activity.
			holder.txt_playname2.initScrollTextView(((Activity) mContext).getWindowManager(), mArticle.getTitle(), 9);
			holder.txt_playname2.starScroll();
		}
		
		// The selected row gets pink text and a "播放中" button. Every other row keeps its istop
		// style above.
		if (position == selectItem) {  
		// 高亮显示正在播放的条目
			holder.txt_times_e.setTextColor(mContext.getResources().getColor(R.color.pink));
			holder.txt_playname.setTextColor(mContext.getResources().getColor(R.color.pink));
			holder.img_icon.setImageResource(R.drawable.ico_zhibo_pink);
			holder.txt_play.setBackgroundResource(R.drawable.btn_playing);
			holder.txt_play.setText("播放中");
			holder.txt_play.setVisibility(View.VISIBLE);
		} else if (mArticle.getistop() != 0 && mArticle.getistop() != 1) {  
			holder.txt_times_e.setTextColor(mContext.getResources().getColor(R.color.brown));
			holder.txt_playname.setTextColor(mContext.getResources().getColor(R.color.black));
			holder.img_icon.setImageResource(R.drawable.ico_zhibo_browm);
			holder.txt_play.setBackgroundResource(0);
			holder.txt_play.setVisibility(View.INVISIBLE);
			holder.txt_play.setText("");
		}  

		return convertView;

	}  
	  
	/**
	 * Only stores the position; the caller must call notifyDataSetChanged for the highlight to be
	 * redrawn, and passing -1 clears it.
	 */
	public void setSelectItem(int selectItem) {  
		this.selectItem = selectItem;  
	}
	
	/**
	 * Holds the views found once per inflated row; it is stored as the row's tag and read back on
	 * reuse.
	 */
	static class ViewHolder {
		TextView txt_times_e ;
		ImageView img_icon ;
		TextView txt_playname ;
		Button txt_play ;
		AutoScrollTextView txt_playname2;
	}
	
}
