/*
 * Reads a JPEG's EXIF orientation tag and maps it to degrees. Calls must go createInFile, then
 * readExifData, then getOrientation, because each one works on the state the one before it left.
 */
package com.pelbeza.commons.tools;

import android.media.ExifInterface;

import java.io.IOException;

/**
 * Reads the orientation that a camera wrote into a JPEG.
 */
public class ExifHelper {
    private ExifInterface inFile;
    private int orientation;

    public void createInFile(String path) throws IOException {
        inFile = new ExifInterface(path);
    }

    public void readExifData() {
        // A missing tag reads as ORIENTATION_NORMAL, which getOrientation turns into 0.
        orientation = inFile.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
    }

    /**
     * The rotation in degrees: 0, 90, 180 or 270.
     */
    public int getOrientation() {
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            // Normal, undefined and the flip and transpose values all land here, so mirrored
            // images get no rotation.
            default:
                return 0;
        }
    }
}
