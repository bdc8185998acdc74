/*
 * Builds its own tab row and ViewPager in code, stacked vertically, and fills them in
 * addItemViews. Tab i is a TextView that moves the pager to page i, and page i is a FrameLayout
 * into which fragment i is added through the Activity's FragmentManager. mSelectedIndex is changed
 * only by the pager's page-change callback. updateTabs repaints every tab from it and from the
 * colour and background fields, so the setters work before or after the items are added.
 */
package com.elterio.zhiai.widget;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tab titles over a ViewPager of android.app.Fragment pages. Tapping a tab shows its
 * page, swiping selects the tab; the selected tab's text takes the select colour and the
 * listener gets the new index.
 */
public class AbSlidingTabView extends LinearLayout {

	public interface OnChangePageListener {
		void onChangePageListener(int index);
	}

	private LinearLayout mTabLayout;
	private ViewPager mViewPager;
	private List<TextView> tabItemList = new ArrayList<TextView>();
	private List<Fragment> pagerItemList = new ArrayList<Fragment>();
	private List<FrameLayout> pageContainers = new ArrayList<FrameLayout>();
	private List<Fragment> addedFragments = new ArrayList<Fragment>();
	private int tabTextColor = Color.BLACK;
	private int tabSelectColor = Color.BLACK;
	private int tabBackgroundResource = 0;
	private int mSelectedIndex = 0;
	private OnChangePageListener mOnChangePageListener;

	public AbSlidingTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTabLayout = new LinearLayout(context);
		mTabLayout.setOrientation(HORIZONTAL);
		addView(mTabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mViewPager = new ViewPager(context);
		mViewPager.setId(View.generateViewId());
		// Height 0 with weight 1 lets the pager take all the height left under the tab row.
		addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Reached both by swipes and by tab taps, since a tap calls setCurrentItem; the
				// listener gets the new index.
				mSelectedIndex = position;
				updateTabs();
				if (mOnChangePageListener != null) {
					mOnChangePageListener.onChangePageListener(position);
				}
			}
		});
	}

	public void addItemViews(List<String> tabTexts, List<Fragment> fragments) {
		for (int i = 0; i < tabTexts.size(); i++) {
			final int index = i;
			TextView tab = new TextView(getContext());
			tab.setText(tabTexts.get(i));
			tab.setGravity(Gravity.CENTER);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			// Converts ten density-independent pixels to device pixels, for example 20 at density
			// 2.0.
			int pad = (int) (10 * getResources().getDisplayMetrics().density);
			tab.setPadding(0, pad, 0, pad);
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mViewPager.setCurrentItem(index);
				}
			});
			// Width 0 and weight 1 give every tab an equal share of the row.
			mTabLayout.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			tabItemList.add(tab);
		}
		for (Fragment fragment : fragments) {
			FrameLayout container = new FrameLayout(getContext());
			// Each container needs a unique id, because the fragment transaction finds where to
			// attach a fragment by that id.
			container.setId(View.generateViewId());
			pageContainers.add(container);
			pagerItemList.add(fragment);
		}
		updateTabs();
		// A second call appends to both lists and sets a new adapter over all pages; the tab count
		// and the page count come from their own lists.
		mViewPager.setAdapter(new FragmentPagerAdapter());
	}

	public ViewPager getViewPager() {
		return mViewPager;
	}

	public void setOnChangePageListener(OnChangePageListener listener) {
		mOnChangePageListener = listener;
	}

	public void setTabTextColor(int color) {
		tabTextColor = color;
		updateTabs();
	}

	public void setTabSelectColor(int color) {
		tabSelectColor = color;
		updateTabs();
	}

	public void setTabBackgroundResource(int resId) {
		tabBackgroundResource = resId;
		updateTabs();
	}

	public void setTabLayoutBackgroundResource(int resId) {
		mTabLayout.setBackgroundResource(resId);
	}

	private void updateTabs() {
		for (int i = 0; i < tabItemList.size(); i++) {
			TextView tab = tabItemList.get(i);
			if (tabBackgroundResource != 0) {
				tab.setBackgroundResource(tabBackgroundResource);
			}
			// setSelected lets a state-list background show the chosen tab; the background is left
			// alone while no resource is set.
			tab.setSelected(i == mSelectedIndex);
			tab.setTextColor(i == mSelectedIndex ? tabSelectColor : tabTextColor);
		}
	}

	private Activity getActivity() {
		Context context = getContext();
		// Unwraps ContextWrappers until it finds an Activity, so this view must be inflated under
		// an Activity.
		while (!(context instanceof Activity) && context instanceof ContextWrapper) {
			context = ((ContextWrapper) context).getBaseContext();
		}
		return (Activity) context;
	}

	/**
	 * Each page is a FrameLayout kept for the view's lifetime; its fragment is added into it once,
	 * the first time the page is shown.
	 */
	private class FragmentPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pageContainers.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			FrameLayout page = pageContainers.get(position);
			// The page is attached before the fragment transaction runs, because the fragment's
			// view is placed into this container by id.
			container.addView(page);
			Fragment fragment = pagerItemList.get(position);
			// Each fragment is added only once: destroyItem just detaches the FrameLayout, with
			// the fragment's view still inside, so showing the page again simply reattaches it.
			if (!addedFragments.contains(fragment)) {
				addedFragments.add(fragment);
				// commitAllowingStateLoss lets a page be added even after the Activity has saved
				// its state.
				getActivity().getFragmentManager().beginTransaction()
						.add(page.getId(), fragment).commitAllowingStateLoss();
			}
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
}
