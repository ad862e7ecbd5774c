// Stand-in for the old WeChat SDK (com.tencent.mm.sdk), which no registry here serves: the kinds
// of request and response that BaseReq.getType and BaseResp.getType answer.
package com.tencent.mm.sdk.constants;

public final class ConstantsAPI {

    public static final int COMMAND_SENDMESSAGE_TO_WX = 2;
    public static final int COMMAND_PAY_BY_WX = 5;
}
