/*
 * Runs a sliding duration picker of up to three wheels (hours, minutes, seconds) inside a
 * caller-supplied root view. The constructor binds the views, sizes the wheel area from an item
 * height, fills the wheels, and hides the hour or second column when it is not requested. show
 * reapplies the stored selection and slides the content in. OK reads each wheel's current item,
 * stores it and passes it to the listener. Cancel hides the picker and later restores the stored
 * values. With a positive duration, the hour and minute lists start at that duration's hour and
 * minute, and choosing an hour rebuilds the minute list.
 */
package com.priladex.swimapp.fragmenttab.customviews;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priladex.swimapp.R;
import com.priladex.swimapp.fragmenttab.base.MainActivity;

import com.aigestudio.wheelpicker.IWheelPicker;

import java.util.ArrayList;
import java.util.List;

public class DurationRedesignWheel {
    private final DurationListener listener;
    private final boolean showHours;
    private final boolean showSeconds;
    private final int initialMinute;
    /**
     * Zero or less turns off the minute and second limiting in updateSecondWheel.
     */
    private final long durationSeconds;
    private final View rootView;
    /**
     * Used both as the wheel index 0 and, through String.valueOf, as the second value "0".
     */
    private final static int basePosition = 0;
    /**
     * These hold the last confirmed or explicitly set values and start as null until OK or
     * setSelectedValues stores them.
     */
    private String selectedHour;
    private String selectedMinute;
    private String selectedSecond;

    @Bind(R.id.v_content)
    View vContent;
    @Bind(R.id.v_hour)
    View vHour;
    @Bind(R.id.wp_hour)
    CustomWheelPicker wpHour;
    @Bind(R.id.wp_minute)
    CustomWheelPicker wpMinute;
    @Bind(R.id.v_second)
    View vSecond;
    @Bind(R.id.wp_second)
    CustomWheelPicker wpSecond;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.wheel_picker_layout)
    RelativeLayout wheelPickerLayout;
    @Bind(R.id.wheel_picker_selected_item_layout)
    RelativeLayout wheelPickerSelectedItemLayout;

    @BindColor(R.color.dark_grey_blue)
    int clSelected;
    @BindColor(R.color.wheel_text)
    int clNormal;
    @BindDimen(R.dimen.text24)
    int textSize;
    @BindDimen(R.dimen.view32)
    int defaultWheelPickerItemHeight;
    @BindDimen(R.dimen.view160)
    int defaultWheelPickerHeight;

    /**
     * An item height of -1, like any negative value, selects the default item height from
     * resources.
     */
    public DurationRedesignWheel(final View rootView, final boolean showHours, final boolean showSeconds,
                                 final DurationListener listener) {
        this(rootView, showHours, showSeconds, -1, listener);
    }

    /**
     * A duration of 0 gives full hour and minute lists and disables limiting.
     */
    public DurationRedesignWheel(final View rootView, final boolean showHours, final boolean showSeconds,
                                 final int itemHeight,
                                 final DurationListener listener) {
        this(rootView, showHours, showSeconds, itemHeight, 0, listener);
    }

    public DurationRedesignWheel(final View rootView, final boolean showHours, final boolean showSeconds,
                                 final int itemHeight, long duration,
                                 final DurationListener listener) {
        this.rootView = rootView;
        this.showHours = showHours;
        this.showSeconds = showSeconds;
        this.durationSeconds = duration;
        this.listener = listener;
        // This must run before the resource fields below are read, because they are still zero
        // until binding fills them.
        ButterKnife.bind(this, rootView);

        int height = itemHeight < 0 ? defaultWheelPickerItemHeight : itemHeight;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) wheelPickerLayout.getLayoutParams();
        // Grows the wheel area by 1.5 times the extra item height, truncating the result. For
        // example, an item height 20 px above the default makes the area 30 px taller. The parent
        // must be a LinearLayout or this cast throws.
        layoutParams.height = (int) (defaultWheelPickerHeight + (height - defaultWheelPickerItemHeight) * 1.5);

        RelativeLayout.LayoutParams selectedItemParams =
                (RelativeLayout.LayoutParams) wheelPickerSelectedItemLayout.getLayoutParams();
        selectedItemParams.height = height;

        // Example: a duration of 5430 gives hour 1 and minute 30 (1830 / 60); the leftover 30
        // seconds are not used for any starting value.
        final int initialHour = (int) (duration / 3600);
        initialMinute = (int) (duration % 3600 / 60);

        if (showHours) {
            styleWheel(wpHour);
            setupHourWheel(initialHour);
        } else {
            vHour.setVisibility(View.GONE);
        }

        // The minute column is always shown, whatever the flags say.
        styleWheel(wpMinute);
        setupMinuteWheel(initialMinute);

        if (showSeconds) {
            styleWheel(wpSecond);
            setupSecondWheel();

        } else {
            vSecond.setVisibility(View.GONE);
        }

    }

    /**
     * The inclusive upper bound of the hour list; subclasses can override it.
     */
    protected int getMaxHour() {
        return 99;
    }

    private void styleWheel(IWheelPicker wheel) {
        wheel.setVisibleItemCount(5);
        // Requires MainActivity's static instance to exist before the wheel is built.
        wheel.setTypeface(MainActivity.getInstance().typeface);
        wheel.setItemTextSize(textSize);
        wheel.setItemTextColor(clNormal);
        wheel.setSelectedItemTextColor(clSelected);
        wheel.setCurved(true);
    }

    private void setupHourWheel(int initialHour) {
        List<String> itemsHour = new ArrayList<>();
        // The list runs from the duration's hour to getMaxHour, so earlier hours cannot be picked.
        for (int i = initialHour; i <= getMaxHour(); i++) {
            itemsHour.add(String.valueOf(i));
        }

        wpHour.setData(itemsHour);
        wpHour.setItemAlign(2);
        wpHour.setOnItemSelectedListener((picker, data, position) -> {
            onHourChanged(picker, data, position);
        });
    }

    private void setupMinuteWheel(int initialMinute) {
        // Captures the currently shown value before the list is replaced, so the same number can
        // be reselected afterwards. For example, "45" sits at index 15 in 30..59 and at index 45
        // in 0..59.
        String selectedData = (String) wpMinute.getData().get(wpMinute.getCurrentItemPosition());

        List<String> items = new ArrayList<>();
        for (int i = initialMinute; i <= 59; i++) {
            items.add(String.valueOf(i));
        }

        wpMinute.setData(items);
        wpMinute.setItemAlign(2);

        // indexOf gives -1 when the old value is no longer listed; any exception from the
        // selection is printed and ignored.
        try {
            wpMinute.setSelectedItemPosition(wpMinute.getData().indexOf(selectedData));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupSecondWheel() {
        List<String> items = new ArrayList<>();
        for (int i = 0; i <= 59; i++) {
            items.add(String.valueOf(i));
        }

        wpSecond.setData(items);
        wpSecond.setItemAlign(2);
    }

    private void onHourChanged(IWheelPicker picker, Object data, int position) {
        // A new hour is checked with the duration's own minute and the second value "0".
        updateSecondWheel((String) data, String.valueOf(initialMinute), String.valueOf(basePosition));
    }

    private void selectValues(String hour, String minute, String second) {
        // The minute list is rebuilt for the stored hour before the minute is selected, so indexOf
        // searches the right list.
        updateSecondWheel(hour, minute, second);

        wpHour.setSelectedItemPosition(wpHour.getData().indexOf(hour));
        wpMinute.setSelectedItemPosition(wpMinute.getData().indexOf(minute));
    }

    // Limits the minute range to the remaining duration once the selected hour reaches its bound
    private void updateSecondWheel(String hour, String minute, String second) {
        if (durationSeconds <= 0) return;
        // Without a stored hour there is nothing to limit against.
        if (hour == null || hour.isEmpty()) return;

        // By default the second wheel is re-selected at the position of the given second value.
        int selStec = wpSecond.getData().indexOf(second);
        // parseInt throws on any non-numeric hour or minute string.
        long min = Integer.parseInt(hour);
        // Example with a duration of 5430: hour "2" gives 7200 >= 5430, so minutes become 0..59
        // and the seconds keep their position. Hour "1" keeps minutes 30..59, and with minute "30"
        // the total of 5400 < 5430 resets the seconds to position 0.
        if (min * 3600 >= durationSeconds) {
            setupMinuteWheel(0);
        } else {
            setupMinuteWheel(initialMinute);
            long sec = min * 3600 + Integer.parseInt(minute) * 60L;
            if (sec < durationSeconds) {
                selStec = basePosition;
            }
        }
        wpSecond.setSelectedItemPosition(selStec);
    }

    public void hide() {
        // The views are set to GONE only after the slide ends, so isVisible still returns true
        // while the content is moving out.
        vContent.animate().translationY(vContent.getHeight()).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                vContent.setVisibility(View.GONE);
                rootView.setVisibility(View.GONE);
            }
        });
    }

    public boolean isVisible() {
        // Only the root's visibility is checked, not the content panel's.
        return rootView.getVisibility() == View.VISIBLE;
    }

    public void resetSelection() {
        // Reapplies the values last stored by OK or setSelectedValues; called after a cancel.
        setSelectedValues(selectedHour, selectedMinute, selectedSecond);
    }

    public void setDurationSeconds(double durationSeconds) {
        // Rounds, then splits into parts. For example, 3725.6 becomes 3726, which is 1 h, 2 min
        // and 6 s. The parts are stored as the selection, so later resets and show calls use them
        // too.
        long seconds = Math.round(durationSeconds);

        long hours = seconds / 3600;
        long minutes = (seconds / 60) % 60;
        long secs = seconds % 60;

        String hourValue = String.valueOf(hours);
        String minuteValue = String.valueOf(minutes);
        String secondValue = String.valueOf(secs);

        setSelectedValues(hourValue, minuteValue, secondValue);
    }

    public void setSelectedValues(String hour, String minute, String second) {
        // Values are stored before any wheel call, so they are kept even if selecting them fails.
        this.selectedHour = hour;
        this.selectedMinute = minute;
        this.selectedSecond = second;

        if (showHours) {
            // Each column has its own try block, so a failure in one still lets the others be
            // selected; hidden columns are skipped.
            try {
                wpHour.setSelectedItemPosition(wpHour.getData().indexOf(hour));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            wpMinute.setSelectedItemPosition(wpMinute.getData().indexOf(minute));
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (showSeconds) {
            try {
                wpSecond.setSelectedItemPosition(wpSecond.getData().indexOf(second));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @OnClick({R.id.btn_cancel, R.id.btn_ok, R.id.v_content, R.id.v_mask})
    void onClick(View v) {
        switch (v.getId()) {
            // Taps inside the panel are consumed and do nothing, so they do not close the picker.
            case R.id.v_content:
                break;
            case R.id.btn_ok:
                if (listener != null) {
                    // Hidden columns are reported as empty strings. Without a listener nothing is
                    // stored, but the picker still closes.
                    String hour = showHours ? String.valueOf(wpHour.getData().get(wpHour.getCurrentItemPosition())) : "";
                    selectedHour = hour;

                    String minute = String.valueOf(wpMinute.getData().get(wpMinute.getCurrentItemPosition()));
                    selectedMinute = minute;

                    String second = showSeconds ? String.valueOf(wpSecond.getData().get(wpSecond.getCurrentItemPosition())) : "";
                    selectedSecond = second;

                    listener.onDurationSelected(hour, minute, second);
                }

                hide();
                break;
            case R.id.btn_cancel:
                hide();
                // The wheels return to the last stored values one second after hiding begins,
                // discarding the unconfirmed scrolling.
                v.postDelayed(this::resetSelection, 1000);
                break;
            // This covers the mask: it closes the picker without storing or reporting anything.
            default:
                hide();
        }
    }

    public void show(String title) {
        selectValues(selectedHour, selectedMinute, selectedSecond);
        tvTitle.setText(title);
        rootView.setVisibility(View.VISIBLE);

        vContent.setVisibility(View.VISIBLE);
        // Clearing the listener stops an earlier hide's end callback from setting the views to
        // GONE after this slide-in.
        vContent.animate().translationY(0).setListener(null);
    }

    /**
     * Receives the chosen parts as their displayed strings, with "" for any column that is not
     * shown.
     */
    public interface DurationListener {
        void onDurationSelected(String hour, String minute, String second);
    }
}
