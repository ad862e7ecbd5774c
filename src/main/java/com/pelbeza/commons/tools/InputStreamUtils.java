/*
 * Drains an InputStream into memory and decodes it as text.
 */
package com.pelbeza.commons.tools;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class InputStreamUtils {

    /**
     * Reads the stream to its end as UTF-8 and closes it.
     */
    public static String InputStreamTOString(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            // Reads in 4 KB chunks. Only count bytes of each read are copied, because a read may
            // fill just part of the buffer.
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } finally {
            // The stream is closed even when a read throws, so the caller must not rely on it
            // afterwards.
            in.close();
        }
        return out.toString("UTF-8");
    }
}
