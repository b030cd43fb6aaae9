// Small stand-in for a widget library (PullAndLoadListView) that no registry serves, written from the app's calls.
package com.costum.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

/**
 * A ListView with a "load more" footer. When the user scrolls so that the last row shows, load
 * more is enabled ({@code setLoadMoreEnabled(true)}) and no load is running, {@link #h} becomes
 * true, the footer progress {@link #m} shows and the listener's onLoadMore runs.
 * {@code onLoadMoreComplete()} ends that load.
 *
 * <p>There is no pull-to-refresh header, so prepareForRefresh() (a search starts) and
 * onRefreshComplete() only track {@link #isRefreshing()}.
 */
public class PullAndLoadListView extends ListView {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /** True from the moment a load-more starts until {@code onLoadMoreComplete()}. */
    public boolean h;
    /** The footer's progress indicator, shown while loading more. */
    public View m;

    private OnLoadMoreListener loadMoreListener;
    private OnScrollListener userScrollListener;
    private boolean loadMoreEnabled = true;
    private boolean refreshing;
    private int scrollState = OnScrollListener.SCROLL_STATE_IDLE;

    public PullAndLoadListView(Context context) {
        this(context, null);
    }

    public PullAndLoadListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public PullAndLoadListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This stub builds the footer in code, holding only a centred spinner. The library
        // inflates its own footer layout.
        FrameLayout footer = new FrameLayout(context);
        footer.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        ProgressBar progress = new ProgressBar(context);
        progress.setIndeterminate(true);
        progress.setVisibility(View.GONE);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER);
        int margin = (int) (8 * getResources().getDisplayMetrics().density);
        lp.setMargins(0, margin, 0, margin); // the footer takes no room while m is GONE
        footer.addView(progress, lp);
        m = progress;
        addFooterView(footer, null, false);
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int state) {
                scrollState = state;
                if (userScrollListener != null) userScrollListener.onScrollStateChanged(view, state);
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                if (userScrollListener != null) userScrollListener.onScroll(view, first, visible, total);
                maybeLoadMore(first, visible, total);
            }
        });
    }

    /** Other scroll listeners are called too; the load-more watcher stays in place. */
    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        userScrollListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /** When false, scrolling to the end no longer starts a load. */
    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
        if (!enabled && !h) m.setVisibility(View.GONE);
    }

    /** Marks that a new search has started. */
    public void prepareForRefresh() {
        refreshing = true;
    }

    /** Marks that the search has ended. */
    public void onRefreshComplete() {
        refreshing = false;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Hides the footer progress and allows the next load. */
    public void onLoadMoreComplete() {
        h = false;
        m.setVisibility(View.GONE);
    }

    private void maybeLoadMore(int first, int visible, int total) {
        boolean hasRows = total > getHeaderViewsCount() + getFooterViewsCount();
        if (loadMoreListener == null || !loadMoreEnabled || h || !hasRows || visible == 0
                || scrollState == OnScrollListener.SCROLL_STATE_IDLE || first + visible < total) {
            return;
        }
        h = true;
        m.setVisibility(View.VISIBLE);
        loadMoreListener.onLoadMore();
    }
}
