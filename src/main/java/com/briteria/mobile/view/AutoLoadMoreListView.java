/*
 * A ListView that adds a loading footer in its constructor and watches its own scrolling. Reaching
 * the last item while enabled and idle sets loading, shows the footer and calls onLoadMore once.
 * No further calls come until finishLoading clears the flag and hides the footer again.
 */
package com.briteria.mobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.briteria.mobile.R;

/**
 * A list that asks its OnLoadListener for the next page when scrolled to its end while load-more
 * is enabled, showing a loading footer until finishLoading.
 */
public class AutoLoadMoreListView extends ListView {

    /**
     * The inner load_more_ll view, not the whole footer; only its visibility changes, while the
     * footer row itself stays in the list.
     */
    private final View loadingFooter;
    private OnLoadListener onLoadListener;
    private boolean enableLoadMore;
    private boolean loading;

    public AutoLoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View footer = inflate(context, R.layout.view_load_more_footer, null);
        loadingFooter = footer.findViewById(R.id.load_more_ll);
        // Not selectable, so the footer row ignores clicks; added in the constructor, so it always
        // comes before any setAdapter.
        addFooterView(footer, null, false);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // totalItemCount includes the footer, so a load starts once the footer is on
                // screen; example: first 15, visible 5, total 20 gives 20 >= 20. visibleItemCount
                // > 0 skips passes with nothing on screen.
                if (enableLoadMore && !loading && onLoadListener != null
                        && visibleItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    // Set before the callback, so the many onScroll calls during a fling request
                    // only one page.
                    loading = true;
                    loadingFooter.setVisibility(VISIBLE);
                    onLoadListener.onLoadMore();
                }
            }
        });
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    public void setEnableLoadMore(boolean enableLoadMore) {
        // Turning it off neither hides a visible footer nor resets loading.
        this.enableLoadMore = enableLoadMore;
    }

    /**
     * Must be called after each load, successful or not; until then no further load is requested.
     */
    public void finishLoading() {
        loading = false;
        loadingFooter.setVisibility(GONE);
    }

    public interface OnLoadListener {
        void onLoadMore();
    }
}
