// Stand-in for XG push (com.tencent.android.tpush): the device token of a registration, made by
// XGPushBaseReceiver from a broadcast's extras.
package com.tencent.android.tpush;

public class XGPushRegisterResult {

    private final String token;

    XGPushRegisterResult(String token) {
        this.token = token;
    }

    @Override
    public String toString() {
        return "XGPushRegisterResult [token=" + token + "]";
    }
}
