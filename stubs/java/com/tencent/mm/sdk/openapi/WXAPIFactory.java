// Stand-in for the old WeChat SDK (com.tencent.mm.sdk). WeChat is not on the device, so the
// IWXAPI made here reports WeChat installed, accepts every request and keeps it in sentRequests,
// where a test can read it, and answers none: a payment stays unpaid until a test delivers a
// result. handleIntent reads such a result from an intent's extras and hands it to onResp:
//
//   "wx_resp_type"         int, ConstantsAPI.COMMAND_PAY_BY_WX (a PayResp); other kinds are not
//                          read and handleIntent answers false
//   "wx_resp_errcode"      int, BaseResp.ErrCode.ERR_OK (0) for paid; missing means -1 (failed)
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayResp;

import java.util.ArrayList;
import java.util.List;

public class WXAPIFactory {

    /**
     * Every request sent through any IWXAPI, oldest first.
     */
    public static final List<BaseReq> sentRequests = new ArrayList<>();

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return true;
            }

            @Override
            public boolean isWXAppInstalled() {
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                // Unlike the real sendReq, which answers false for a request whose checkArgs
                // fails, this one keeps and accepts every request, even an empty PayReq.
                sentRequests.add(req);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent.getIntExtra("wx_resp_type", 0) != ConstantsAPI.COMMAND_PAY_BY_WX) {
                    return false;
                }
                BaseResp resp = new PayResp();
                resp.errCode = intent.getIntExtra("wx_resp_errcode", -1);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
