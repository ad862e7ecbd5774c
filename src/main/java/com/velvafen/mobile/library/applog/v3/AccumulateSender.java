/*
 * A Sender that holds logs back until enough have gathered, with the threshold chosen by the
 * current network.
 */
package com.velvafen.mobile.library.applog.v3;

import com.pelbeza.commons.tools.Container;
import com.pelbeza.commons.tools.NetworkUtil;

/**
 * Sends once wifiCount logs have gathered on Wi-Fi, or mobileCount on any other network.
 */
public class AccumulateSender extends Sender {
    private final int wifiCount;
    private final int mobileCount;

    public AccumulateSender(int wifiCount, int mobileCount) {
        // Uses its own database file, apart from the other senders, with the default send limits.
        super("app_log_accumulate.db", DEFAULT_MAX_WIFI_SEND_COUNT, DEFAULT_MAX_MOBILE_SEND_COUNT);
        this.wifiCount = wifiCount;
        this.mobileCount = mobileCount;
    }

    @Override
    protected void checkSend() {
        // The network is checked on every call. For example, with 20 and 50, thirty queued logs
        // are sent on Wi-Fi but wait on mobile.
        int count = NetworkUtil.isNetworkWIFI(Container.getContext()) ? wifiCount : mobileCount;
        if (getLogCount() >= count) {
            send();
        }
    }
}
