/*
 * Extends ScrollView so that a banner ImageView given to setImageViewToParallax() follows scroll
 * and overscroll. onScrollChanged() translates the banner by half the scroll; overScrollBy() takes
 * over touch drags at the top and turns them into extra layout height, held in stretch;
 * onTouchEvent() reports the release and starts a ValueAnimator that brings stretch back to 0.
 * stretch, springBack and the banner's layout params are shared by these paths: a new drag cancels
 * the spring-back, and detaching drops both the animation and the stretch. Nothing stretches until
 * a banner is set and maxStretch() is positive.
 */
package com.priladex.swimapp.fragmenttab.customviews.ParallaxScrollView;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.ScrollView;

/**
 * ScrollView with a parallax banner. While scrolling, the banner moves at half the content's
 * speed. Pulling down at the top stretches the banner (up to setViewsBounds times its height) and
 * reports the pull to an OnSwipeDownListener; letting go reports the release and springs the
 * banner back.
 *
 * The banner can sit inside the scrolled content or behind the scroll view; both are handled.
 */
public class ParallaxScrollView extends ScrollView {

    /**
     * Share of the scroll applied to the banner: 0.5 moves it at half the content's speed.
     */
    private static final float PARALLAX_FACTOR = 0.5f;
    /**
     * Finger travel per pixel of stretch while pulling down.
     */
    private static final float PULL_RESISTANCE = 2f;
    /**
     * A release at or past this share of the maximum stretch asks for a refresh.
     */
    private static final float REFRESH_THRESHOLD = 0.5f;
    private static final int SPRING_BACK_MS = 200;

    private ImageView imageView;
    /**
     * Resting banner height in pixels, the base for both stretch and maxStretch().
     */
    private int defaultHeight;
    /**
     * Layout-param height put back when stretch returns to 0, so a WRAP_CONTENT or MATCH_PARENT
     * banner gets its own sizing back.
     */
    private int originalParamHeight;
    /**
     * The default 1.5 lets the banner grow by half its resting height.
     */
    private double zoomRatio = 1.5;
    /**
     * Extra pixels added to defaultHeight; 0 means at rest.
     */
    private int stretch;
    private boolean lockParallaxScroll;
    private OnSwipeDownListener swipeDownListener;
    private ValueAnimator springBack;

    public ParallaxScrollView(Context context) {
        super(context);
    }

    public ParallaxScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Call once the banner is laid out (e.g. from a global-layout listener): its current height
     * becomes the resting height.
     */
    public void setImageViewToParallax(ImageView imageView) {
        // Registering the same banner again mid-stretch keeps the current stretch and resting
        // height instead of taking the stretched height as the new rest.
        if (this.imageView != imageView || stretch == 0) {
            stopSpringBack();
            this.imageView = imageView;
            defaultHeight = imageView.getHeight();
            originalParamHeight = imageView.getLayoutParams() != null ? imageView.getLayoutParams().height : ViewGroup.LayoutParams.WRAP_CONTENT;
            stretch = 0;
        }
        // The stretched banner replaces the edge glow.
        setOverScrollMode(OVER_SCROLL_NEVER);
        // Applied at once so a banner set after scrolling starts at the right offset.
        applyParallax(getScrollY());
    }

    /**
     * Largest banner height while pulling, as a multiple of its resting height; 1.9 lets it
     * grow by 90%.
     */
    public void setViewsBounds(double zoomRatio) {
        this.zoomRatio = zoomRatio;
    }

    /**
     * While locked (e.g. during a refresh), pulling down no longer stretches the banner and no
     * swipe is reported; the view scrolls normally.
     */
    public void setLockParallaxScroll(boolean lock) {
        this.lockParallaxScroll = lock;
    }

    public void setOnSwipeDownListener(OnSwipeDownListener listener) {
        this.swipeDownListener = listener;
    }

    private int maxStretch() {
        // A banner registered before layout has height 0; the height is read again here once it is
        // known.
        if (defaultHeight <= 0 && imageView != null) {
            defaultHeight = imageView.getHeight();
        }
        // A 400 px banner at ratio 1.5 gives 200 px; a ratio at or below 1 gives 0, which turns
        // stretching off.
        return (int) Math.max(0, defaultHeight * (zoomRatio - 1));
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY,
                                   int scrollRangeX, int scrollRangeY, int maxOverScrollX,
                                   int maxOverScrollY, boolean isTouchEvent) {
        int max = maxStretch();
        // Only touch drags at the top are taken over: a fling's overscroll (isTouchEvent false)
        // scrolls as usual, and an upward drag only while the banner is stretched.
        if (isTouchEvent && imageView != null && !lockParallaxScroll && max > 0 && scrollY == 0
                && (deltaY < 0 || stretch > 0)) {
            stopSpringBack();
            int leftover = 0;
            // With a resistance of 2, a 30 px pull adds 15 px of stretch, capped at max.
            if (deltaY < 0) {
                // Pulling down: grow the banner, more slowly than the finger moves.
                setStretch(Math.min(max, stretch + Math.round(-deltaY / PULL_RESISTANCE)));
            } else {
                // Pushing up while stretched: shrink first, then scroll with what is left.
                leftover = Math.max(0, deltaY - stretch);
                // With stretch 20 and a 50 px push, stretch drops to 0 and the remaining 30 px go
                // on to scroll the content.
                setStretch(Math.max(0, stretch - deltaY));
            }
            if (swipeDownListener != null) {
                // During the drag the pull is always reported as on top and not yet released.
                swipeDownListener.onSwipeDown(progress(), true, false, false);
            }
            if (leftover == 0) {
                // Skipping super leaves the scroll position where it is, since the whole delta
                // went into the banner; false reports that nothing was clamped.
                return false;
            }
            deltaY = leftover;
        }
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        int action = ev.getActionMasked();
        // Reported only while stretched and with no spring-back running, so one pull gives one
        // release callback.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && stretch > 0
                && springBack == null) {
            float progress = progress();
            // ACTION_CANCEL never asks for a refresh; with max 200 and stretch 100, progress is
            // 0.5, which is enough on ACTION_UP.
            boolean refresh = action == MotionEvent.ACTION_UP && !lockParallaxScroll && progress >= REFRESH_THRESHOLD;
            if (swipeDownListener != null) {
                swipeDownListener.onSwipeDown(progress, getScrollY() == 0, true, refresh);
            }
            startSpringBack();
        }
        return handled;
    }

    private float progress() {
        int max = maxStretch();
        // Capped at 1, since setViewsBounds() can lower the maximum below a stretch already
        // applied.
        return max > 0 ? Math.min(1f, (float) stretch / max) : 0f;
    }

    private void setStretch(int value) {
        stretch = value;
        if (imageView == null) {
            return;
        }
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        if (params == null) {
            return;
        }
        // A resting 400 px with stretch 50 sets a fixed 450 px; stretch 0 restores the saved param
        // instead of 400.
        params.height = value > 0 ? defaultHeight + value : originalParamHeight;
        imageView.setLayoutParams(params);
    }

    private void startSpringBack() {
        // Runs from the current stretch to 0 in a fixed 200 ms, whatever the distance.
        springBack = ValueAnimator.ofInt(stretch, 0);
        springBack.setDuration(SPRING_BACK_MS);
        springBack.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Frames from a spring-back stopped by a new drag are ignored.
                if (springBack == animation) {
                    setStretch((int) animation.getAnimatedValue());
                    if (stretch == 0) {
                        // Cleared on the frame that reaches 0, so onTouchEvent() can report the
                        // next release.
                        springBack = null;
                    }
                }
            }
        });
        springBack.start();
    }

    private void stopSpringBack() {
        if (springBack != null) {
            ValueAnimator running = springBack;
            // Cleared before cancel() so the cancelled run's frames fail the springBack ==
            // animation check.
            springBack = null;
            running.cancel();
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        applyParallax(t);
    }

    /**
     * Inside the content the banner is pushed down by half the scroll, so on screen it rises at
     * half speed; behind the scroll view it is pulled up by half the scroll.
     */
    private void applyParallax(int scrollY) {
        if (imageView == null) {
            return;
        }
        float shift = scrollY * PARALLAX_FACTOR;
        // scrollY 100 gives +50 inside the content and -50 behind it.
        imageView.setTranslationY(isInsideContent(imageView) ? shift : -shift);
    }

    /**
     * Walks up the parent chain; a banner outside this view's hierarchy counts as behind it.
     */
    private boolean isInsideContent(View view) {
        ViewParent parent = view.getParent();
        while (parent != null) {
            if (parent == this) {
                return true;
            }
            parent = parent.getParent();
        }
        return false;
    }

    @Override
    protected void onDetachedFromWindow() {
        stopSpringBack();
        // Stretch is dropped so the banner is at rest when the view is attached again.
        if (stretch > 0) {
            setStretch(0);
        }
        super.onDetachedFromWindow();
    }

    public interface OnSwipeDownListener {
        /**
         * @param progress          stretch as a share of the maximum, 0..1
         * @param scrollViewIsOnTop whether the content is scrolled to its top
         * @param isReleasedTouch   true once, when the finger lifts after a pull
         * @param refreshEnabled    on release: whether the pull went far enough to refresh
         */
        void onSwipeDown(float progress, boolean scrollViewIsOnTop, boolean isReleasedTouch, boolean refreshEnabled);
    }
}
