/*
 * Holds the cache package's charset constant, which every Java runtime supports.
 */
package com.velvafen.mobile.library.cache;

import java.nio.charset.Charset;

final class Util {
    /**
     * The cache journal's charset.
     */
    static final Charset CHARSET = Charset.forName("US-ASCII");
}
