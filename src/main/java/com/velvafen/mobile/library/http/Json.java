/*
 * A thin facade over fastjson, so the other classes parse and serialise JSON without referring to
 * the library directly.
 */
package com.velvafen.mobile.library.http;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.Type;
import java.util.List;

public class Json {
    public static <T> T parseObject(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }

    /**
     * Takes a reflective Type so generic targets such as parameterised lists can be parsed, which
     * Class alone cannot express.
     */
    public static Object parseObject(String json, Type type) {
        return JSON.parseObject(json, type);
    }

    public static <T> List<T> parseList(String json, Class<T> clazz) {
        return JSON.parseArray(json, clazz);
    }

    public static String toJson(Object object) {
        return JSON.toJSONString(object);
    }

}
