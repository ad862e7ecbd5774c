/*
 * A restartable countdown driven by one Handler on the main looper. start records the end time and
 * posts a message. Each message then either finishes, or ticks and posts the next one. State
 * changes and callbacks all run under the object's lock.
 */
package com.velvafen.mobile.library.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

/**
 * Counts down on the main thread, calling onTick every countDownInterval ms and onFinish at the
 * end. Unlike the platform CountDownTimer, cancel() or start() called from onTick leaves no stray
 * tick behind, so a timer cancelled in onTick and started again later ticks once per interval.
 */
public abstract class CountDownTimerUtil {
    private static final int MSG = 1;

    private final long millisInFuture;
    private final long countDownInterval;
    private long stopTimeInFuture;
    /**
     * Checked by every message, so a message already queued when cancel runs does nothing.
     */
    private boolean cancelled;

    public CountDownTimerUtil(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    public final synchronized void cancel() {
        cancelled = true;
        handler.removeMessages(MSG);
    }

    public final synchronized CountDownTimerUtil start() {
        cancelled = false;
        handler.removeMessages(MSG);
        // A zero or negative length finishes at once, on the calling thread rather than the main
        // thread.
        if (millisInFuture <= 0) {
            onFinish();
            return this;
        }
        // elapsedRealtime keeps counting through deep sleep and ignores changes to the wall clock.
        stopTimeInFuture = SystemClock.elapsedRealtime() + millisInFuture;
        handler.sendMessage(handler.obtainMessage(MSG));
        return this;
    }

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Holding the lock makes cancel or start from another thread wait until a running tick
            // is done.
            synchronized (CountDownTimerUtil.this) {
                if (cancelled) {
                    return;
                }
                long millisLeft = stopTimeInFuture - SystemClock.elapsedRealtime();
                if (millisLeft <= 0) {
                    onFinish();
                    return;
                }
                onTick(millisLeft);
                // For example, 3000 ms at interval 1000 ticks at about 3000, 2000 and 1000 left,
                // then finishes. Capping the delay at millisLeft means 400 ms left waits 400, not
                // 1000. hasMessages skips this post when onTick has already called start.
                if (!cancelled && !hasMessages(MSG)) {
                    sendMessageDelayed(obtainMessage(MSG), Math.min(countDownInterval, millisLeft));
                }
            }
        }
    };
}
