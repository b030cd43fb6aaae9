/*
 * Static helpers for putting pictures on image views: a blur done by scaling, a direct resource
 * setter, and a Glide load that shows one placeholder drawable.
 */
package com.priladex.swimapp.fragmenttab.utils;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.priladex.swimapp.R;

import app.model.OwnerType;

/** Bitmap helpers for image views. */
public class BitmapUtils {

    /**
     * A cheap blur: the bitmap is scaled down by the radius and back up with filtering. Null gives
     * null.
     */
    public static android.graphics.Bitmap blur(android.graphics.Bitmap source, int radius) {
        if (source == null) return null;
        // A radius of 0 or less counts as 1, which keeps the size unchanged. Example: a 400x300
        // bitmap with radius 8 shrinks to 50x37 by integer division and is scaled back to 400x300.
        // Each side stays at least 1 pixel.
        int factor = Math.max(1, radius);
        int w = source.getWidth(), h = source.getHeight();
        android.graphics.Bitmap small = android.graphics.Bitmap.createScaledBitmap(source,
                Math.max(1, w / factor), Math.max(1, h / factor), true);
        return android.graphics.Bitmap.createScaledBitmap(small, w, h, true);
    }

    public static void setImageResource(ImageView view, int resId) {
        view.setImageResource(resId);
    }

    /** The owner's picture from the url; the owner type's placeholder while it loads or when it fails. */
    public static void loadImage(Activity activity, ImageView view, String url, OwnerType ownerType) {
        int placeholder = R.drawable.ic_placeholder_place;
        // Glide ties the request to the activity's lifecycle, and the same drawable shows while
        // loading and after a failed load.
        Glide.with(activity).load(url).placeholder(placeholder).error(placeholder).into(view);
    }
}
