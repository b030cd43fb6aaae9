/*
 * Keeps one expansion fraction and derives from it both the measured height and the visibility of
 * a FrameLayout. expand() and collapse() go through moveTo(), which either jumps via
 * setExpansion() or runs a ValueAnimator whose frames feed applyExpansion(). Every path ends in
 * applyExpansion(), the single place that clamps the value, updates state, toggles visibility,
 * requests layout and notifies the listener. The animator field marks the one live animation:
 * callbacks from any other animator are ignored, and cancelAnimation() clears the field before
 * cancelling, so the cancelled run's end callback does nothing.
 */
package com.priladex.swimapp.fragmenttab.customviews;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;

/**
 * Shows its content at a fraction of its full height. At 1 the content is shown whole, at 0 the
 * layout is GONE, and values in between cut the content off at the bottom. expand() and collapse()
 * animate the fraction; setExpansion() jumps to it.
 *
 * No XML attributes are read. A new layout starts fully expanded.
 */
public class ExpandableLayout extends FrameLayout {

    private static final int DURATION_MS = 300;

    /**
     * COLLAPSING and EXPANDING also describe a resting value between 0 and 1, by the direction it
     * last moved, so isExpanded() is true at 0.6 when that value was reached from below.
     */
    private static final int COLLAPSED = 0;
    private static final int COLLAPSING = 1;
    private static final int EXPANDING = 2;
    private static final int EXPANDED = 3;

    /**
     * Current fraction, kept within 0..1 by applyExpansion(); onMeasure() scales the height by it.
     */
    private float expansion = 1f;
    private int state = EXPANDED;
    private ValueAnimator animator;
    private OnExpansionUpdateListener listener;

    public ExpandableLayout(Context context) {
        super(context);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnExpansionUpdateListener(OnExpansionUpdateListener listener) {
        this.listener = listener;
    }

    /**
     * True while expanded or on the way there, so a toggle during the animation reverses it.
     */
    public boolean isExpanded() {
        return state == EXPANDING || state == EXPANDED;
    }

    public void expand() {
        expand(true);
    }

    public void expand(boolean animate) {
        moveTo(1f, animate);
    }

    public void collapse() {
        collapse(true);
    }

    public void collapse(boolean animate) {
        moveTo(0f, animate);
    }

    /**
     * Jumps to the given fraction (clamped to 0..1), stopping any running animation. The listener
     * hears every call, also when the value does not change.
     */
    public void setExpansion(float expansion) {
        cancelAnimation();
        applyExpansion(expansion);
    }

    private void moveTo(float target, boolean animate) {
        if (!animate) {
            setExpansion(target);
            return;
        }
        // Already there, or already animating there: nothing to do.
        if (animator == null && expansion == target) {
            return;
        }
        if (animator != null && state == (target == 1f ? EXPANDING : COLLAPSING)) {
            return;
        }
        // A run in the other direction is stopped first; its end callback is ignored because
        // cancelAnimation() has already cleared the field.
        cancelAnimation();

        // Set before the first frame so isExpanded() reports the new direction at once;
        // applyExpansion() leaves state alone while animator is non-null.
        state = target == 1f ? EXPANDING : COLLAPSING;
        // Starting from the current fraction lets a reversal continue from where the layout is;
        // collapsing from 0.4 runs 0.4 to 0 in 120 ms.
        final ValueAnimator valueAnimator = ValueAnimator.ofFloat(expansion, target);
        // A partial run (e.g. reversing mid-way) takes the matching share of the full duration.
        valueAnimator.setDuration((long) (DURATION_MS * Math.abs(target - expansion)));
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Frames from an animator that has been replaced are dropped, so two runs never
                // fight over the fraction.
                if (animator == animation) {
                    applyExpansion((float) animation.getAnimatedValue());
                }
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // A cancelled animator has already been replaced or stopped by cancelAnimation().
                if (animator == animation) {
                    animator = null;
                    // The last frame reports the exact end value, so listeners can test == 0 / == 1.
                    applyExpansion(target);
                }
            }
        });
        // Set before start() so this animator counts as the live one from its first frame.
        animator = valueAnimator;
        valueAnimator.start();
    }

    private void cancelAnimation() {
        if (animator != null) {
            ValueAnimator running = animator;
            // Cleared before cancel(), because cancel() also fires onAnimationEnd and that
            // listener must see this animator as no longer live.
            animator = null;
            running.cancel();
        }
    }

    private void applyExpansion(float value) {
        // Keeps setExpansion() callers from reaching a negative height or more than full size; 1.3
        // becomes 1.
        float clamped = Math.max(0f, Math.min(1f, value));
        float previous = expansion;
        expansion = clamped;

        // While animating, the state stays EXPANDING / COLLAPSING until the end value is applied.
        if (animator == null) {
            if (clamped == 0f) {
                state = COLLAPSED;
            } else if (clamped == 1f) {
                state = EXPANDED;
            } else if (clamped != previous) {
                state = clamped > previous ? EXPANDING : COLLAPSING;
            }
        }

        // GONE when collapsed, so the layout takes no space (margins included); shown again as
        // soon as it starts opening.
        if (state == COLLAPSED) {
            // GONE comes only from the final applyExpansion(0), which runs with animator null; a
            // frame at 0 during the run keeps the view shown.
            setVisibility(GONE);
        } else if (previous == 0f) {
            // Only the step away from 0 shows the view again; later frames leave visibility as it
            // is.
            setVisibility(VISIBLE);
        }
        if (clamped != previous) {
            // onMeasure() is what turns the fraction into a height, so a real change needs a new
            // layout pass.
            requestLayout();
        }

        if (listener != null) {
            listener.onExpansionUpdate(clamped);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Children keep their full size; only this layout's height shrinks, and the content is
        // clipped at its bottom edge.
        int fullHeight = getMeasuredHeight();
        // Rounded to whole pixels: 200 px of content at 0.333 measures 67 px.
        setMeasuredDimension(getMeasuredWidth(), Math.round(fullHeight * expansion));
    }

    @Override
    protected void onDetachedFromWindow() {
        // A running animation is finished at once rather than left half-way.
        if (animator != null) {
            // end() jumps to the final value, and the end listener then clears animator and
            // applies the exact target.
            animator.end();
        }
        super.onDetachedFromWindow();
    }

    public interface OnExpansionUpdateListener {
        /**
         * @param expansionFraction 0 when collapsed, 1 when expanded
         */
        void onExpansionUpdate(float expansionFraction);
    }

    public interface PanelSlideListener {
        /**
         * @param slideOffset 0 when the panel is closed, 1 when fully open
         */
        void onPanelSlide(float slideOffset);
    }
}
