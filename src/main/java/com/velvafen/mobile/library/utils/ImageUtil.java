/*
 * Loads bitmaps from a camera temp file, an album pick or a URL, and shrinks them so neither side
 * exceeds a limit, which is MAX_SIZE unless a maxSize is passed. File paths get a two-pass decode:
 * read the bounds, decode with a power-of-two sample, then let getPerfectBitmap scale the result
 * to the exact limit. Album picks first try to resolve a file path through the content resolver
 * and decode the full stream only when that fails. Failures come back as null, not as exceptions.
 */
package com.velvafen.mobile.library.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.pelbeza.commons.tools.DevUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class ImageUtil {
    public final static int MAX_SIZE = 800;

    public static Bitmap getBitmapTransform(String filePath, int maxSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass fills only outWidth and outHeight and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        Bitmap resultBitmap = null;
        DevUtil.d("zqt", "1-" + options.outWidth + "-" + options.outHeight);
        // A zero size means the file is missing or is not an image, so null is returned. For
        // 4000x3000 with maxSize 800 the sample is 5, which the decoder rounds down to the power
        // of two 4, giving 1000x750 for getPerfectBitmap to finish.
        if (options.outWidth != 0 && options.outHeight != 0) {
            options.inJustDecodeBounds = false;
            options.inSampleSize = calculateSampleSize(options.outWidth, options.outHeight, maxSize, maxSize);
            resultBitmap = BitmapFactory.decodeFile(filePath, options);
        }
        return resultBitmap;
    }

    /**
     * Divides the side that limits the fit, found by comparing aspect ratios. For 1200x1600 into
     * 800x800 the ratio 0.75 is below 1, so the result is 1600/800 = 2. Integer division
     * truncates, so an image smaller than the box yields 0, which the decoder treats as 1. Sizes
     * must be nonzero.
     */
    public static int calculateSampleSize(int srcWidth, int srcHeight, int maxWidth, int maxHeight) {
        int inSampleSize;
        if ((float) srcWidth / srcHeight > (float) maxWidth / maxHeight) {
            inSampleSize = srcWidth / maxWidth;
        } else {
            inSampleSize = srcHeight / maxHeight;
        }
        return inSampleSize;
    }

    public static Bitmap getBitmapFromCamera(Context context, String tempPhotoPath,
                                             Intent data, int maxSize) {
        // The full-size photo in the temp file comes first. The intent's "data" extra is read only
        // when that file cannot be decoded, so data may be null only if the file decodes.
        Bitmap bitmap = getBitmapTransform(tempPhotoPath, maxSize);
        if (bitmap == null && data.getExtras() != null) {
            bitmap = (Bitmap) data.getExtras().get("data");
        }
        if (bitmap == null)
            return null;
        bitmap = getPerfectBitmap(bitmap, maxSize);
        return bitmap;
    }

    public static Bitmap getBitmapFromCamera(Context context, String tempPhotoPath,
                                             Intent data) {
        return getBitmapFromCamera(context, tempPhotoPath, data, MAX_SIZE);
    }

    /**
     * Scales so the longer side equals maxSize and keeps the aspect ratio: 1600x1200 with 800
     * becomes 800x600. A bitmap already within the limit comes back as the same object. Otherwise
     * the input is recycled, so callers must not use it afterwards. A null bitMap, an image that
     * could not be decoded, comes back as null.
     */
    static Bitmap getPerfectBitmap(Bitmap bitMap, int maxSize) {
        if (bitMap == null)
            return null;
        DevUtil.d("zqt", "2-" + bitMap.getWidth() + "-" + bitMap.getHeight());
        if (bitMap.getWidth() > maxSize || bitMap.getHeight() > maxSize) {
            float scale = 1;
            Bitmap resultBitmap;
            // A square image takes this branch. The longer side becomes exactly maxSize and the
            // other side is truncated, so 1000x999 with 800 gives a scale of 1.25 and 800x799.
            if (bitMap.getWidth() >= bitMap.getHeight()) {
                scale = (float) bitMap.getWidth() / (float) maxSize;
                resultBitmap = ThumbnailUtils.extractThumbnail(bitMap, maxSize,
                        (int) (bitMap.getHeight() / scale)
                );
            } else {
                scale = (float) bitMap.getHeight() / (float) maxSize;
                resultBitmap = ThumbnailUtils.extractThumbnail(bitMap,
                        (int) (bitMap.getWidth() / scale), maxSize
                );
            }
            if (bitMap != null && !bitMap.isRecycled()) {
                bitMap.recycle();
                bitMap = resultBitmap;
            } else {
                bitMap = resultBitmap;
            }
        }
        DevUtil.d("zqt", "3-" + bitMap.getWidth() + "-" + bitMap.getHeight());
        return bitMap;
    }

    public static Bitmap getBitmapFromAlbum(Context context, Intent data) {
        return getBitmapFromAlbum(context, data, MAX_SIZE);
    }

    public static Bitmap getBitmapFromAlbum(Context context, Intent data, int maxSize) {
        // The file-path route is tried first. MediaStore.Images.Media.getBitmap decodes the whole
        // image at full resolution, so it runs only when no path could be resolved or decoded.
        Bitmap bitmap = getBitmapFromAlbumByFilePath(context, data);
        if (bitmap == null) {
            try {
                bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(),
                        data.getData());
                bitmap = getPerfectBitmap(bitmap, maxSize);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (bitmap != null) {
                DevUtil.d("zqt", bitmap.getWidth() + "-1-" + bitmap.getHeight());
            }
        }
        return bitmap;
    }

    /**
     * Reads the orientation column from the first row for the URI. A null cursor, an empty result
     * or any exception during the query all return the default 0.
     */
    public static int getImageOrientation(Context context, Uri imageUri) {
        String[] orientationColumn = {MediaStore.Images.Media.ORIENTATION};
        int orientation = 0;
        try {
            Cursor cur = context.getContentResolver().query(imageUri, orientationColumn,
                    null, null, null);
            if (cur != null) {
                if (cur.moveToPosition(0)) {
                    orientation = cur.getInt(0);
                }
                cur.close();
            }
        } catch (Exception e) {
        }
        return orientation;
    }

    public static Bitmap getBitmapFromAlbumByFilePath(Context context, Intent intent) {
        return getBitmapFromAlbumByFilePath(context, intent, MAX_SIZE);
    }

    public static Bitmap getBitmapFromAlbumByFilePath(Context context, Intent intent, int maxSize) {
        Bitmap resultBitmap = null;
        final Uri selectedImageUri = intent.getData();
        final ContentResolver contentResolver = context.getContentResolver();
        // Without a URI in the intent or without a resolver there is nothing to query, so null is
        // returned.
        if (null == contentResolver || null == selectedImageUri) {
            return resultBitmap;
        }
        Cursor cursor = contentResolver.query(selectedImageUri, null, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(android.provider.MediaStore.Images.ImageColumns.DATA);
            // A negative index means the cursor has no file path column, so the document_id column
            // is tried instead.
            if (idx < 0) {
                // Document URIs carry the media id as "image:<id>"; resolve it through the media store
                String ret = "" + cursor.getString(cursor.getColumnIndex("document_id"));
                // Concatenating with an empty string turns a null id into the text "null", which
                // fails the prefix test and returns null. For "image:42", the id after the
                // six-character prefix is 42, giving the media-store images URI ending in /42.
                if (null != ret && ret.contains("image:")) {
                    int minusIndex = "image:".length();
                    Uri uri = Uri.parse("content://media/external/images/media/" + ret.substring(minusIndex));
                    final ContentResolver oContentResolver = context.getContentResolver();
                    if (null == oContentResolver || null == uri) {
                        return resultBitmap;
                    }
                    cursor.close();
                    cursor = oContentResolver.query(uri, null, null, null, null);
                    if (cursor != null && cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                        if (idx < 0) {
                            DevUtil.d("zqt", "column=" + idx);
                            return resultBitmap;
                        }
                    } else {
                        return resultBitmap;
                    }
                } else {
                    return resultBitmap;
                }
            }
            String imagePath = cursor.getString(idx);
            cursor.close();
            // The sampled decode only gets within a power of two of the limit, and
            // getPerfectBitmap then scales down to exactly maxSize. A null from an undecodable
            // path passes through as null.
            resultBitmap = getBitmapTransform(imagePath, maxSize);
            resultBitmap = getPerfectBitmap(resultBitmap, maxSize);
        }
        return resultBitmap;
    }

    /**
     * Reads the whole resource into memory, for any scheme java.net.URL can open, and decodes it
     * at a fixed quarter scale: 800x600 becomes 200x150. An empty or null url, a malformed URL, a
     * read error or undecodable bytes all give null. The read blocks the calling thread, so
     * ShareTool calls it from doInBackground.
     */
    public static Bitmap GetLocalOrNetBitmap(String url) {
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(url)) {
            InputStream in = null;
            try {
                in = new BufferedInputStream(new URL(url).openStream(), 512);
                final ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
                final BufferedOutputStream out = new BufferedOutputStream(dataStream, 512);
                copy(in, out);
                // Flushing pushes the last buffered bytes into dataStream; without it, up to 512
                // trailing bytes would be missing from the array.
                out.flush();
                final byte[] data = dataStream.toByteArray();
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 4;

                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);

            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
        return bitmap;
    }

    /**
     * Writes only the count returned by each read, since the last chunk usually fills part of the
     * buffer, and stops at end of stream (-1).
     */
    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] b = new byte[512];
        int read;
        while ((read = in.read(b)) != -1) {
            out.write(b, 0, read);
        }
    }
}
