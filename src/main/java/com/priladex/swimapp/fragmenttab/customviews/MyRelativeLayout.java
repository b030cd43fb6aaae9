/*
 * Watches touches on their way to child views and reports horizontal drags to an optional listener
 * as left or right swipes. It never takes over the gesture itself, because it always returns the
 * default interception result.
 */
package com.priladex.swimapp.fragmenttab.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.priladex.swimapp.fragmenttab.base.DebugLog;

public class MyRelativeLayout extends RelativeLayout {

    /**
     * Both limits are in pixels, as are MotionEvent coordinates.
     */
    final int swipeThreshold = 20;
    final int verticalTolerance = 100;
    OnSwipeOutListener swipeListener;
    private float startX;
    private float startY;

    public MyRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSwipeOutListener(OnSwipeOutListener listener) {
        this.swipeListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        float eventX = event.getX();
        float eventY = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The start point is reset on each ACTION_DOWN, and later moves are measured
                // against it.
                startX = eventX;
                startY = eventY;

                DebugLog.info("onSwipe == mStartDragX: " + startX + " mStartDragY: " + startY);

                break;
            case MotionEvent.ACTION_MOVE:

                DebugLog.info("onSwipe == x: " + eventX + " y: " + eventY);

                // A drift of more than 100 px vertically counts as a scroll, so that event is not
                // checked for a swipe.
                if (Math.abs(startY - eventY) > verticalTolerance) {
                    break;
                }

                // Example: a press at x=50 and a move to x=75 gives 25 > 20, so onSwipeRight is
                // called. The check repeats on every later move, so one drag can call the listener
                // many times.
                if (eventX - startX > swipeThreshold) {
                    if (swipeListener != null) {
                        swipeListener.onSwipeRight();
                    }
                } else if (startX - eventX > swipeThreshold) {
                    if (swipeListener != null) {
                        swipeListener.onSwipeLeft();
                    }
                }
                break;
        }

        // Move events only reach this method while a child is handling the gesture.
        return super.onInterceptTouchEvent(event);
    }

    public interface OnSwipeOutListener {
        void onSwipeRight();
        void onSwipeLeft();
    }

}
