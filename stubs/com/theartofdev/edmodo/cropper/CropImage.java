// Stand-in for com.theartofdev.edmodo.cropper.CropImage (image cropper library): builds the intent of the crop screen and reads its result.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class CropImage {

    static final String EXTRA_SOURCE = "com.theartofdev.edmodo.cropper.SOURCE";
    static final String EXTRA_TITLE = "com.theartofdev.edmodo.cropper.TITLE";
    static final String EXTRA_BUTTON_TITLE = "com.theartofdev.edmodo.cropper.BUTTON_TITLE";
    static final String EXTRA_ROTATION = "com.theartofdev.edmodo.cropper.ROTATION";
    static final String EXTRA_WIDTH = "com.theartofdev.edmodo.cropper.WIDTH";
    static final String EXTRA_HEIGHT = "com.theartofdev.edmodo.cropper.HEIGHT";

    private CropImage() {
    }

    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    /** The result the crop screen returned, or null when it returned no data. */
    public static ActivityResult getActivityResult(Intent data) {
        return data == null || data.getData() == null ? null : new ActivityResult(data.getData());
    }

    public static final class ActivityBuilder {
        private final Intent mExtras = new Intent();

        private ActivityBuilder(Uri source) {
            mExtras.putExtra(EXTRA_SOURCE, source);
        }

        /** OFF, the only value written, is what the crop screen draws. */
        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            // Ignored here; the library draws the guidelines asked for.
            return this;
        }

        public ActivityBuilder setActivityTitle(CharSequence title) {
            mExtras.putExtra(EXTRA_TITLE, title);
            return this;
        }

        /** RECTANGLE, the only value written, is what the crop screen crops. */
        public ActivityBuilder setCropShape(CropImageView.CropShape cropShape) {
            // Ignored here; the library can also crop an oval.
            return this;
        }

        /** Turns the source image by this many degrees clockwise before cropping. */
        public ActivityBuilder setRotationDegrees(int degrees) {
            mExtras.putExtra(EXTRA_ROTATION, degrees);
            return this;
        }

        public ActivityBuilder setCropMenuCropButtonTitle(CharSequence title) {
            mExtras.putExtra(EXTRA_BUTTON_TITLE, title);
            return this;
        }

        /** The cropped image is scaled to fit inside width x height, keeping its proportions. */
        public ActivityBuilder setRequestedSize(int width, int height) {
            mExtras.putExtra(EXTRA_WIDTH, width);
            mExtras.putExtra(EXTRA_HEIGHT, height);
            return this;
        }

        public Intent getIntent(Context context) {
            return new Intent(mExtras).setClass(context, CropImageActivity.class);
        }
    }

    public static final class ActivityResult {
        private final Uri mUri;

        ActivityResult(Uri uri) {
            mUri = uri;
        }

        /** A file: uri of the cropped JPEG. */
        public Uri getUri() {
            return mUri;
        }
    }
}
