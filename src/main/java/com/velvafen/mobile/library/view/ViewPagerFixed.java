/*
 * Wraps both touch entry points of ViewPager so that an IllegalArgumentException from them is
 * swallowed and the event is answered with false.
 */
package com.velvafen.mobile.library.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that drops a touch event with a stale pointer index ("pointerIndex out of range")
 * instead of crashing.
 */
public class ViewPagerFixed extends ViewPager {

    public ViewPagerFixed(Context context) {
        super(context);
    }

    public ViewPagerFixed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Answering false reports the event as not consumed by the pager.
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Answering false here leaves the event to the child views instead of taking it for
            // paging.
            return false;
        }
    }
}
