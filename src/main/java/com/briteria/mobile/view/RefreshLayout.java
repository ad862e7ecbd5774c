/*
 * Extends SwipeRefreshLayout in two independent ways. An optional scrollViewId attribute names a
 * descendant whose ability to scroll up decides whether a pull may start a refresh; it is looked
 * up again later if it is not there at construction. attachListView makes this layout the list's
 * scroll listener: every event is forwarded to an optional OnScrollListener, and reaching the end
 * starts a load unless a refresh or a load is already running.
 */
package com.briteria.mobile.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.briteria.mobile.R;

/**
 * Pull-to-refresh around a list, plus load-more: once attachListView has run, scrolling to the
 * list's end while load-more is enabled shows the loading footer and calls the OnLoadListener,
 * until finishLoading.
 */
public class RefreshLayout extends SwipeRefreshLayout implements AbsListView.OnScrollListener {

	/**
	 * Stays null until findViewById finds the id among this layout's views.
	 */
	private View scrollView;
	private int scrollViewId;

	public RefreshLayout(Context context) {
		// With null attrs no attribute is set, so scrollViewId is 0 and the default scroll check
		// applies.
		this(context, null);
	}

	public RefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Skips the attribute lookup in the layout editor preview.
		if(!isInEditMode()) {
			TypedArray a = context.obtainStyledAttributes(
					attrs, R.styleable.RefreshLayout);

			// A result of 0 means none, which keeps the default scroll check.
			scrollViewId = a.getResourceId(R.styleable.RefreshLayout_scrollViewId, 0);
			if(scrollViewId != 0) {
				// Children may not be added yet during construction, so this can be null.
				// ensureScrollView retries later.
				scrollView = findViewById(scrollViewId);
			}
			// The TypedArray is returned for reuse and must not be read after this.
			a.recycle();
		}
	}

	// checks the view named by the RefreshLayout attribute instead of the default target, when one is set
	@Override
	public boolean canChildScrollUp() {
		if(scrollViewId == 0) {
			return super.canChildScrollUp();
		}

		ensureScrollView();

		// Negative direction -1 asks whether the view can scroll toward its top.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			return ViewCompat.canScrollVertically(scrollView, -1);
		} else {
			// Manual list check: the list is scrolled if its first visible position is past 0 or
			// the first child's top sits above the top padding.
			if (scrollView instanceof AbsListView) {
				final AbsListView absListView = (AbsListView) scrollView;
				// A list with no children counts as unable to scroll up, so a pull may start a
				// refresh.
				return absListView.getChildCount() > 0
						&& (absListView.getFirstVisiblePosition() > 0 || absListView
						.getChildAt(0)
						.getTop() < absListView.getPaddingTop());
			} else {
				// For other views a positive scroll offset also counts as scrolled.
				return ViewCompat.canScrollVertically(scrollView, -1) || scrollView.getScrollY() > 0;
			}
		}
	}

	private void ensureScrollView() {
		if(scrollView == null) {
			scrollView = findViewById(scrollViewId);
		}
	}

	/**
	 * Null until attachListView runs; finishLoading checks for that, while onScroll only runs
	 * after attachListView.
	 */
	private View loadingFooter;
	private OnLoadListener onLoadListener;
	/**
	 * The nested OnScrollListener type, not AbsListView's; it gets a copy of each scroll event
	 * this layout receives.
	 */
	private OnScrollListener onScrollListener;
	private boolean enableLoadMore;
	private boolean loading;

	/**
	 * Adds the loading footer to the list, then sets the adapter and listens to the list's scrolling.
	 */
	public void attachListView(ListView listView, ListAdapter adapter) {
		View footer = inflate(getContext(), R.layout.view_load_more_footer, null);
		loadingFooter = footer.findViewById(R.id.load_more_ll);
		// Added before setAdapter, the order older ListView versions require for footers; not
		// selectable, so the row ignores clicks.
		listView.addFooterView(footer, null, false);
		listView.setAdapter(adapter);
		// Replaces any scroll listener the list had; code that needs scroll events should use
		// setOnScroollListener instead.
		listView.setOnScrollListener(this);
	}

	public void setOnLoadListener(OnLoadListener onLoadListener) {
		this.onLoadListener = onLoadListener;
	}

	public void setOnScroollListener(OnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}

	public void setEnableLoadMore(boolean enableLoadMore) {
		// Turning it off neither hides a visible footer nor resets loading.
		this.enableLoadMore = enableLoadMore;
	}

	public boolean getEnableLoadMore() {
		return enableLoadMore;
	}

	public void finishLoading() {
		loading = false;
		if (loadingFooter != null) {
			loadingFooter.setVisibility(GONE);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (onScrollListener != null) {
			onScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (onScrollListener != null) {
			// Forwarded before the load check, so the outside listener sees every event, including
			// the one that starts a load.
			onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		// Not while a pull-to-refresh or an earlier load is running.
		if (enableLoadMore && !loading && !isRefreshing() && onLoadListener != null
				&& visibleItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
			// Set before onLoad, so later scroll events do not start a second load until
			// finishLoading.
			loading = true;
			loadingFooter.setVisibility(VISIBLE);
			onLoadListener.onLoad();
		}
	}

	public interface OnLoadListener {
		void onLoad();
	}

	public interface OnScrollListener {
		void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);

		void onScrollStateChanged(AbsListView view, int scrollState);
	}
}
