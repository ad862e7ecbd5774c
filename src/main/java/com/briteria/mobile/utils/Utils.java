/*
 * Static helpers for money arithmetic, cart serialisation, list measurement, text width, time
 * text, bitmap encoding and tab colouring. The money helpers turn each float into a BigDecimal
 * through its decimal string, so binary float error is not carried into the result, then round and
 * convert back to float. add, subtract and formatPrice only forward to add2, subtract2 and
 * formatFloat.
 */
package com.briteria.mobile.utils;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.briteria.mobile.pojo.ShoppingGoods;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.util.Map;

/**
 * Static helpers. Money is computed with BigDecimal and rounded half up to 2 decimals.
 */
public class Utils {

    private static BigDecimal decimal(float value) {
        // Float.toString gives the shortest decimal that reads back as the same float, e.g. 0.1f
        // gives "0.1", whereas new BigDecimal(0.1f) would carry the full binary expansion
        // 0.100000001490116119384765625; NaN or Infinity makes the BigDecimal constructor throw
        // NumberFormatException.
        return new BigDecimal(Float.toString(value));
    }

    private static float round2(BigDecimal value) {
        // The result goes back to float, so it is again the nearest binary value of the rounded
        // decimal, e.g. 0.30 becomes 0.3f.
        return value.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /**
     * At most 2 decimals and no trailing zeros: 5 gives "5", 12.5 gives "12.5", 3.456 gives "3.46".
     */
    public static String formatFloat(float value) {
        // toPlainString keeps stripped values out of exponent form: 100 strips to 1E+2, which
        // prints as "100".
        return decimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString();
    }

    public static String formatPrice(float value) {
        return formatFloat(value);
    }

    public static float add2(float a, float b) {
        // Example: add2(0.1f, 0.2f) adds 0.1 and 0.2 exactly to 0.3, where plain float addition
        // gives 0.3 only approximately.
        return round2(decimal(a).add(decimal(b)));
    }

    public static float subtract2(float a, float b) {
        // Example: subtract2(1.0f, 0.9f) computes 1.0 - 0.9 = 0.1 and returns 0.1f.
        return round2(decimal(a).subtract(decimal(b)));
    }

    public static float multiply2(int num, float price) {
        // num is taken exactly; example: multiply2(3, 19.99f) gives 59.97.
        return round2(decimal(price).multiply(new BigDecimal(num)));
    }

    public static float add(float a, float b) {
        return add2(a, b);
    }

    public static float subtract(float a, float b) {
        return subtract2(a, b);
    }

    /**
     * The cart as sent to the server: [{"goodsId":12,"num":2},…] in cart order.
     */
    public static String cartToJson(Map<Integer, ShoppingGoods> cart) throws JSONException {
        // Entries follow the map's own iteration order; an empty map gives "[]", and a null key or
        // value throws NullPointerException.
        JSONArray array = new JSONArray();
        for (Map.Entry<Integer, ShoppingGoods> entry : cart.entrySet()) {
            JSONObject item = new JSONObject();
            item.put("goodsId", entry.getKey().intValue());
            item.put("num", entry.getValue().getNum());
            array.put(item);
        }
        return array.toString();
    }

    /**
     * Sum of the measured heights of all rows, headers and footers included, plus the dividers
     * between them.
     */
    public static int getListViewHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return 0;
        }
        // Before layout the width is 0, so items are measured with an unbounded width; wrapping
        // text may then measure as a single line.
        int widthSpec = listView.getWidth() > 0
                ? View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int height = 0;
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            // A fresh view is created for every position with no recycling, so the cost grows with
            // the number of items.
            View item = adapter.getView(i, null, listView);
            item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            height += item.getMeasuredHeight();
        }
        if (count > 1) {
            // Dividers lie only between items: 4 items with a 2 px divider add 6 px; the list's
            // own padding is not added.
            height += listView.getDividerHeight() * (count - 1);
        }
        return height;
    }

    /**
     * Display width of a text: a CJK or full-width character counts 2, any other character 1.
     */
    public static int getDisplayWidth(String text) {
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            // Everything from U+2E80 up counts 2, including each half of a surrogate pair, so one
            // emoji counts 4; example: "ab中" gives 1 + 1 + 2 = 4, and null text throws.
            width += text.charAt(i) >= '\u2e80' ? 2 : 1;
        }
        return width;
    }

    /**
     * prefix followed by minutes and seconds as a clock: 125 seconds give prefix + "02:05".
     */
    public static String appendClockTime(String prefix, int seconds) {
        // Minutes are not capped at 60, so 3725 seconds give "62:05"; a negative input such as -5
        // gives "00:-5".
        return prefix + String.format("%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * prefix followed by the time in Chinese units: 125 seconds give prefix + "2分5秒", and 3725
     * seconds give prefix + "1小时2分5秒".
     */
    public static String appendChineseTime(String prefix, int seconds) {
        StringBuilder sb = new StringBuilder(prefix);
        if (seconds >= 3600) {
            sb.append(seconds / 3600).append("小时");
        }
        // Minutes are always written, even when zero: 5 seconds give "0分5秒" and 3600 give
        // "1小时0分0秒".
        sb.append(seconds % 3600 / 60).append("分").append(seconds % 60).append("秒");
        return sb.toString();
    }

    public static byte[] bitmapToPngBytes(Bitmap bitmap, boolean recycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless and the quality argument is ignored for it; all bytes are written before
        // the bitmap is recycled.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        if (recycle) {
            // After recycling, the caller must not draw or compress this bitmap again.
            bitmap.recycle();
        }
        return out.toByteArray();
    }

    /**
     * Colours the tab texts of the strip: the tab at position with selectedColor, the others with
     * normalColor (colour resources).
     */
    public static void setTabTextColors(PagerSlidingTabStrip tabStrip, int position, int selectedColor, int normalColor) {
        // Takes the strip's first child to be the row of tabs and each tab to be a TextView; any
        // other child type throws ClassCastException.
        ViewGroup tabs = (ViewGroup) tabStrip.getChildAt(0);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            ((TextView) tabs.getChildAt(i)).setTextColor(tabStrip.getResources().getColor(i == position ? selectedColor : normalColor));
        }
    }
}
