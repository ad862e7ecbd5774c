/*
 * Builds a String-keyed map by chained put calls. LinkedHashMap keeps keys in insertion order. A
 * repeated key overwrites its value but keeps its first position.
 */
package com.pelbeza.commons.tools;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A map filled by chained put calls, in insertion order.
 */
public class ChainMap {
    private final Map<String, Object> map = new LinkedHashMap<String, Object>();

    public static ChainMap create(String key, Object value) {
        return new ChainMap().put(key, value);
    }

    public ChainMap put(String key, Object value) {
        map.put(key, value);
        return this;
    }

    /**
     * Returns the live map, not a copy, so later put calls show in it.
     */
    public Map<String, Object> map() {
        return map;
    }
}
