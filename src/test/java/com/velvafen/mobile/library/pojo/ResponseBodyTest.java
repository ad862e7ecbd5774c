/*
 * Parses JSON answers into ResponseBody through JsonConvert.fromBody, the app's Retrofit
 * converter. It checks status, error fields and content, reading the content as an object, as a
 * list of Item and under a key. One case uses a body whose stream fails. Item is the plain class
 * that content rows map onto by field name.
 */
package com.velvafen.mobile.library.pojo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.velvafen.mobile.library.http.JsonConvert;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import retrofit.converter.ConversionException;
import retrofit.mime.TypedByteArray;

@RunWith(RobolectricTestRunner.class)
public class ResponseBodyTest {

    /**
     * Public fields named like the JSON keys id and name; a key with no field, or a field with no
     * key, is left out of the mapping.
     */
    public static class Item {
        public int id;
        public String name;
    }

    /**
     * The JSON is encoded as UTF-8, so the Chinese error message comes back intact.
     */
    private static ResponseBody parse(String json) throws Exception {
        return (ResponseBody) new JsonConvert().fromBody(
                new TypedByteArray("application/json", json.getBytes("UTF-8")), ResponseBody.class);
    }

    @Test
    public void okAnswerGivesItsContent() throws Exception {
        ResponseBody body = parse("{\"status\":\"ok\",\"content\":{\"pageAmount\":3,"
                + "\"supplierList\":[{\"id\":7,\"name\":\"a\"},{\"id\":8,\"name\":\"b\"}]}}");

        assertTrue(body.isOk());
        assertEquals(3, body.getContentAsObject().optInt("pageAmount"));
        List<Item> items = body.getContentChildsAs("supplierList", Item.class);
        assertEquals(2, items.size());
        assertEquals(8, items.get(1).id);
        assertEquals("b", items.get(1).name);
        // A key that is not in the content gives an empty list rather than null.
        assertTrue(body.getContentChildsAs("missing", Item.class).isEmpty());
    }

    @Test
    public void failAnswerGivesCodeAndMessage() throws Exception {
        // errorCode is given as the string "5", and it reads back as that same string.
        ResponseBody body = parse("{\"status\":\"fail\",\"errorCode\":\"5\",\"errorMsg\":\"请重新登录\",\"content\":[]}");

        assertFalse(body.isOk());
        assertEquals("5", body.getErrorCode());
        assertEquals("请重新登录", body.getErrorMsg());
    }

    @Test
    public void arrayContentIsAList() throws Exception {
        ResponseBody body = parse("{\"status\":\"ok\",\"content\":[{\"id\":1},{\"id\":2}]}");

        // With no key, the array content itself is mapped, so 2 items come back.
        assertEquals(2, body.getContentChildsAs(Item.class).size());
        // Array content read as an object gives an empty object of length 0, not null or an
        // exception.
        assertEquals(0, body.getContentAsObject().length());
    }

    @Test(expected = ConversionException.class)
    public void unreadableAnswerIsAConversionError() throws Exception {
        // The empty byte array is never read: in() throws first, and the IOException surfaces as a
        // ConversionException.
        new JsonConvert().fromBody(new TypedByteArray("application/json", new byte[0]) {
            @Override
            public InputStream in() throws IOException {
                throw new IOException("connection reset");
            }
        }, ResponseBody.class);
    }
}
