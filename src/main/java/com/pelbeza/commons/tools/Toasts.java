/*
 * Shows short and long toasts, either as plain text or as a centered custom layout with an icon
 * and a message. Each kind reuses one static Toast, so a new call replaces the text of the toast
 * already showing instead of stacking another. The icon variants keep one MyToast that holds the
 * context, message and icon. They inflate a fresh view from it on every call and put that view
 * into the shared image toast.
 */
package com.pelbeza.commons.tools;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelbeza.commons.R;

/**
 * Toast统一管理类
 */
public class Toasts {

	/**
	 * Created with the context of the first call. Later calls change only the text and duration,
	 * so that first context stays in the static field.
	 */
	private static Toast mToast;
	// 新的Toast样式
	private static MyToast mMyToast;
	private static Toast mImgToast;

	public static void shortToast(Context context, String text) {
	    if(mToast == null) {
	        mToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
	    } else {
	        // The duration is reset every time because the short and long calls share this one
	        // Toast.
	        mToast.setDuration(Toast.LENGTH_SHORT);
	        mToast.setText(text);
	    }
	    mToast.show();
	}

	public static void shortToast(Context context, int resId) {

		Toasts.shortToast(context, context.getString(resId));
	}

	public static void longToast(Context context, String text) {
	    if(mToast == null) {
	        mToast = Toast.makeText(context, text, Toast.LENGTH_LONG);
	    } else {
	        mToast.setDuration(Toast.LENGTH_LONG);
	        mToast.setText(text);
	    }
	    mToast.show();
	}

	public static void longToast(Context context, int resId) {

		Toasts.longToast(context, context.getString(resId));
	}	
	
	/**
	 * 短提示 带有感叹号
	 */
	public static void shortToastWarn(Context context, int text){
		Toasts.shortToastNew(context, text, R.drawable.icon_warn);
	}
	
	/**
	 * 短提示 带有感叹号
	 */
	public static void shortToastWarn(Context context, String text){
		Toasts.shortToastNew(context, text, R.drawable.icon_warn);
	}
	
	/**
	 * 短提示 带有对号
	 */
	public static void shortToastSuccess(Context context, int text){
		Toasts.shortToastNew(context, text, R.drawable.icon_success);
	}
	
	
	/**
	 * 短提示 带有对号
	 */
	public static void shortToastSuccess(Context context, String text){
		Toasts.shortToastNew(context, text, R.drawable.icon_success);
	}
	
	/**
	 * 短提示 图标来自drawable
	 */
	public static void shortToastNew(Context context, int text, int iconResId){
		Toasts.shortToastNew(context, context.getString(text), iconResId);
	}
	
	
	/**
	 * 短提示 图标来自drawable
	 */
	public static void shortToastNew(Context context, String text, int iconResId) {
	    // MyToast is built only once. Later calls overwrite its icon and message, but its stored
	    // context stays the first one given.
	    if(mMyToast == null) {
	    	mMyToast = new MyToast(context, text, iconResId, Toast.LENGTH_SHORT);
	    } else {
	    	mMyToast.setImgResId(iconResId);
	        mMyToast.setMsg(text);
	    }
	    // A new view is inflated on each call so that the text and icon just set are the ones
	    // shown.
	    View toastView = mMyToast.buildView();
	    if (mImgToast == null) {
	    	// buildToast centers the toast. It is created once, and afterwards only its view and
	    	// duration change.
	    	mImgToast = mMyToast.buildToast();
		}
	    mImgToast.setView(toastView);
	    // Set explicitly because the long variants share this same image toast.
	    mImgToast.setDuration(Toast.LENGTH_SHORT);
	    mImgToast.show();
	}
	
	/**
	 * 长提示 带有感叹号
	 */
	public static void longToastWarn(Context context, int text){
		Toasts.longToastNew(context, text, R.drawable.icon_warn);
	}
	
	/**
	 * 长提示 带有感叹号
	 */
	public static void longToastWarn(Context context, String text){
		Toasts.longToastNew(context, text, R.drawable.icon_warn);
	}
	
	/**
	 * 长提示 图标来自drawable
	 */
	public static void longToastNew(Context context, int text, int iconResId){
		Toasts.longToastNew(context, context.getString(text), iconResId);
	}
	
	
	/**
	 * 长提示 图标来自drawable
	 */
	public static void longToastNew(Context context, String text, int iconResId) {
	    // Same flow as shortToastNew, except for the long duration.
	    if(mMyToast == null) {
	    	mMyToast = new MyToast(context, text, iconResId, Toast.LENGTH_LONG);
	    } else {
	    	mMyToast.setImgResId(iconResId);
	        mMyToast.setMsg(text);
	    }
	    View toastView = mMyToast.buildView();
	    if (mImgToast == null) {
	    	mImgToast = mMyToast.buildToast();
		}
	    mImgToast.setView(toastView);
	    mImgToast.setDuration(Toast.LENGTH_LONG);
	    mImgToast.show();
	}

	/**
	 * 自定义Toast
	 *
	 */
	public static class MyToast {
		
		private Context context;
		private CharSequence msg;
		private int imgResId;
		
		
		public MyToast(Context context, CharSequence msg, int imgResId, int duration) {
			super();
			this.context = context;
			this.msg = msg;
			this.imgResId = imgResId;
		}
		
		/**
		 * 创建并初始化内容
		 */
		public View buildView(){
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View newToastView = inflater.inflate(R.layout.view_toast_new, null);
			// The view_toast_new layout must contain a TextView tv_1 and an ImageView img_1, or
			// these casts fail.
			TextView msgView = (TextView) newToastView.findViewById(R.id.tv_1);
			msgView.setText(msg);
			ImageView iconView = (ImageView) newToastView.findViewById(R.id.img_1);
			iconView.setImageResource(imgResId);
			return newToastView;
		}
		
		
		/**
		 * 在BuildView 后在建立
		 */
		public Toast buildToast(){
			// The toast has no view yet. The caller must call setView with the result of buildView
			// before show.
			Toast t = new Toast(context);
			t.setGravity(Gravity.CENTER, 0, 0);
			t.setDuration(Toast.LENGTH_SHORT);
			return t;
		}

		
		public void setMsg(CharSequence msg) {
			this.msg = msg;
		}

		public void setImgResId(int imgResId) {
			this.imgResId = imgResId;
		}
	}
	
}
