/*
 * Adapts a caller-owned list of LearnNoticeModel to three-text rows, reusing recycled rows through
 * a ViewHolder stored in each row's tag. The adapter keeps the caller's list reference, so the
 * caller changes that list and then calls notifyDataSetChanged.
 */
package com.elterio.zhiai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elterio.zhiai.R;
import com.elterio.zhiai.model.LearnNoticeModel;

import java.util.List;

/**
 * 公告列表: each row shows the notice's content, who added it and when.
 */
public class AfficheAdapter extends BaseAdapter {

	private Context mContext;
	private List<LearnNoticeModel> mList;

	public AfficheAdapter(Context context, List<LearnNoticeModel> list) {
		this.mContext = context;
		this.mList = list;
	}

	public int getCount() {
		// A null list counts as empty, but getItem and getView expect a non-null list.
		return mList == null ? 0 : mList.size();
	}

	public Object getItem(int position) {
		return mList.get(position);
	}

	public long getItemId(int position) {
		// The row position doubles as the id, so ids are not stable across list changes.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views are inflated and looked up only for a new row; a recycled row brings its holder in
		// its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_affiche, parent, false);
			holder = new ViewHolder();
			holder.txt_content = (TextView) convertView.findViewById(R.id.txt_affiche_content);
			holder.txt_user = (TextView) convertView.findViewById(R.id.txt_affiche_user);
			holder.txt_time = (TextView) convertView.findViewById(R.id.txt_affiche_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		LearnNoticeModel notice = mList.get(position);
		// The value of getKtggNr fills the content view.
		holder.txt_content.setText(notice.getKtggNr());
		holder.txt_user.setText(notice.getAddUser());
		holder.txt_time.setText(notice.getAddTime());
		return convertView;
	}

	static class ViewHolder {
		TextView txt_content;
		TextView txt_user;
		TextView txt_time;
	}
}
