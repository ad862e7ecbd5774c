/*
 * Parses only the resultStatus value out of the raw string at construction; it stays null when the
 * key is absent.
 */
package com.briteria.mobile.entity;

/**
 * Alipay's result string, e.g. resultStatus={9000};memo={…};result={…}. Each value sits between
 * "key={" and the "}" that ends its part.
 */
public class AliPayResult {

    private String resultStatus;

    public AliPayResult(String raw) {
        String key = "resultStatus={";
        int start = raw.indexOf(key);
        if (start >= 0) {
            start += key.length();
            int end = raw.indexOf("}", start);
            // With no closing brace after the key, the value runs to the end of the string.
            resultStatus = end >= 0 ? raw.substring(start, end) : raw.substring(start);
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
