// Stand-in for AndBase's AbPullToRefreshView: a vertical layout around a list (declared in XML) with a
// header spinner shown on pull-down at the list's top and a footer spinner on pull-up at its bottom.
package com.ab.view.pullview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

public class AbPullToRefreshView extends LinearLayout {

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(AbPullToRefreshView view);
	}

	public interface OnFooterLoadListener {
		void onFooterLoad(AbPullToRefreshView view);
	}

	/** The header row: a spinner shown while refreshing. */
	public static class HeaderView extends LinearLayout {
		private final ProgressBar progressBar;

		public HeaderView(Context context) {
			super(context);
			setGravity(Gravity.CENTER);
			progressBar = new ProgressBar(context);
			addView(progressBar);
		}

		public void setHeaderProgressBarDrawable(Drawable drawable) {
			progressBar.setIndeterminateDrawable(drawable);
		}
	}

	/** The footer row: a spinner shown while loading more. */
	public static class FooterView extends LinearLayout {
		private final ProgressBar progressBar;

		public FooterView(Context context) {
			super(context);
			setGravity(Gravity.CENTER);
			progressBar = new ProgressBar(context);
			addView(progressBar);
		}

		public void setFooterProgressBarDrawable(Drawable drawable) {
			progressBar.setIndeterminateDrawable(drawable);
		}
	}

	private final HeaderView mHeaderView;
	private final FooterView mFooterView;
	private View mTarget;
	private final int mPullDistance;
	private float mDownY;
	private boolean mLoadMoreEnable = true;
	private boolean mRefreshing;
	private boolean mLoading;
	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterLoadListener mOnFooterLoadListener;

	public AbPullToRefreshView(Context context) {
		this(context, null);
	}

	public AbPullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mPullDistance = ViewConfiguration.get(context).getScaledTouchSlop() * 3;
		mHeaderView = new HeaderView(context);
		mHeaderView.setVisibility(GONE);
		mFooterView = new FooterView(context);
		mFooterView.setVisibility(GONE);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		for (int i = 0; i < getChildCount() && mTarget == null; i++) {
			if (getChildAt(i) instanceof AbsListView) {
				mTarget = getChildAt(i);
			}
		}
		if (mTarget == null) {
			mTarget = getChildAt(0);
		}
		if (mTarget != null) {
			// the list takes the room left between header and footer
			LayoutParams lp = (LayoutParams) mTarget.getLayoutParams();
			lp.height = 0;
			lp.weight = 1;
			mTarget.setLayoutParams(lp);
		}
		addView(mHeaderView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		mOnHeaderRefreshListener = listener;
	}

	public void setOnFooterLoadListener(OnFooterLoadListener listener) {
		mOnFooterLoadListener = listener;
	}

	public void setLoadMoreEnable(boolean enable) {
		mLoadMoreEnable = enable;
	}

	public HeaderView getHeaderView() {
		return mHeaderView;
	}

	public FooterView getFooterView() {
		return mFooterView;
	}

	public void onHeaderRefreshFinish() {
		mRefreshing = false;
		mHeaderView.setVisibility(GONE);
	}

	public void onFooterLoadFinish() {
		mLoading = false;
		mFooterView.setVisibility(GONE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return handlePull(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		handlePull(ev);
		return true;
	}

	/** Starts a refresh or load when the drag is long enough; true when it did. */
	private boolean handlePull(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mDownY = ev.getY();
			return false;
		}
		if (ev.getActionMasked() != MotionEvent.ACTION_MOVE || mTarget == null || mRefreshing || mLoading) {
			return false;
		}
		float dy = ev.getY() - mDownY;
		if (dy > mPullDistance && !mTarget.canScrollVertically(-1)) {
			mRefreshing = true;
			mHeaderView.setVisibility(VISIBLE);
			if (mOnHeaderRefreshListener != null) {
				mOnHeaderRefreshListener.onHeaderRefresh(this);
			}
			return true;
		}
		if (-dy > mPullDistance && mLoadMoreEnable && !mTarget.canScrollVertically(1)) {
			mLoading = true;
			mFooterView.setVisibility(VISIBLE);
			if (mOnFooterLoadListener != null) {
				mOnFooterLoadListener.onFooterLoad(this);
			}
			return true;
		}
		return false;
	}
}
