// Small stand-in for a widget library that no registry serves, written from the app's calls.
package com.asksira.loopingviewpager.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import kotlin.jvm.functions.Function1;

/**
 * Page indicator: a row of unselected views with one highlighter view slid over it. The single
 * child is a FrameLayout holding the row and, on top, the highlighter (moved by translationX).
 */
public class CustomShapePagerIndicator extends LinearLayout {
    private Function1<ViewGroup, View> highlighterViewDelegate;
    private Function1<ViewGroup, View> unselectedViewDelegate;
    private final FrameLayout frame;
    private final LinearLayout row;
    private View highlighter;
    private int page;
    private float progress;

    public CustomShapePagerIndicator(Context context) {
        this(context, null);
    }

    public CustomShapePagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        frame = new FrameLayout(context);
        row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        frame.addView(row, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(frame, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setHighlighterViewDelegate(Function1<ViewGroup, View> delegate) {
        highlighterViewDelegate = delegate;
    }

    public void setUnselectedViewDelegate(Function1<ViewGroup, View> delegate) {
        unselectedViewDelegate = delegate;
    }

    /** Builds count unselected views and one highlighter view from the delegates. */
    public void updateIndicatorCounts(int count) {
        row.removeAllViews();
        if (highlighter != null) {
            frame.removeView(highlighter);
            highlighter = null;
        }
        if (unselectedViewDelegate != null) {
            for (int i = 0; i < count; i++) {
                row.addView(unselectedViewDelegate.invoke(row));
            }
        }
        if (highlighterViewDelegate != null && count > 0) {
            highlighter = highlighterViewDelegate.invoke(frame);
            frame.addView(highlighter);
        }
        page = 0;
        progress = 0f;
        placeHighlighter();
    }

    /** Moves the highlighter to page, offset by progress (0..1) toward the next page. */
    public void onPageScrolled(int page, float progress) {
        this.page = page;
        this.progress = progress;
        placeHighlighter();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        placeHighlighter();
    }

    private void placeHighlighter() {
        int count = row.getChildCount();
        if (highlighter == null || count == 0) {
            return;
        }
        int current = Math.max(0, Math.min(page, count - 1));
        View cur = row.getChildAt(current);
        float x = cur.getLeft();
        if (current + 1 < count && progress > 0f) {
            x += (row.getChildAt(current + 1).getLeft() - cur.getLeft()) * progress;
        }
        x += (cur.getWidth() - highlighter.getWidth()) / 2f;
        highlighter.setTranslationX(x);
    }
}
