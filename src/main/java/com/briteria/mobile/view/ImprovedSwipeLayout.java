package com.briteria.mobile.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

import com.briteria.mobile.R$styleable;

public class ImprovedSwipeLayout extends SwipeRefreshLayout {

	private View scrollView;
	private int scrollViewId;

	public ImprovedSwipeLayout(Context context) {
		this(context, null);
	}

	public ImprovedSwipeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Skips the attribute lookup in the layout editor preview.
		if(!isInEditMode()) {
			TypedArray a = context.obtainStyledAttributes(
					attrs, R$styleable.RefreshLayout);

			// Index 0 of the RefreshLayout attributes. A result of 0 means none, which keeps the
			// default scroll check.
			scrollViewId = a.getResourceId(0, 0);
			if(scrollViewId != 0) {
				// Children may not be added yet during construction, so this can be null.
				// ensureScrollView retries later.
				scrollView = findViewById(scrollViewId);
			}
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
		if (Build.VERSION.SDK_INT >= 14) {
			return ViewCompat.canScrollVertically(scrollView, -1);
		} else {
			// Manual list check: the list is scrolled if its first visible position is past 0 or
			// the first child's top sits above the top padding.
			if (scrollView instanceof AbsListView) {
				final AbsListView absListView = (AbsListView) scrollView;
				return absListView.getChildCount() > 0
						&& (absListView.getFirstVisiblePosition() > 0 || absListView
						.getChildAt(0)
						.getTop() < absListView.getPaddingTop());
			} else {
				return ViewCompat.canScrollVertically(scrollView, -1) || scrollView.getScrollY() > 0;
			}
		}
	}

	private void ensureScrollView() {
		if(scrollView == null) {
			scrollView = findViewById(scrollViewId);
		}
	}
}
