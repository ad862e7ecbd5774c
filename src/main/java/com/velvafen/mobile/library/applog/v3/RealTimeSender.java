/*
 * A Sender with its own database file whose check always sends, so no log waits for a count or a
 * timer.
 */
package com.velvafen.mobile.library.applog.v3;

/**
 * Sends each log as soon as it is saved.
 */
public class RealTimeSender extends Sender {

    public RealTimeSender() {
        super("app_log_realtime.db", DEFAULT_MAX_WIFI_SEND_COUNT, DEFAULT_MAX_MOBILE_SEND_COUNT);
    }

    @Override
    protected void checkSend() {
        send();
    }
}
