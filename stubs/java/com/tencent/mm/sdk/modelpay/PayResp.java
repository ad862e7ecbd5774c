// Stand-in for the old WeChat SDK (com.tencent.mm.sdk): WeChat's answer to a PayReq, read by
// IWXAPI.handleIntent from an intent's extras.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {

    @Override
    public int getType() {
        return ConstantsAPI.COMMAND_PAY_BY_WX;
    }
}
