// Small stand-in for a widget library that no registry serves, written from the app's calls.
package com.asksira.loopingviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * ViewPager that loops over a LoopingPagerAdapter (jumping without animation from the copy pages
 * to the real ones) and can auto-scroll one page every few seconds.
 */
public class LoopingViewPager extends ViewPager {
    private static final long AUTO_SCROLL_INTERVAL_MS = 5000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The loop is always on here, because this pager reads no XML attributes of its own. The
     * library's LoopingViewPager instead lets the layout choose looping with its isInfinite
     * attribute.
     */
    private final boolean isInfinite = true;
    private Function2<Integer, Float, Unit> onIndicatorProgress;
    private int scrollState = SCROLL_STATE_IDLE;

    private final Runnable jumpOffCopy = new Runnable() {
        @Override
        public void run() {
            jumpOffCopyPage();
        }
    };

    private final Runnable autoScroll = new Runnable() {
        @Override
        public void run() {
            // Also covers a settle that never reported IDLE (e.g. nothing drew the scroll).
            jumpOffCopyPage();
            PagerAdapter adapter = getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                int next = getCurrentItem() + 1;
                if (next >= adapter.getCount()) {
                    next = 0;
                }
                setCurrentItem(next, true);
            }
            handler.postDelayed(this, AUTO_SCROLL_INTERVAL_MS);
        }
    };

    public LoopingViewPager(Context context) {
        this(context, null);
    }

    public LoopingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                report(position, offset);
            }

            @Override
            public void onPageSelected(int position) {
                report(position, 0f);
                // Without a settling scroll no IDLE state change follows, so fix up from here.
                // Jumps are posted: setCurrentItem must not be re-entered from its own callbacks.
                if (scrollState == SCROLL_STATE_IDLE) {
                    handler.post(jumpOffCopy);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                scrollState = state;
                if (state == SCROLL_STATE_IDLE) {
                    handler.post(jumpOffCopy);
                }
            }
        });
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        if (adapter instanceof LoopingPagerAdapter && ((LoopingPagerAdapter<?>) adapter).isLooping()) {
            setCurrentItem(1, false);
        }
    }

    /** Receives the real (un-looped) page and the scroll offset while paging. */
    public void setOnIndicatorProgress(Function2<Integer, Float, Unit> callback) {
        onIndicatorProgress = callback;
    }

    /** Whether the pager loops; true by default. */
    public boolean j0() {
        return isInfinite;
    }

    /** Pauses auto-scroll. */
    public void pauseAutoScroll() {
        handler.removeCallbacks(autoScroll);
    }

    /** Resumes auto-scroll: one page every AUTO_SCROLL_INTERVAL_MS. */
    public void resumeAutoScroll() {
        handler.removeCallbacks(autoScroll);
        handler.postDelayed(autoScroll, AUTO_SCROLL_INTERVAL_MS);
    }

    private void report(int position, float offset) {
        if (onIndicatorProgress == null) {
            return;
        }
        PagerAdapter adapter = getAdapter();
        int page = position;
        if (adapter instanceof LoopingPagerAdapter) {
            page = ((LoopingPagerAdapter<?>) adapter).toListPosition(position);
        }
        onIndicatorProgress.invoke(page, offset);
    }

    private void jumpOffCopyPage() {
        PagerAdapter adapter = getAdapter();
        if (!(adapter instanceof LoopingPagerAdapter) || !((LoopingPagerAdapter<?>) adapter).isLooping()) {
            return;
        }
        int count = ((LoopingPagerAdapter<?>) adapter).getListCount();
        int current = getCurrentItem();
        if (current == 0) {
            setCurrentItem(count, false);
        } else if (current == count + 1) {
            setCurrentItem(1, false);
        }
    }
}
