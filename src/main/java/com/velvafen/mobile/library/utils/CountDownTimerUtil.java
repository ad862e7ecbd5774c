package com.velvafen.mobile.library.utils;

import android.os.CountDownTimer;

/**
 * A CountDownTimer whose cancel() may be called from onTick: the platform timer of this SDK stops
 * then, without a further tick.
 */
public abstract class CountDownTimerUtil extends CountDownTimer {

    public CountDownTimerUtil(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }
}
