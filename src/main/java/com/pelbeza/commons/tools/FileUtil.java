/*
 * Finds external storage and a cache dir with a fallback, reads a file to text through
 * InputStreamUtils, writes bytes to a file, and installs a Picasso singleton that downloads
 * through URL connections.
 */
package com.pelbeza.commons.tools;

import android.content.Context;
import android.os.Environment;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.UrlConnectionDownloader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil {

    public static boolean hasOneSDCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static String getExternalSdCardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * The external cache dir while a card is mounted, otherwise the internal one.
     */
    public static File getAutoCacheDir(Context context) {
        // getExternalCacheDir can return null even while a card is mounted, so the null check
        // below covers that case as well as having no card.
        File dir = hasOneSDCardMounted() ? context.getExternalCacheDir() : null;
        return dir != null ? dir : context.getCacheDir();
    }

    /**
     * The file's text, or "" when it can't be read.
     */
    public static String file2String(String path) {
        try {
            // InputStreamTOString closes the stream. A missing file throws FileNotFoundException,
            // which is an IOException, so it also gives "".
            return InputStreamUtils.InputStreamTOString(new FileInputStream(path));
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static void store(File file, byte[] data) throws IOException {
        // Creates or truncates the file. The finally close runs even if write fails, and both
        // errors go to the caller.
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(data);
        } finally {
            out.close();
        }
    }

    /**
     * Makes Picasso keep downloaded images in an HTTP disk cache. Call once, at app start.
     */
    public static void picassoDiskCache(Context context) {
        // setSingletonInstance throws if Picasso's singleton already exists, so this must run
        // before any other use of Picasso.
        Picasso.setSingletonInstance(new Picasso.Builder(context)
                .downloader(new UrlConnectionDownloader(context)).build());
    }
}
