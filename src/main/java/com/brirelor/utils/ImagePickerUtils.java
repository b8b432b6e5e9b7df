package com.brirelor.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.io.File;

/**
 * The file a camera shot is written to, and the picked or shot image of an activity result.
 */
public class ImagePickerUtils {

    private static final String TEMP_IMAGE = "temp_image.jpg";

    public static File getTempFile(Context context) {
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        return new File(dir, TEMP_IMAGE);
    }

    /**
     * The gallery image of data, or the camera's temp file when data has no uri; null on cancel.
     */
    public static File getFileFromResult(Context context, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return null;
        }
        if (data != null && data.getData() != null) {
            return FileUtils.getFile(context, data.getData());
        }
        File file = getTempFile(context);
        return file.exists() ? file : null;
    }
}
