/*
 * Registers a test content provider for the authority "gallery". Its query answers one row whose
 * file path names a file that does not exist. The test tells Robolectric's bitmap decoding to
 * reject invalid data. It then checks that ImageUtil.getBitmapFromAlbumByFilePath returns null for
 * a content uri of that provider.
 */
package com.velvafen.mobile.library.utils;

import static org.junit.Assert.assertNull;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;

@RunWith(RobolectricTestRunner.class)
public class ImageUtilTest {

    /** A gallery whose one image has a file path, but the file is gone. */
    public static class Gallery extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Every query, whatever its uri, projection or selection, gets a new one-row cursor
            // with the DATA column alone.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.ImageColumns.DATA});
            // No file exists at this path on the machine running the test, so any decode of it
            // finds nothing.
            cursor.addRow(new Object[]{"/sdcard/DCIM/Camera/deleted.jpg"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every uri reports the same type, image/jpeg.
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes change nothing: insert gives null, and delete and update report 0 rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void albumImageWhoseFileIsGoneGivesNoBitmap() {
        Robolectric.setupContentProvider(Gallery.class, "gallery");
        // A file that is not there decodes to nothing, as on a device.
        ShadowBitmapFactory.setAllowInvalidImageData(false);

        // The path route is tried first; a null sends getBitmapFromAlbum on to the content resolver.
        assertNull(ImageUtil.getBitmapFromAlbumByFilePath(RuntimeEnvironment.getApplication(),
                new Intent().setData(Uri.parse("content://gallery/images/1"))));
    }
}
