/*
 * Lists answers to a question, one list_answer row per list_comment, showing the author's avatar,
 * name, date, text and an optional grid of attached photos. A single AbImageLoader is set up in
 * the constructor with a 200-pixel size cap and loading, error and empty placeholders, and every
 * row shares it. Because of that, getView points its loading view at the current row's progress
 * bar right before each display call. Attached photos arrive as one comma-separated string, which
 * getView splits into list_img entries and hands to a fresh imgGridAdapter for the row's
 * NoScrollGridView.
 */
package com.elterio.zhiai.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.image.AbImageLoader;
import com.elterio.zhiai.R;
import com.elterio.zhiai.model.list_comment;
import com.elterio.zhiai.model.list_img;
import com.elterio.zhiai.widget.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 回答列表
 * 
 */

public class list_ask_answer extends BaseAdapter {
	private Context context;
	private List<list_comment> mList;
	private ArrayList<String> mPhotoList = new ArrayList<String>();//图片地址
	private AbImageLoader mAbImageLoader = null;
	private boolean upFlag = false;
	private imgGridAdapter myGridViewAdapter = null;
	/**
	 * Replaced with a new list on every getView call and handed to that row's grid adapter.
	 */
	private ArrayList<list_img> mImgList = null;

	public list_ask_answer(Context context, List<list_comment> list) {
		this.context = context;
		mList = list;
		// 初始化图片加载器
		mAbImageLoader = new AbImageLoader(context);
		mAbImageLoader.setMaxWidth(200);
		mAbImageLoader.setMaxHeight(200);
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_answer, parent,false);
			holder = new ViewHolder();
			holder.Item_UserHead = (ImageView)convertView.findViewById(R.id.Item_UserHead);
			holder.Item_UserName = (TextView)convertView.findViewById(R.id.Item_UserName);
			holder.item_time = (TextView)convertView.findViewById(R.id.item_time);
			holder.Item_MainText = (TextView)convertView.findViewById(R.id.Item_MainText);
			holder.gridview_test = (NoScrollGridView)convertView.findViewById(R.id.gridview_test);
			convertView.setTag(holder);	
			
		}else{ 
			holder = (ViewHolder) convertView.getTag();
		}
		
		list_comment mArticle = mList.get(position);
		
		//头像
		String imageUrl = mArticle.getHeadImg();
		//设置进度条
		mAbImageLoader.setLoadingView(convertView.findViewById(R.id.progressBar));
		mAbImageLoader.display(holder.Item_UserHead, imageUrl);
		
		
		//回答附带的图片，地址以逗号分隔
		String mimage = mArticle.getPhotoList();
		mImgList = new ArrayList<list_img>();
		// Splitting an empty string yields one empty element, and trailing empty pieces are
		// dropped, so "a.jpg," gives one address.
		String []tmp = mimage.split(",");
		
		for (int i=0;i<tmp.length;i++){
			mPhotoList.add(tmp[i]);
			list_img img_t=new list_img();
			img_t.setHeadUrl(tmp[i]);
			mImgList.add(img_t);
		}
		
		// That single empty element is the no-photo case, so the grid is hidden; any other split
		// result shows it.
		if((tmp.length==1)&&(tmp[0].equalsIgnoreCase(""))) {
			holder.gridview_test.setVisibility(View.GONE);
		} else {
			holder.gridview_test.setVisibility(View.VISIBLE);
			holder.gridview_test.setGravity(Gravity.CENTER);
			holder.gridview_test.setHorizontalSpacing(2);
			// 设置列显示数量，根据图片列表数量来改变，表现出一行或者两行的效果
			int clo=3;
			// Columns are capped at 3: two photos give 2 columns in one row, and five photos give
			// 3 columns over two rows.
			if(tmp.length<3)
				clo=tmp.length;
			holder.gridview_test.setNumColumns(clo);
			//GridView的图标
			myGridViewAdapter = new imgGridAdapter(context,
					mImgList, R.layout.item_grid,
					new String[] { "itemsIcon" },
					new int[] { R.id.itemsIcon });
			holder.gridview_test.setAdapter(myGridViewAdapter); 
		}
		holder.Item_UserName.setText(mArticle.getUserName());
		holder.item_time.setText(mArticle.getDate());
		holder.Item_MainText.setText(mArticle.getComment());
		
		return convertView;
	}
	
	
	static class ViewHolder{
		ImageView Item_UserHead;
		TextView Item_UserName;
		TextView item_time;
		TextView Item_MainText;
		NoScrollGridView gridview_test;
	}

}
