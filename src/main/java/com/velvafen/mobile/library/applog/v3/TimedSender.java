/*
 * A Sender with its own database file that sends based on the time since the last send.
 */
package com.velvafen.mobile.library.applog.v3;

/**
 * Sends when the last send is at least interval ms ago.
 */
public class TimedSender extends Sender {
    private final int interval;

    public TimedSender(int interval) {
        super("app_log_timed.db", DEFAULT_MAX_WIFI_SEND_COUNT, DEFAULT_MAX_MOBILE_SEND_COUNT);
        this.interval = interval;
    }

    @Override
    protected void checkSend() {
        // For example, with interval 60000 and the last send 45 s ago, nothing goes out; once 60 s
        // have passed, the next check sends.
        if (System.currentTimeMillis() - getLastSendTime() >= interval) {
            send();
        }
    }
}
