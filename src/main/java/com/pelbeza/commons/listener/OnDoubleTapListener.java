/*
 * Turns double taps into a call to onDoubleTap, which subclasses override. It implements no touch
 * interface, so the owner must pass every touch event to onTouch for the GestureDetector to see.
 */
package com.pelbeza.commons.listener;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**双击监听
 */
public class OnDoubleTapListener {
	
	private GestureDetector gestureDetector;
	
	public OnDoubleTapListener(Context context){
		gestureDetector = new GestureDetector(context,new GestureListener());
	}
	
	public boolean onTouch(View v, MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	public void onDoubleTap(MotionEvent event){
		
	}

	/**双击手势监听
	 */
	final class GestureListener extends GestureDetector.SimpleOnGestureListener {

		/**
		 * Returning true claims the down event, which the detector needs in order to follow the
		 * second tap.
		 */
		public boolean onDown(MotionEvent e) {
			return true;
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			OnDoubleTapListener.this.onDoubleTap(e);
			return super.onDoubleTap(e);
		}
	}
	
}
