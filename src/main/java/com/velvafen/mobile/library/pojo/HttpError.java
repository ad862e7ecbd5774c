/*
 * Keeps the last failing answer per url in a static ConcurrentHashMap, shared across threads.
 * Callers put a record on failure and get and test isInErrorTime before sending. remove clears a
 * url at once.
 */
package com.velvafen.mobile.library.pojo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import retrofit.RetrofitError;

/**
 * The last 4xx/5xx answer of one url (taken without its query). For ERROR_TIME ms after it, the
 * url counts as broken: a request to it is not sent, and fakeRequestAndThrowRetrofitError throws
 * the recorded error in its place. 30 s is the default of the online parameter errorDelayTime.
 */
public class HttpError {
    private static final long ERROR_TIME = 30 * 1000;
    private static final Map<String, HttpError> errors = new ConcurrentHashMap<String, HttpError>();

    private final RetrofitError error;
    /**
     * Stamped at construction, so the window runs from the moment the error was first recorded.
     */
    private final long time = System.currentTimeMillis();

    private HttpError(RetrofitError error) {
        this.error = error;
    }

    public static HttpError get(String url) {
        return errors.get(url);
    }

    /**
     * While the url is still in its error time, the first error and its time are kept, so the
     * replayed error does not stretch the time.
     */
    public static void put(String url, RetrofitError error) {
        HttpError old = errors.get(url);
        // For example, errors at 0 s and 10 s keep the 0 s record. At 30 s, 30000 is not below
        // 30000, so the window has ended and the next error starts a new one.
        if (old == null || !old.isInErrorTime()) {
            errors.put(url, new HttpError(error));
        }
    }

    public static void remove(String url) {
        errors.remove(url);
    }

    public boolean isInErrorTime() {
        // Strictly less than: exactly ERROR_TIME after the error, the url counts as usable again.
        return System.currentTimeMillis() - time < ERROR_TIME;
    }

    public void fakeRequestAndThrowRetrofitError() {
        // RetrofitError is unchecked, so this throws without a throws clause, and the same
        // instance is thrown on every replay.
        throw error;
    }
}
