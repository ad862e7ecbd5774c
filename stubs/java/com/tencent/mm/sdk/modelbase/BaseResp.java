// Stand-in for the old WeChat SDK (com.tencent.mm.sdk): WeChat's answer to a request.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

    public int errCode;

    /**
     * One of ConstantsAPI's COMMAND_ kinds.
     */
    public abstract int getType();

    public interface ErrCode {
        int ERR_OK = 0;
    }
}
