package com.velvafen.mobile.library.http;

/**
 * The picture upload server. JavaApi keeps a client of it, but nothing in this tree calls one.
 */
public interface QiniuRestClient {
}
