/*
 * Two queries that tell whether the chosen server is production or QA.
 */
package com.velvafen.mobile.library.http;

/**
 * The server environment chosen in a debug build; see H5Host.
 */
public interface ApiEnv {
    boolean isProduction();

    boolean isQa();
}
