/*
 * Signs requests like HttpInterceptor, but sorts form-style parameters before hashing so the hash
 * does not depend on parameter order. It is reachable as INSTANCE2 and, unlike the base class,
 * does not log the hash input.
 */
package com.velvafen.mobile.library.http;

import android.text.TextUtils;

import com.pelbeza.commons.tools.Container;
import com.pelbeza.commons.tools.DevUtil;

import java.util.Arrays;

import retrofit.client.Request;

public class HttpInterceptorEx extends HttpInterceptor {
    public static final HttpInterceptorEx INSTANCE2 = new HttpInterceptorEx();

    @Override
    protected String requestHash(Request request) {
        String method = request.getMethod();
        String hash = "";

        if ("GET".equals(method)) {
            hash = sortParams(queryOf(request), "&");
        } else if ("POST".equals(method)) {
            hash = bodyOf(request);
            // Only bodies that look form-encoded are sorted; anything containing "{" is treated as
            // JSON and hashed unchanged.
            if (!TextUtils.isEmpty(hash) && hash.contains("&")
                    && hash.contains("=") && !hash.contains("{")) {
                hash = sortParams(hash, "&");
            }
        }

        if (DevUtil.isDebug() && !TextUtils.isEmpty(debugHash)) {
            return debugHash;
        } else {
            return getHash(hash, Container.getContext());
        }
    }

    /**
     * Sorts whole "k=v" pieces by String order, so "b=2&a=1" becomes "a=1&b=2". For "&" alone,
     * split returns no pieces and the result is "".
     */
    private String sortParams(String params, String split) {
        String[] result = params.split(split);
        if (result.length > 0) {
            Arrays.sort(result);
            StringBuilder s = new StringBuilder(result[0]);
            for (int i = 1; i < result.length; i++) {
                s.append(split).append(result[i]);
            }
            return s.toString();
        }
        return "";
    }
}
