/*
 * Share helpers. One builds a full-width, bottom-anchored dialog whose two buttons call a
 * ShareListener. One draws a QR code over a background image. Two senders use the WeChat SDK: one
 * sends a web page to a chat session, the other sends an image to Timeline. Both senders check
 * WXApi.isInstalled() first and show a toast instead when it returns false. Each request gets a
 * transaction id made of a type prefix and the current time in milliseconds.
 */
package com.briteria.mobile.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.briteria.mobile.R;
import com.briteria.mobile.wxapi.WXApi;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.pelbeza.commons.tools.Toasts;

import zxing.QrcodeUtil;

public class ShareUtils {
    public static void showShareDialog(Context context, ShareListener shareListener) {
        // The dialog is built and shown in one step; use createShareDialog to keep a reference to
        // it.
        createShareDialog(context, shareListener).show();
    }

    public static AlertDialog createShareDialog(final Context context, final ShareListener shareListener) {
        View view = View.inflate(context, R.layout.share_dialog_view, null);
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(view)
                .setCancelable(true)
                .create();
        // The listener runs first and the dialog is dismissed afterwards; a null listener only
        // dismisses it.
        view.findViewById(R.id.btn_share_to_moment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareListener != null) {
                    shareListener.onTimelineShare();
                }
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.btn_share_to_friend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareListener != null) {
                    shareListener.onSessionShare();
                }
                dialog.dismiss();
            }
        });
        // Window attributes are set after create() and before show(). Bottom gravity plus
        // MATCH_PARENT width make the dialog span the screen bottom on a transparent background.
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT; // 设置宽度
        window.setAttributes(layoutParams);
        window.setWindowAnimations(R.style.mystyle);  //设置窗口弹出动画
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    public static Bitmap composeQrBitmap(Activity activity,
                                         String qrData,
                                         int backgroundResourceId, // 背景图
                                         int qrWidth,
                                         int qrLeft, int qrTop) {
        Bitmap background = BitmapFactory.decodeResource(activity.getResources(), backgroundResourceId);
        // A new ARGB_8888 bitmap the size of the background. The background is drawn into it, then
        // recycled, because its pixels now live in the copy.
        Bitmap composed = Bitmap.createBitmap(background.getWidth(), background.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(composed);
        canvas.drawBitmap(background, 0, 0, null);
        background.recycle();

        Bitmap qrBitmap = QrcodeUtil.createQrBitmap(qrData, qrWidth);
        // The position is in background pixels. Example: a 750-wide background with qrWidth 300
        // and qrLeft 225 centers the code, because 225 + 300 + 225 = 750.
        canvas.drawBitmap(qrBitmap, qrLeft, qrTop, null);
        qrBitmap.recycle();

        // Both source bitmaps are already recycled; the caller owns only the returned bitmap.
        return composed;
    }

    public static void shareWebpage(Context context,
                                    String url,
                                    String title,
                                    String description) {
        if (!WXApi.isInstalled()) {
            Toasts.shortToast(context, "您还没有安装微信");
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        // The thumbnail is always the launcher icon, converted to PNG bytes.
        Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
        msg.thumbData = Utils.bitmapToPngBytes(thumb, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        // Web pages go to a chat session; shareImage uses Timeline instead.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        WXApi.sendMessageRequest(req);
    }

    public static void shareImage(Context context, Bitmap bitmap) {
        if (!WXApi.isInstalled()) {
            Toasts.shortToast(context, "您还没有安装微信");
            return;
        }
        // The caller's bitmap is wrapped as is; this method does not recycle it.
        WXImageObject imgObj = new WXImageObject(bitmap);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        WXApi.sendMessageRequest(req);
    }

    private static String buildTransaction(final String type) {
        // Example: "img" gives "img" followed by the current milliseconds; a null type gives just
        // the milliseconds.
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Callbacks for the two buttons in the share dialog.
     */
    public interface ShareListener {
        void onTimelineShare();
        void onSessionShare();
    }
}
