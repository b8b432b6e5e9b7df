/*
 * getRotate reads the orientation tag from the file at path and turns the three rotation values
 * into degrees. rotateImageIfRequiredByPath uses those degrees to build a rotated copy of an
 * already decoded bitmap.
 */
package com.brirelor.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

/**
 * Rotation of a photo as its EXIF data records it.
 */
public class OrientationUtil {

    public static int getRotate(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90: return 90;
                case ExifInterface.ORIENTATION_ROTATE_180: return 180;
                case ExifInterface.ORIENTATION_ROTATE_270: return 270;
                // Mirrored orientations and a missing tag also give 0, as does an unreadable file
                // in the catch below.
                default: return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    public static Bitmap rotateImageIfRequiredByPath(Bitmap bitmap, String path) {
        int rotate = getRotate(path);
        if (rotate == 0 || bitmap == null) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(rotate);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // The source bitmap is recycled, so callers must use only the returned one from here on.
        // When no rotation is needed, the same object comes back untouched.
        bitmap.recycle();
        return rotated;
    }
}
