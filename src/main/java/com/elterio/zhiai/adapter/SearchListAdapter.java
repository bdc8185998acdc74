/*
 * Adapts a mixed list of search results to rows of the item_search_list layout, each with a title,
 * a content line and a type label. getView reuses rows through a ViewHolder kept in the view's
 * tag. It then fills the three fields according to the runtime class of the item: SearchListModel
 * supplies all three, list_qa gets a fixed label, and list_common gets one of two labels chosen by
 * its class ID.
 */
package com.elterio.zhiai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elterio.zhiai.R;
import com.elterio.zhiai.model.SearchListModel;
import com.elterio.zhiai.model.list_common;
import com.elterio.zhiai.model.list_qa;

import java.util.List;

/**
 * 搜索页面列表
 * 
 */

public class SearchListAdapter extends BaseAdapter {
    
    private Context mContext;
	/**
	 * Holds items of several unrelated types, so it is typed as Object; getCount treats a null
	 * list as empty.
	 */
	private List<Object> mList;
   
    
    public SearchListAdapter(Context context, List<Object> list) {
		this.mContext = context;
		this.mList = list;
	}
    
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	public Object getItem(int position) {
		return mList.get(position);
	}

	public long getItemId(int position) {
		// The row ID is simply the index, so it changes whenever items are inserted or removed
		// before it.
		return position;
	}


	@SuppressWarnings("unused")
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_search_list, parent,false);

			viewHolder.mtv_search_title = (TextView) convertView
					.findViewById(R.id.TextView_search_title);
			viewHolder.mtv_search_content = (TextView) convertView
					.findViewById(R.id.TextView_search_content);
			viewHolder.mtv_search_type = (TextView) convertView
					.findViewById(R.id.TextView_search_type);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		final Object object = mList.get(position);
		if(object instanceof SearchListModel){
			SearchListModel mline = (SearchListModel) object;
			viewHolder.mtv_search_title.setText(mline.getTitle());
			viewHolder.mtv_search_content.setText(mline.getContent());
			// Appending "" turns the type value into a String, so the text overload of setText is
			// the one called.
			viewHolder.mtv_search_type.setText(mline.getType()+"");
		}else if(object instanceof list_qa){
			list_qa mline = (list_qa) object;
			viewHolder.mtv_search_title.setText(mline.getTitle());
			viewHolder.mtv_search_content.setText(mline.getMark());
			viewHolder.mtv_search_type.setText("【听节目】");
		}else if(object instanceof list_common){
			list_common comment = (list_common) object;
			int classId = comment.getClassID();
			// Only class IDs 1 and 3 are handled; for any other ID the row keeps whatever text its
			// recycled view last showed.
			if(1 == classId){
				viewHolder.mtv_search_title.setText(comment.getTitle());
				viewHolder.mtv_search_content.setText(comment.getMark());
				viewHolder.mtv_search_type.setText("【看文章】");
			}else if(3 == classId){
				viewHolder.mtv_search_title.setText(comment.getTitle());
				viewHolder.mtv_search_content.setText(comment.getMark());
				viewHolder.mtv_search_type.setText("【问问题】");
			}
		}
		return convertView;
	}
	
	public class ViewHolder{
		   private TextView mtv_search_title;
		   private TextView mtv_search_content;
		   private TextView mtv_search_type;
	
	}

}
