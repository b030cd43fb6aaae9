/*
 * Bottom sheet whose five wheel positions are the digits of a duration kept as one count of
 * hundredths of a second. select splits that count into hours, minutes, seconds, tenths and
 * hundredths and moves each wheel. confirm joins the positions back together, applies the minimum,
 * stores the result and reports it as text and seconds. cancel restores the last stored count, and
 * showWithTitle records its title as the mode that getMode returns.
 */
package com.priladex.swimapp.fragmenttab.customviews;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.priladex.swimapp.R;
import com.priladex.swimapp.fragmenttab.base.MainActivity;
import com.priladex.swimapp.shared.utils.TimeFormatUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet for a duration down to hundredths: hour (0-99), minute, second, tenth and
 * hundredth wheels. The tenth and hundredth wheels sit in v_fraction, which setShowHundredths
 * hides. OK reports the text (TimeFormatUtils, "01:02:05.47" or "01:02:05") and the seconds.
 * The title shown is also the mode, so one wheel can edit several fields: show() uses
 * "Duration", showWithTitle(t) uses t.
 */
public class DurationFullWheel {

    /**
     * Used by show() as both the title and the mode, and the starting mode.
     */
    public static final String MODE_DURATION = "Duration";
    /**
     * The hour wheel runs from 0 to MAX_HOURS, so the largest value is 99:59:59.99.
     */
    public static final int MAX_HOURS = 99;

    public interface OnDurationChangedListener {
        void onDurationChanged(String value, double seconds);
    }

    private final View container;
    private final View vContent;
    private final TextView tvTitle;
    private final View vFraction;
    private final WheelPicker wpHour;
    private final WheelPicker wpMinute;
    private final WheelPicker wpSecond;
    private final WheelPicker wpTenth;
    private final WheelPicker wpHundredth;
    /**
     * Checked only in confirm; setValue, setDuration and setTime can still select a shorter value.
     */
    private final long minimumSeconds;
    private final OnDurationChangedListener listener;

    /**
     * True at the start, so confirm counts the tenth and hundredth wheels until
     * setShowHundredths(false).
     */
    private boolean showHundredths = true;
    private String mode = MODE_DURATION;
    /**
     * Duration in hundredths of a second last set or confirmed, restored on cancel.
     */
    private long selectedHundredths;

    /**
     * minimumSeconds: a shorter duration picked on the wheel is reported as this minimum; 0 means
     * no minimum.
     */
    public DurationFullWheel(View wheelView, long minimumSeconds, OnDurationChangedListener listener) {
        this.container = wheelView;
        this.minimumSeconds = minimumSeconds;
        this.listener = listener;
        vContent = wheelView.findViewById(R.id.v_content);
        tvTitle = wheelView.findViewById(R.id.tv_title);
        vFraction = wheelView.findViewById(R.id.v_fraction);
        wpHour = wheelView.findViewById(R.id.wp_hour);
        wpMinute = wheelView.findViewById(R.id.wp_minute);
        wpSecond = wheelView.findViewById(R.id.wp_second);
        wpTenth = wheelView.findViewById(R.id.wp_tenth);
        wpHundredth = wheelView.findViewById(R.id.wp_hundredth);

        setupWheel(wpHour, MAX_HOURS);
        setupWheel(wpMinute, 59);
        setupWheel(wpSecond, 59);
        setupWheel(wpTenth, 9);
        setupWheel(wpHundredth, 9);

        bindClicks();
    }

    private void setupWheel(WheelPicker picker, int max) {
        Resources res = container.getResources();
        picker.setVisibleItemCount(5);
        MainActivity main = MainActivity.getInstance();
        if (main != null && main.typeface != null) {
            picker.setTypeface(main.typeface);
        }
        picker.setItemTextSize(res.getDimensionPixelSize(R.dimen.text24));
        picker.setItemTextColor(res.getColor(R.color.wheel_text));
        picker.setSelectedItemTextColor(res.getColor(R.color.dark_grey_blue));
        picker.setCurved(true);
        picker.setItemAlign(WheelPicker.ALIGN_RIGHT);
        List<String> items = new ArrayList<>();
        // Position i holds the number i, so each wheel's position is its digit or unit value.
        for (int i = 0; i <= max; i++) {
            items.add(String.valueOf(i));
        }
        picker.setData(items);
    }

    private void bindClicks() {
        View mask = container.findViewById(R.id.v_mask);
        if (mask != null) {
            mask.setOnClickListener(v -> cancel());
        }
        if (vContent != null) {
            vContent.setOnClickListener(v -> { });
        }
        View cancel = container.findViewById(R.id.btn_cancel);
        if (cancel != null) {
            cancel.setOnClickListener(v -> cancel());
        }
        View ok = container.findViewById(R.id.btn_ok);
        if (ok != null) {
            ok.setOnClickListener(v -> confirm());
        }
    }

    /* Values */

    /**
     * Selects a duration in seconds, rounded to hundredths and limited to 0 - 99:59:59.99.
     */
    public void setValue(double seconds) {
        // e.g. 62.347 s gives 6234.7, rounded to 6235 hundredths, shown as 0 h 1 min 2 s and .3
        // .5; negative input ends up at 0.
        select(Math.round(seconds * 100));
    }

    /**
     * Same as setValue; null selects 0.
     */
    public void setDuration(Number seconds) {
        setValue(seconds == null ? 0 : seconds.doubleValue());
    }

    public void setTime(int hours, int minutes, int seconds, int tenths, int hundredths) {
        // Minutes or seconds above 59 carry over instead of being rejected, e.g. 0 h 90 min
        // selects 1:30:00.
        select(((hours * 60L + minutes) * 60 + seconds) * 100 + tenths * 10L + hundredths);
    }

    /**
     * Shows or hides the tenth and hundredth wheels. While hidden, OK drops the fraction.
     */
    public void setShowHundredths(boolean showHundredths) {
        this.showHundredths = showHundredths;
        if (vFraction != null) {
            vFraction.setVisibility(showHundredths ? View.VISIBLE : View.GONE);
        }
    }

    public String getMode() {
        return mode;
    }

    private void select(long hundredths) {
        // (99 * 60 + 59) * 60 + 59 = 359999 seconds, so max is 35999999 hundredths.
        long max = ((MAX_HOURS * 60L + 59) * 60 + 59) * 100 + 99;
        selectedHundredths = Math.max(0, Math.min(hundredths, max));
        // e.g. 373547 hundredths gives 3735 s and fraction 47, so hour 1, minute 2, second 15,
        // tenth 4, hundredth 7.
        long totalSeconds = selectedHundredths / 100;
        int fraction = (int) (selectedHundredths % 100);
        wpHour.setSelectedItemPosition((int) (totalSeconds / 3600));
        wpMinute.setSelectedItemPosition((int) (totalSeconds / 60 % 60));
        wpSecond.setSelectedItemPosition((int) (totalSeconds % 60));
        wpTenth.setSelectedItemPosition(fraction / 10);
        wpHundredth.setSelectedItemPosition(fraction % 10);
    }

    private void confirm() {
        long hundredths = ((wpHour.getCurrentItemPosition() * 60L + wpMinute.getCurrentItemPosition()) * 60
                + wpSecond.getCurrentItemPosition()) * 100;
        // While the fraction is hidden its wheels keep their positions but are ignored, so 12.47 s
        // confirms as 12 s.
        if (showHundredths) {
            hundredths += wpTenth.getCurrentItemPosition() * 10L + wpHundredth.getCurrentItemPosition();
        }
        // e.g. minimumSeconds 30 with the wheels at 0:00:12.00 stores 3000 hundredths, i.e. 30 s.
        if (hundredths < minimumSeconds * 100) {
            hundredths = minimumSeconds * 100;
        }
        // The value is clamped and stored before hiding so a later cancel returns to it.
        select(hundredths);
        hide();
        if (listener != null) {
            // Taken from the stored count, so it already includes the clamp and the minimum.
            double seconds = selectedHundredths / 100.0;
            listener.onDurationChanged(
                    TimeFormatUtils.formatDurationWithOptionalMillis(seconds, showHundredths), seconds);
        }
    }

    private void cancel() {
        hide();
        // Scrolling since the last set or confirm is undone by moving the wheels back to the
        // stored count.
        select(selectedHundredths);
    }

    /* Showing */

    public void show() {
        showWithTitle(MODE_DURATION);
    }

    public void showWithTitle(String title) {
        // A null title makes the mode an empty string, while the title view is still given the
        // null.
        mode = title == null ? "" : title;
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
        container.setVisibility(View.VISIBLE);
        if (vContent != null) {
            vContent.setVisibility(View.VISIBLE);
            // Clearing the listener stops a listener left by an earlier hide from hiding the sheet
            // again when this slide-in ends.
            vContent.animate().translationY(0).setListener(null);
        }
    }

    public void hide() {
        if (vContent == null) {
            container.setVisibility(View.GONE);
            return;
        }
        // The container stays VISIBLE until the slide-down ends, so isShowing and isVisible are
        // true during the animation.
        vContent.animate()
                .translationY(vContent.getHeight())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        vContent.setVisibility(View.GONE);
                        container.setVisibility(View.GONE);
                    }
                });
    }

    public boolean isShowing() {
        return container.getVisibility() == View.VISIBLE;
    }

    public boolean isVisible() {
        return isShowing();
    }
}
