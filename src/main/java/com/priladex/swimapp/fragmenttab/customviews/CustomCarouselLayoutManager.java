/*
 * A horizontal LinearLayoutManager that, after every layout pass and scroll step, sets each
 * visible card's scale and alpha from its distance to the centre of the list. The flat flag, fixed
 * at build time, turns that step off. Builder exists only to carry that flag into the private
 * constructor.
 */
package com.priladex.swimapp.fragmenttab.customviews;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Horizontal carousel. A flat carousel is a plain horizontal row; otherwise cards shrink and fade
 * the further their centre is from the list's centre, down to MIN_SCALE half a list-width away.
 * Built through Builder.
 */
public class CustomCarouselLayoutManager extends LinearLayoutManager {

    private static final float MIN_SCALE = 0.8f;

    private final boolean flat;

    private CustomCarouselLayoutManager(boolean flat) {
        // LinearLayoutManager does not use the context.
        super((Context) null, HORIZONTAL, false);
        this.flat = flat;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Both layout and scrolling change where each card's centre sits, so the scale and alpha
        // are reapplied after each of them.
        super.onLayoutChildren(recycler, state);
        updateChildren();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        updateChildren();
        return scrolled;
    }

    private void updateChildren() {
        if (flat) {
            return;
        }
        // The centre is that of the padded content area. reach is half the full width, floored at
        // 1 so that a zero-width list does not divide by zero.
        float center = (getPaddingLeft() + getWidth() - getPaddingRight()) / 2f;
        float reach = Math.max(1f, getWidth() / 2f);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == null) {
                continue;
            }
            float childCenter = (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f;
            // 0 at the centre, 1 at half a list-width away or further.
            float distance = Math.min(1f, Math.abs(childCenter - center) / reach);
            // Example: width 1000 with no padding and a card centred at 750 gives distance 0.5 and
            // scale 0.9. A card centred at 1000 or farther gets 0.8.
            float scale = 1f - (1f - MIN_SCALE) * distance;
            child.setScaleX(scale);
            child.setScaleY(scale);
            // Alpha reuses the scale, so the farthest cards are drawn at 80% opacity as well as
            // 80% size.
            child.setAlpha(scale);
        }
    }

    public static class Builder {
        private boolean flat;

        public Builder() {
        }

        /**
         * True for a plain row with every card at full size.
         */
        public Builder setFlat(boolean flat) {
            this.flat = flat;
            return this;
        }

        public CustomCarouselLayoutManager build() {
            return new CustomCarouselLayoutManager(flat);
        }
    }
}
