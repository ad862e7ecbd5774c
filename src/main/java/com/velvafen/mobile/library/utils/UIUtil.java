/*
 * Converts a length in density-independent pixels to pixels by handing it to Util.dip2px.
 */
package com.velvafen.mobile.library.utils;

import android.content.Context;

import com.pelbeza.commons.tools.Util;

public class UIUtil {

    public static int dip2pixel(Context context, float dip) {
        return Util.dip2px(context, dip);
    }
}
