/*
 * Saves a Bitmap to a file as a JPEG at quality 90 and closes the stream even when compress
 * throws.
 */
package com.pelbeza.commons.tools;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.File;
import java.io.IOException;

public class BitmapUtil {

    /**
     * Writes the bitmap as a JPEG; on failure the file is left out and the error printed.
     */
    public static void Bitmap2File(File file, Bitmap bitmap) {
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                // Closing in finally frees the file handle on every path. A failure to open or to
                // close is caught below and only printed.
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
