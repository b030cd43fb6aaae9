package app.listener;

import android.view.View;

/**
 * A click listener that ignores clicks arriving within a specified time interval after the last
 * accepted click.
 */
public abstract class DebouncedClickListener implements View.OnClickListener {
    /**
     * Starting at 0 means the first click is always accepted.
     */
    private long lastClickTime = 0;
    protected int minIntervalMillis;

    /**
     * Constructs a new instance of DebouncedClickListener with the default minimum interval of 1
     * second.
     */
    public DebouncedClickListener() {
        this(1000);
    }

    /**
     * Constructs a new instance of DebouncedClickListener with a specified minimum interval.
     *
     * @param minIntervalMillis The minimum interval in milliseconds between two valid clicks.
     */
    public DebouncedClickListener(int minIntervalMillis) {
        this.minIntervalMillis = minIntervalMillis;
    }

    @Override
    public void onClick(View view) {
        long currentTime = System.currentTimeMillis();
        // This is wall-clock time, so if the clock moves back, clicks are ignored until it passes
        // the last accepted time plus the interval.
        if (currentTime - lastClickTime < minIntervalMillis) {
            return; // Ignore the click within the minimum interval
        }
        // Only accepted clicks restart the window, so with 1000 ms and constant tapping, clicks
        // fire at 0, 1000 and 2000 ms.
        lastClickTime = currentTime;
        onDebouncedClick(view);
    }

    /**
     * Called for a click that was not ignored.
     *
     * @param view The view that was clicked.
     */
    public abstract void onDebouncedClick(View view);
}
