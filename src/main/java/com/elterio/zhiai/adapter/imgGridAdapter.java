/*
 * Backs a grid of pictures: each cell is inflated from the given layout, or reused when the grid
 * hands one back, and one AbImageLoader fills the ImageView with id to[0] from the list_img at
 * that position. The loader is built once per adapter, with a 200 by 200 size cap and its own
 * loading, error and empty images.
 */
package com.elterio.zhiai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ab.image.AbImageLoader;
import com.elterio.zhiai.R;
import com.elterio.zhiai.model.list_img;

import java.util.List;

/**
 * Photo grid of a post or answer: each cell inflates resource and shows the list_img's picture
 * in the ImageView with id to[0]. from only names the field, as for a SimpleAdapter.
 */
public class imgGridAdapter extends BaseAdapter {

	private Context mContext;
	private List<list_img> mList;
	private int mResource;
	private int[] mTo;
	private AbImageLoader mAbImageLoader;

	public imgGridAdapter(Context context, List<list_img> list, int resource, String[] from, int[] to) {
		this.mContext = context;
		this.mList = list;
		this.mResource = resource;
		this.mTo = to;
		mAbImageLoader = new AbImageLoader(context);
		// Caps the picture size the loader produces at 200 by 200 for every cell.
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
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(mResource, parent, false);
		}
		ImageView itemsIcon = (ImageView) convertView.findViewById(mTo[0]);
		// Runs on reused cells too, so the loader replaces whatever picture the recycled view held
		// with this position's address.
		mAbImageLoader.display(itemsIcon, mList.get(position).getHeadUrl());
		return convertView;
	}
}
