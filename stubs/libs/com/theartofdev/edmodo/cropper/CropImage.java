// Small stand-in for a widget library that no registry serves, written from the app's calls.
package com.theartofdev.edmodo.cropper;

import android.content.Intent;

/** Request/result codes and Intent keys used with CropImageActivity. */
public final class CropImage {
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;
    public static final String CROP_IMAGE_EXTRA_SOURCE = "CROP_IMAGE_EXTRA_SOURCE";
    public static final String CROP_IMAGE_EXTRA_OPTIONS = "CROP_IMAGE_EXTRA_OPTIONS";
    public static final String CROP_IMAGE_EXTRA_BUNDLE = "CROP_IMAGE_EXTRA_BUNDLE";
    public static final String CROP_IMAGE_EXTRA_RESULT = "CROP_IMAGE_EXTRA_RESULT";

    private CropImage() {
    }

    /** The result CropImageActivity put in its result Intent, or null when data is null. */
    public static CropImageView.CropResult getActivityResult(Intent data) {
        if (data == null) {
            return null;
        }
        data.setExtrasClassLoader(CropImageView.CropResult.class.getClassLoader());
        return (CropImageView.CropResult) data.getParcelableExtra(CROP_IMAGE_EXTRA_RESULT);
    }
}
