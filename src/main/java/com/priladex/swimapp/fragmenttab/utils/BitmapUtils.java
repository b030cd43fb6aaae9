package com.priladex.swimapp.fragmenttab.utils;

import android.widget.ImageView;

/** Bitmap helpers for image views. */
public class BitmapUtils {

    public static void setImageResource(ImageView view, int resId) {
        view.setImageResource(resId);
    }
}
