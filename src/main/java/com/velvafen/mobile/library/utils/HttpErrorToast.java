/*
 * Shows a short toast for an HTTP status code on the application context, with the wording chosen
 * by build type and by status range.
 */
package com.velvafen.mobile.library.utils;

import com.pelbeza.commons.tools.Container;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.Toasts;

public class HttpErrorToast {

    public static void show(int errorCode) {
        // Debug builds skip the friendly wording and always show the raw code, so every status
        // looks the same there.
        if (DevUtil.isDebug()) {
            Toasts.shortToast(Container.getContext(), "出错了，错误码：" + errorCode);
        } else if (errorCode >= 500 && errorCode < 600) {
            switch (errorCode) {
                case 500:
                    Toasts.shortToast(Container.getContext(), "服务器吃坏了, 正在医治中");
                    break;
                case 502:
                    Toasts.shortToast(Container.getContext(), "服务器吃撑了, 不要再喂了");
                    break;
                default:
                    // Any other 5xx lands here and appends the code: 503 in a release build shows
                    // this message ending in (503).
                    Toasts.shortToast(Container.getContext(), String.format("服务器饿晕了, 工程师正在解救(%d)", errorCode));
                    break;
            }
        } else if (errorCode >= 400 && errorCode < 500) {
            switch (errorCode) {
                case 403:
                    Toasts.shortToast(Container.getContext(), "服务器不高兴, 不给看指定内容");
                    break;
                case 404:
                    Toasts.shortToast(Container.getContext(), "服务器没头脑, 找不到指定内容");
                    break;
                default:
                    Toasts.shortToast(Container.getContext(), String.format("打开服务器的方式不对(%d)", errorCode));
                    break;
            }
        } else {
            // Codes outside 400 to 599, such as 302 or a negative value, get the same raw-code
            // text that debug builds use.
            Toasts.shortToast(Container.getContext(), "出错了，错误码：" + errorCode);
        }
    }

}
