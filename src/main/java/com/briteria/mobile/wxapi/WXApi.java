/*
 * A single lazily created IWXAPI, made without an app id, through which WeChat shares, payments,
 * the installed check and reply intents all pass. Only a payment registers an app id, taken from
 * the request itself.
 */
package com.briteria.mobile.wxapi;

import android.content.Intent;

import com.pelbeza.commons.tools.Container;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * The app's access to WeChat: shares and payments go out as requests to the WeChat app.
 */
public class WXApi {

    /**
     * Created on first use and then kept for the life of the process.
     */
    private static IWXAPI api;

    private static IWXAPI api() {
        if (api == null) {
            // Created with a null app id; registerApp is called only from sendPayRequest.
            api = WXAPIFactory.createWXAPI(Container.getContext(), null);
        }
        return api;
    }

    public static boolean isInstalled() {
        return api().isWXAppInstalled();
    }

    public static void sendMessageRequest(SendMessageToWX.Req req) {
        api().sendReq(req);
    }

    /**
     * The payment carries the app id that the server signed it for.
     */
    public static void sendPayRequest(PayReq req) {
        // Registered again before every payment, with whatever app id the request carries.
        api().registerApp(req.appId);
        api().sendReq(req);
    }

    /**
     * Hands WeChat's answer in the intent to the handler.
     */
    public static boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        return api().handleIntent(intent, handler);
    }
}
