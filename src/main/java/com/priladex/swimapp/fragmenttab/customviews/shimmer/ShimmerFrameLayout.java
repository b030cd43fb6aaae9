/*
 * Draws its children into an offscreen layer, then paints a gradient band over that layer with
 * SRC_ATOP so the band shows only where children already drew. onSizeChanged() builds the gradient
 * once per size, a repeating ValueAnimator moves progress from 0 to 1, and dispatchDraw() turns
 * progress into the band's x offset through shaderMatrix. The shimmering flag records what the
 * caller asked for, while animator exists only while the view is attached and shimmering.
 */
package com.priladex.swimapp.fragmenttab.customviews.shimmer;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

/**
 * FrameLayout that, while shimmering, sweeps a soft white band from left to right across its
 * children. The band lights only the pixels the children drew, so placeholder blocks glint and the
 * gaps between them stay clear.
 */
public class ShimmerFrameLayout extends FrameLayout {

    private static final long SWEEP_MS = 1200;
    /**
     * Band width as a share of the layout width.
     */
    private static final float BAND_WIDTH = 0.5f;
    private static final int HIGHLIGHT = 0x80FFFFFF;

    private final Paint shimmerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix shaderMatrix = new Matrix();
    private ValueAnimator animator;
    /**
     * Survives detach so onAttachedToWindow() can restart the sweep.
     */
    private boolean shimmering;
    /**
     * Share of the sweep done, 0..1, written by the animator and read in dispatchDraw().
     */
    private float progress;

    public ShimmerFrameLayout(Context context) {
        super(context);
        init();
    }

    public ShimmerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // SRC_ATOP keeps the destination alpha, so the band tints drawn pixels and leaves
        // transparent ones transparent.
        shimmerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
    }

    /**
     * Starts the sweep; it repeats until stopShimmer(). Repeated calls keep the running sweep.
     */
    public void startShimmer() {
        shimmering = true;
        // When not attached only the flag is set; onAttachedToWindow() starts the animator later.
        if (isAttachedToWindow()) {
            startAnimator();
        }
    }

    public void stopShimmer() {
        shimmering = false;
        stopAnimator();
        // Redraws once so the last band position does not stay on screen.
        invalidate();
    }

    private void startAnimator() {
        // At most one animator, so two sweeps never both write progress.
        if (animator != null) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(SWEEP_MS);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    private void stopAnimator() {
        if (animator != null) {
            ValueAnimator running = animator;
            // Cleared before cancel() so startAnimator() can build a new one afterwards.
            animator = null;
            running.cancel();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A band from transparent through the highlight back to transparent, placed at x 0..band.
        float band = Math.max(1f, w * BAND_WIDTH);
        // The 1 px floor keeps the gradient's two end points apart when the width is 0. With CLAMP
        // the ends stay transparent beyond the band, so only the band shows; a 400 px layout gets
        // a 200 px band.
        shimmerPaint.setShader(new LinearGradient(0, 0, band, 0,
                new int[]{0x00FFFFFF, HIGHLIGHT, 0x00FFFFFF},
                new float[]{0f, 0.5f, 1f},
                Shader.TileMode.CLAMP));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Before the first size change there is no shader, and an empty view has nothing to light,
        // so the children are drawn plainly.
        if (!shimmering || getWidth() == 0 || getHeight() == 0 || shimmerPaint.getShader() == null) {
            super.dispatchDraw(canvas);
            return;
        }
        // The layer gives SRC_ATOP only the children's pixels as destination, not what the parent
        // drew underneath.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        super.dispatchDraw(canvas);
        // The band travels from just off the left edge to just off the right edge.
        float band = getWidth() * BAND_WIDTH;
        // With width 400 and a 200 px band, progress 0 puts the band at -200..0, 0.5 at 100..300
        // and 1 at 400..600.
        float left = -band + (getWidth() + band) * progress;
        shaderMatrix.setTranslate(left, 0);
        shimmerPaint.getShader().setLocalMatrix(shaderMatrix);
        canvas.drawRect(0, 0, getWidth(), getHeight(), shimmerPaint);
        canvas.restoreToCount(layer);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The sweep resumes only if startShimmer() was called and stopShimmer() has not been
        // called since.
        if (shimmering) {
            startAnimator();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The sweep only runs while attached; startShimmer() state is kept for the next attach.
        stopAnimator();
        super.onDetachedFromWindow();
    }
}
