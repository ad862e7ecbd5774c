/*
 * Builds a Picasso request: any string starting with http, https included, is loaded as a URL and
 * anything else as a local file path. url must be non-null.
 */
package com.velvafen.mobile.library.utils;

import android.content.Context;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;

public class PicassoUtil {
    public static RequestCreator load(Context context, String url) {
        if (url.startsWith("http")) {
            return Picasso.with(context).load(url);
        }
        return Picasso.with(context).load(new File(url));
    }
}
