package com.priladex.swimapp.fragmenttab.utils;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.priladex.swimapp.R;

import app.model.OwnerType;

/** Bitmap helpers for image views. */
public class BitmapUtils {

    public static void setImageResource(ImageView view, int resId) {
        view.setImageResource(resId);
    }

    /** The owner's picture from the url; the owner type's placeholder while it loads or when it fails. */
    public static void loadImage(Activity activity, ImageView view, String url, OwnerType ownerType) {
        int placeholder = R.drawable.ic_placeholder_place;
        Glide.with(activity).load(url).placeholder(placeholder).error(placeholder).into(view);
    }
}
