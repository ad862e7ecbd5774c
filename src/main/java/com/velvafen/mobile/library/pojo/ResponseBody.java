/*
 * Holds a deserialised answer envelope, with helpers that turn the untyped content into typed
 * values. Each helper writes the content, or one child of it, back to JSON text with fastjson and
 * parses that text into the wanted class. When the content has some other shape, the object
 * helpers give null or an empty JSONObject and the list helpers give an empty list.
 */
package com.velvafen.mobile.library.pojo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * The envelope of every server answer:
 * {"status":"ok"|"fail", "errorCode":"…", "errorMsg":"…", "content":{…} or […]}.
 * An app error comes as status "fail" with its code and message; the content holds the answer.
 */
public class ResponseBody {
    private String status;
    private String errorCode;
    private String errorMsg;
    private Object content;

    public boolean isOk() {
        // Any other status, including null from a missing field, counts as not ok.
        return "ok".equals(status);
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public Object getContent() {
        return content;
    }

    public void setContent(Object content) {
        this.content = content;
    }

    public <T> T getContentAs(Class<T> clazz) {
        // Converts through JSON text, so content parsed as a generic JSON object binds to clazz;
        // null content gives null.
        return content == null ? null : JSON.parseObject(JSON.toJSONString(content), clazz);
    }

    public org.json.JSONObject getContentAsObject() {
        try {
            // Converts fastjson's JSONObject to org.json's through text. Array or other content
            // gives an empty object.
            return content instanceof JSONObject ? new org.json.JSONObject(JSON.toJSONString(content))
                    : new org.json.JSONObject();
        } catch (JSONException e) {
            return new org.json.JSONObject();
        }
    }

    public <T> T getContentChildAs(String key, Class<T> clazz) {
        // For example, content {"user":{…}} with key "user" gives that object bound to clazz.
        // Array content or a missing key gives null.
        Object child = content instanceof JSONObject ? ((JSONObject) content).get(key) : null;
        return child == null ? null : JSON.parseObject(JSON.toJSONString(child), clazz);
    }

    public <T> List<T> getContentChildsAs(String key, Class<T> clazz) {
        Object child = content instanceof JSONObject ? ((JSONObject) content).get(key) : null;
        // Unlike getContentChildAs, this never returns null: a missing key or a child that is not
        // an array gives an empty list.
        return toList(child, clazz);
    }

    public <T> List<T> getContentChildsAs(Class<T> clazz) {
        return toList(content, clazz);
    }

    /**
     * Only a fastjson JSONArray is converted; null or an object gives a new empty ArrayList.
     */
    private static <T> List<T> toList(Object array, Class<T> clazz) {
        return array instanceof JSONArray ? JSON.parseArray(JSON.toJSONString(array), clazz)
                : new ArrayList<T>();
    }
}
