/*
 * An activity with no layout that hands its starting intent to WXApi and closes at once. Only a
 * WeChat pay response with ERR_OK is turned into a local broadcast; any other response is dropped.
 */
package com.briteria.mobile.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

/**
 * WeChat opens this screen with its answer to a payment. A paid one goes on as the local
 * broadcast "wx_pay_success" (OrderPayActivity closes on it); then the screen closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXApi.handleIntent(getIntent(), this);
        // Closed right after the intent is handed on, so the screen shows no UI of its own.
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // A cancelled or failed payment sends no broadcast at all, so receivers hear only about
        // success.
        if (ConstantsAPI.COMMAND_PAY_BY_WX == resp.getType() && BaseResp.ErrCode.ERR_OK == resp.errCode) {
            // A local broadcast reaches only receivers in this app's process that were registered
            // through LocalBroadcastManager.
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("wx_pay_success"));
        }
    }
}
