/*
 * Shares content through ShareSDK from static methods that read one shared configuration: a
 * landing url, a site name, a fallback logo in imageData and a default listener. The static block
 * picks these from PhoneInfo.appName once, when the class loads, so appName must be set before
 * first use. setUrl and setListener change them for every later share. Each method gets a platform
 * from ShareSDK.a, passes it a listener, then passes it a filled ShareParams object. The text
 * shares to Wechat and WechatMoments first load an optional logo in an AsyncTask and fall back to
 * imageData.
 */
package com.velvafen.mobile.library.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.velvafen.mobile.library.pojo.PhoneInfo;
import com.pelbeza.commons.R;
import com.pelbeza.commons.tools.Container;
import com.pelbeza.commons.tools.Toasts;

import java.util.HashMap;

public class ShareTool {
    private static String url = "http://a.app.qq.com/o/simple.jsp?pkgname=com.velvafen.mobile.android";
    private static String site = "达达";

    /**
     * Field initializers run before the static block, so this decoded logo stays only when the
     * static block does not assign imageData.
     */
    static Bitmap imageData = BitmapFactory.decodeResource(Container.getContext().getResources(), R.drawable.logo_144x144_dada);

    /**
     * The Handler is created while the class loads, so the first use of ShareTool must be on a
     * thread with a Looper, normally the main thread. The listener posts its toasts to that
     * thread.
     */
    static Handler handler = new Handler();

    private static PlatformActionListener listener = new PlatformActionListener() {
        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            throwable.printStackTrace();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toasts.shortToast(Container.getContext(), "分享失败！");
                }
            });
        }

        // A successful share shows nothing; only errors and cancellations produce a toast.
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
        }

        @Override
        public void onCancel(Platform platform, int action) {
            Log.v("zqt", "onCancel action=" + action);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toasts.shortToast(Container.getContext(), "分享取消！");
                }
            });
        }
    };

    static {
        // Runs once, after the field initializers. The last two branches keep the initial url, and
        // an appName that matches no branch keeps all the initial values.
        if (PhoneInfo.APP_NAME_ANDROID_DADA.equals(PhoneInfo.appName)) {
            url = "http://a.app.qq.com/o/simple.jsp?pkgname=com.velvafen.mobile.android";
            site = "达达";
            imageData = BitmapFactory.decodeResource(Container.getContext().getResources(), R.drawable.logo_144x144_dada);
        } else if (PhoneInfo.APP_NAME_ANDROID_SHOP.equals(PhoneInfo.appName)) {
            url = "http://a.app.qq.com/o/simple.jsp?pkgname=com.velvafen.mobile.shop.android";
            site = "达达商家";
            imageData = BitmapFactory.decodeResource(Container.getContext().getResources(), R.drawable.logo_144x144_shop);
        } else if (PhoneInfo.APP_NAME_ANDROID_DASHOP.equals(PhoneInfo.appName)) {
            imageData = BitmapFactory.decodeResource(Container.getContext().getResources(), R.drawable.ic_briteria);
            site = "派乐趣商家";
        } else if (PhoneInfo.APP_NAME_ANDROID_BRITERIA.equals(PhoneInfo.appName)) {
            imageData = BitmapFactory.decodeResource(Container.getContext().getResources(), R.drawable.ic_briteria);
            site = "派乐趣";
        }
    }

    public static void setUrl(String url) {
        ShareTool.url = url;
    }

    /**
     * Replaces the default listener for all later shares, including the callback variants when
     * they are given null.
     */
    public static void setListener(PlatformActionListener listener) {
        ShareTool.listener = listener;
    }

    public static void shareToWechat(String text, String title, final String logoUrl) {
        final Platform plat = ShareSDK.a(Wechat.d_4);
        plat.a(listener);
        final Wechat.ShareParams params = new Wechat.ShareParams();
        params.c = 4;
        params.d = text;
        params.e = url;
        params.a = title;
        // GetLocalOrNetBitmap blocks, so the logo load runs in doInBackground. onPostExecute runs
        // on the main thread and only then passes the params, so the share always comes after the
        // fetch. Inside doInBackground, the parameter named params shadows the outer ShareParams,
        // which onPostExecute uses.
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                return ImageUtil.GetLocalOrNetBitmap(logoUrl);
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                super.onPostExecute(bitmap);
                // An empty logoUrl, as passed by the two-argument overload, or any load failure
                // leaves bitmap null, and the class-wide logo is used instead.
                if (bitmap == null) {
                    params.f = imageData;
                } else {
                    params.f = bitmap;
                }
                plat.a(params);
            }
        }.execute();
    }

    public static void shareToWechat(String text, String title) {
        shareToWechat(text, title, "");
    }

    public static void shareToWechatMoments(String text, final String logoUrl) {
        final Platform plat1 = ShareSDK.a(WechatMoments.d_4);
        plat1.a(listener);
        final WechatMoments.ShareParams params1 = new WechatMoments.ShareParams();
        params1.c = 4;
        params1.d = text;
        params1.e = url;
        // text is assigned to both a and d, the two fields that take text and title separately in
        // shareToWechat.
        params1.a = text;
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params1) {
                return ImageUtil.GetLocalOrNetBitmap(logoUrl);
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                super.onPostExecute(bitmap);
                if (bitmap == null) {
                    params1.f = imageData;
                } else {
                    params1.f = bitmap;
                }
                plat1.a(params1);
            }
        }.execute();

    }

    public static void shareToWechatMoments(String text) {
        shareToWechatMoments(text, "");
    }

    public static void shareToWechatMoments(Bitmap bitmap, PlatformActionListener listener) {
        final Platform plat1 = ShareSDK.a(WechatMoments.d_4);
        // The parameter named listener shadows the field, so the fallback must name
        // ShareTool.listener explicitly; null selects the shared default.
        if (listener == null) {
            plat1.a(ShareTool.listener);
        } else {
            plat1.a(listener);
        }
        final WechatMoments.ShareParams params1 = new WechatMoments.ShareParams();
        // Only c and the given bitmap are set here. There is no text, no url and no background
        // logo loading, and imageData is not used.
        params1.c = 2;
        params1.f = bitmap;
        plat1.a(params1);
    }

    public static void shareToWechat(Bitmap bitmap, PlatformActionListener listener) {
        final Platform plat1 = ShareSDK.a(Wechat.d_4);
        if (listener == null) {
            plat1.a(ShareTool.listener);
        } else {
            plat1.a(listener);
        }
        Wechat.ShareParams params1 = new Wechat.ShareParams();
        params1.c = 2;
        params1.f = bitmap;
        params1.a = "ddd";
        params1.d = "aaa";
        plat1.a(params1);
    }


    public static void shareToSinaWeiBo(String text, String title) {
        final Platform plat1 = ShareSDK.a(SinaWeibo.d_4);
        plat1.a(listener);
        SinaWeibo.ShareParams params1 = new SinaWeibo.ShareParams();
        // Text and title are joined with no separator: "Hi" and "there" give "Hithere".
        params1.a = text + title;
        plat1.a(params1);
    }

    /**
     * imageUrl must be non-null, because isEmpty is called on it directly.
     */
    public static void shareToQQ(String title, String text, String imageUrl) {
        final Platform plat1 = ShareSDK.a(QQ.d_4);
        plat1.a(listener);
        QQ.ShareParams params1 = new QQ.ShareParams();
        params1.c = title;
        params1.d = url;
        params1.a = text;
        // 如果图片地址为空，则使用默认图片
        if (imageUrl.isEmpty())
            params1.e = "http://images.example/activity/logo_share.png";
        else
            params1.e = imageUrl;
        plat1.a(params1);
    }

    /**
     * Fixed strings fill c and a, and the shared url fills d; only imagePath and the listener come
     * from the caller.
     */
    public static void shareToQQWithCallback(String imagePath, PlatformActionListener listener) {
        final Platform plat1 = ShareSDK.a(QQ.d_4);
        if (listener == null) {
            plat1.a(ShareTool.listener);
        } else {
            plat1.a(listener);
        }
        QQ.ShareParams params1 = new QQ.ShareParams();
        params1.c = "达达";
        params1.b = imagePath;
        params1.d = url;
        params1.a = "使命必达";
        plat1.a(params1);
    }

    public static void shareToQZone(String title, String text) {
        final Platform plat1 = ShareSDK.a(QZone.d_4);
        plat1.a(listener);
        QZone.ShareParams params1 = new QZone.ShareParams();
        params1.c = title;
        params1.d = url;
        // site was set by the static block, so it reflects the app chosen at class load. url fills
        // both d and f.
        params1.e = ShareTool.site;
        params1.f = url;
        params1.a = text;
        plat1.a(params1);
    }

    /**
     * Same d, e and f as shareToQZone, but c and a hold fixed strings and shareJson goes into b. A
     * null listener falls back to the default.
     */
    public static void shareToQZoneWithCallBack(String shareJson, PlatformActionListener listener) {
        final Platform plat1 = ShareSDK.a(QZone.d_4);
        if (listener == null) {
            plat1.a(ShareTool.listener);
        } else {
            plat1.a(listener);
        }
        QZone.ShareParams params1 = new QZone.ShareParams();
        params1.c = "达达";
        params1.d = url;
        params1.e = ShareTool.site;
        params1.f = url;
        params1.b = shareJson;
        params1.a = "使命必达";
        plat1.a(params1);
    }

    public static void shareToShortMessage(String text, String title) {
        final Platform plat1 = ShareSDK.a(ShortMessage.d);
        plat1.a(listener);
        ShortMessage.ShareParams params1 = new ShortMessage.ShareParams();
        // As in shareToSinaWeiBo, text and title are concatenated without a separator.
        params1.a = text + title;
        plat1.a(params1);
    }
}
