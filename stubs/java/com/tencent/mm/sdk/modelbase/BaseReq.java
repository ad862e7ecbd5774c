// Stand-in for the old WeChat SDK (com.tencent.mm.sdk): a request the app sends to WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

    public String transaction;

    /**
     * One of ConstantsAPI's COMMAND_ kinds.
     */
    public abstract int getType();
}
