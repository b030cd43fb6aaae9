// Small stand-in for a widget library that no registry serves, written from the app's calls.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Headless cropper: decodes the source image, takes the largest centred area of the requested
 * aspect ratio (or the whole image), resizes, masks to an oval if asked, writes the file into the
 * cache dir and finishes with RESULT_OK (or CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE on failure).
 */
public class CropImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri source = null;
        try {
            Bundle extras = getIntent().getBundleExtra(CropImage.CROP_IMAGE_EXTRA_BUNDLE);
            if (extras == null) {
                throw new IllegalArgumentException("Missing " + CropImage.CROP_IMAGE_EXTRA_BUNDLE);
            }
            extras.setClassLoader(CropImageOptions.class.getClassLoader());
            source = extras.getParcelable(CropImage.CROP_IMAGE_EXTRA_SOURCE);
            CropImageOptions options = extras.getParcelable(CropImage.CROP_IMAGE_EXTRA_OPTIONS);
            if (options == null) {
                options = new CropImageOptions();
            }
            if (source == null) {
                throw new IllegalArgumentException("Missing " + CropImage.CROP_IMAGE_EXTRA_SOURCE);
            }
            boolean oval = options.cropShape == CropImageView.CropShape.OVAL;
            Bitmap bitmap = resize(cropCentre(decode(source), options), options);
            // Unlike the library, whose oval shape only changes the on-screen overlay and returns
            // a rectangular image, this masks the output to an oval and saves it as PNG so the
            // corners stay transparent.
            if (oval) {
                bitmap = ovalMask(bitmap);
            }
            File file = new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + (oval ? ".png" : ".jpg"));
            OutputStream out = new FileOutputStream(file);
            try {
                if (!bitmap.compress(oval ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out)) {
                    throw new IOException("Could not write " + file);
                }
            } finally {
                out.close();
            }
            finishWith(RESULT_OK, new CropImageView.CropResult(source, Uri.fromFile(file), null));
        } catch (Exception e) {
            finishWith(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, new CropImageView.CropResult(source, null, e));
        }
    }

    private Bitmap decode(Uri uri) throws IOException {
        InputStream in = getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new FileNotFoundException("Cannot open " + uri);
        }
        Bitmap bitmap;
        try {
            // The image is used as stored, with no EXIF rotation, whereas the library turns camera
            // photos upright from their EXIF orientation before cropping.
            bitmap = BitmapFactory.decodeStream(in);
        } finally {
            in.close();
        }
        if (bitmap == null) {
            throw new IOException("Cannot decode image " + uri);
        }
        return bitmap;
    }

    private static Bitmap cropCentre(Bitmap bitmap, CropImageOptions options) {
        int ax = options.aspectRatioX;
        int ay = options.aspectRatioY;
        if (!options.fixAspectRatio || ax <= 0 || ay <= 0) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int cw = w;
        int ch = (int) ((long) w * ay / ax);
        if (ch > h) {
            ch = h;
            cw = (int) ((long) h * ax / ay);
        }
        cw = Math.max(1, cw);
        ch = Math.max(1, ch);
        if (cw == w && ch == h) {
            return bitmap;
        }
        return Bitmap.createBitmap(bitmap, (w - cw) / 2, (h - ch) / 2, cw, ch);
    }

    private static Bitmap resize(Bitmap bitmap, CropImageOptions options) {
        int rw = options.outputRequestWidth;
        int rh = options.outputRequestHeight;
        CropImageView.RequestSizeOptions mode = options.outputRequestSizeOptions;
        if (rw <= 0 || rh <= 0 || mode == null || mode == CropImageView.RequestSizeOptions.NONE) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (mode == CropImageView.RequestSizeOptions.RESIZE_EXACT) {
            return Bitmap.createScaledBitmap(bitmap, rw, rh, true);
        }
        float scale;
        if (mode == CropImageView.RequestSizeOptions.SAMPLING) {
            int sample = 1;
            while (w / (sample * 2) >= rw && h / (sample * 2) >= rh) {
                sample *= 2;
            }
            scale = 1f / sample;
        } else {
            scale = Math.min((float) rw / w, (float) rh / h);
            if (mode == CropImageView.RequestSizeOptions.RESIZE_INSIDE) {
                scale = Math.min(scale, 1f);
            }
        }
        if (scale == 1f) {
            return bitmap;
        }
        int nw = Math.max(1, Math.round(w * scale));
        int nh = Math.max(1, Math.round(h * scale));
        return Bitmap.createScaledBitmap(bitmap, nw, nh, true);
    }

    private static Bitmap ovalMask(Bitmap bitmap) {
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawOval(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return out;
    }

    private void finishWith(int resultCode, CropImageView.CropResult result) {
        Intent data = new Intent();
        data.putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, result);
        setResult(resultCode, data);
        finish();
    }
}
