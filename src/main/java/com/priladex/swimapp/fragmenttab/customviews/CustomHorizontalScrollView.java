/*
 * Extends a horizontal scroll view with touch, scroll and scroll-stop callbacks plus a tracked
 * scroll direction. The touch listener shows a gradient frame while the view is touched and marks
 * a drag on each move. When the finger lifts, it starts a poll that records the scroll x and
 * re-checks it after scrollCheckDelay milliseconds. The poll repeats until x is unchanged over one
 * interval, then clears the scrolling flag, hides the frame and calls the stopped listener.
 * Because the flag stays set until the poll ends, direction keeps updating through a fling after
 * the finger lifts.
 */
package com.priladex.swimapp.fragmenttab.customviews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

import com.priladex.swimapp.fragmenttab.base.DebugLog;

public class CustomHorizontalScrollView extends HorizontalScrollView {
    public enum ScrollDirection {
        LTR, RTL
    }

    public interface OnCancelTouchedListener {
        public boolean isCancelled();
    }

    public interface OnTouchedListener {
        public void onTouched(View view, MotionEvent motionEvent);
    }

    public interface OnScrollListener {
        public void onScroll(int x, int y, int oldX, int oldY);
    }

    public interface OnScrollStoppedListener {
        public void onScrollStopped();
    }

    private int lastScrollX;
    private OnCancelTouchedListener cancelTouchedListener;
    private OnScrollListener scrollListener;
    private OnScrollStoppedListener scrollStoppedListener;
    /**
     * Poll interval in milliseconds; a fling that still moves at least one pixel per interval
     * keeps the poll running.
     */
    private int scrollCheckDelay = 100;

    /**
     * Set on ACTION_MOVE or by setScrolling and cleared only when the poll finds no movement;
     * direction is recorded in onScrollChanged only while it is true.
     */
    private boolean scrolling;

    private OnTouchedListener touchedListener;
    private Runnable scrollerTask;
    private ScrollDirection scrollDirection;

    /**
     * Frame whose visibility follows touches and scroll stops; this class never adds it to a
     * layout, and setFrmGradient replaces the instance the listeners show and hide.
     */
    private FrameLayout frmGradient;

    @SuppressLint("ClickableViewAccessibility")
    public CustomHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);

        frmGradient = new FrameLayout(context);

        setSmoothScrollingEnabled(true);

        scrollerTask = new Runnable() {
            public void run() {
                int newScrollX = getScrollX();

                DebugLog.info("onScrollChanged get scrollerTask");

                // Example: x is 300 when posted and still 300 a delay later, so scrolling has
                // stopped; 300 then 420 re-records 420 and checks again.
                if (lastScrollX - newScrollX == 0) {//has stopped
                    scrolling = false;
                    frmGradient.setVisibility(View.GONE);
                    DebugLog.info("onScrollChanged get = isScrolling: " + scrolling);

                    if (scrollStoppedListener != null) {
                        DebugLog.info("onScrollChanged get = Stopped");
                        scrollStoppedListener.onScrollStopped();
                    }
                } else {
                    DebugLog.info("onScrollChanged startScrollerTask");
                    startScrollerTask();
                }
            }
        };

        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning true consumes the event, so the scroll view's own touch handling does
                // not run and the content cannot be dragged while cancelled.
                if (cancelTouchedListener != null && cancelTouchedListener.isCancelled()) {
                    return true;
                }
                frmGradient.setVisibility(View.VISIBLE);
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    DebugLog.info("onScrollChanged get = ACTION_UP");
                    startScrollerTask();
                } else if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    DebugLog.info("onScrollChanged get = ACTION_CANCEL");
                    frmGradient.setVisibility(View.GONE);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                    DebugLog.info("onScrollChanged get = ACTION_MOVE");
                    scrolling = true;
                }

                if (touchedListener != null) {
                    touchedListener.onTouched(view, motionEvent);
                }
                // Returning false lets HorizontalScrollView still process the event and perform
                // the actual scroll.
                return false;
            }
        });
    }

    public FrameLayout getFrmGradient() {
        return frmGradient;
    }

    public OnCancelTouchedListener getOnCancelTouchedListener() {
        return cancelTouchedListener;
    }

    public OnScrollStoppedListener getOnScrollStoppedListener() {
        return scrollStoppedListener;
    }

    public OnTouchedListener getOnTouchedListener() {
        return touchedListener;
    }

    public ScrollDirection getScrollDirection() {
        return scrollDirection;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        if (scrolling) {
            // Increasing x is labelled RTL and decreasing x LTR; an unchanged x keeps the previous
            // direction.
            if (l > oldl) {
                scrollDirection = ScrollDirection.RTL;
            } else if (oldl > l) {
                scrollDirection = ScrollDirection.LTR;
            }
        }
        // Notifies only when at least one coordinate actually changed.
        if (scrollListener != null && (l != oldl || t != oldt)) {
            DebugLog.info("onScrollChanged get onScrollChanged");
            scrollListener.onScroll(l, t, oldl, oldt);
        }
    }

    public void setFrmGradient(FrameLayout gradient) {
        frmGradient = gradient;
    }

    public void setOnCancelTouchedListener(OnCancelTouchedListener cancelTouchedListener) {
        this.cancelTouchedListener = cancelTouchedListener;
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        scrollListener = onScrollListener;
    }

    public void setOnScrollStoppedListener(OnScrollStoppedListener onScrollStoppedListener) {
        scrollStoppedListener = onScrollStoppedListener;
    }

    public void setOnTouchedListener(OnTouchedListener onTouchedListener) {
        touchedListener = onTouchedListener;
    }

    public void setScrollDirection(ScrollDirection scrollDirection) {
        this.scrollDirection = scrollDirection;
    }

    public void setScrolling(boolean isScrolling) {
        scrolling = isScrolling;
    }

    private void startScrollerTask() {
        // The baseline read here is what the task compares against once the delay has passed.
        lastScrollX = getScrollX();
        CustomHorizontalScrollView.this.postDelayed(scrollerTask, scrollCheckDelay);
    }
}
