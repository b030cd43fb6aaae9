/*
 * Crops each image Glide passes through it to a centered circle and draws a colored ring around
 * its edge. transform hands the source to cropCircle. cropCircle cuts a centered square and paints
 * it as a filled circle onto a pooled bitmap of the same size. It then strokes the border inside
 * that circle.
 */
package com.priladex.swimapp.fragmenttab.customviews;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class CircleCropTransformation extends BitmapTransformation {

    private float borderWidth;
    private Paint borderPaint;

    public CircleCropTransformation(int borderWidth, int borderColor) {
        this.borderWidth = borderWidth;

        borderPaint = new Paint();
        borderPaint.setDither(true);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(this.borderWidth);
    }

    @SuppressWarnings("SuspiciousNameCombination")
    private Bitmap cropCircle(BitmapPool pool, Bitmap source) {
        if (source == null)
            return null;

        // The square side is the shorter edge minus half the border width, truncated. A 200x300
        // source with a border of 4 gives 200 - 2 = 198.
        final int minSize = (int) (Math.min(source.getWidth(), source.getHeight()) - borderWidth / 2f);

        // The offsets center the square. For 200x300 and side 198, x is (200-198)/2 = 1 and y is
        // (300-198)/2 = 51.
        final Bitmap squared = Bitmap.createBitmap(source, (source.getWidth() - minSize) / 2,
                (source.getHeight() - minSize) / 2, minSize, minSize);
        // ARGB_8888 keeps an alpha channel, so the corners outside the circle can stay
        // transparent.
        final Bitmap result = pool.get(minSize, minSize, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);

        float radius = minSize / 2f;
        canvas.drawCircle(radius, radius, radius, paint);

        if (borderPaint != null)
            canvas.drawCircle(radius, radius, radius - borderWidth / 2f, borderPaint);

        return result;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {

    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        return cropCircle(pool, source);
    }
}
