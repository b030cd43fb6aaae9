/*
 * Drives a bottom-sheet course picker that lives inside an existing layout. The constructor finds
 * the panel, the title and the two WheelPicker views, fills and styles the wheels, and wires the
 * mask, Cancel and OK taps. selectValue parses a label onto the wheels and remembers it. OK reads
 * the wheel positions back, stores them as the new label, hides the panel and reports the numbers.
 * Cancel or a mask tap restores the remembered label and reports onCancel. show and hide toggle
 * visibility with a vertical slide, and isShowing reads the container's visibility.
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

import app.model.DistanceUnit;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet for a custom pool course: a length wheel (MIN_LENGTH to MAX_LENGTH, whole numbers)
 * and a unit wheel ("Meters", "Yards"). Values are read and written as labels such as
 * "25 Meters". Several CourseWheel objects may wrap the same view (a screen and its
 * CourseSelector do); they share the wheels, and the one built last receives the button clicks.
 */
public class CourseWheel {

    /**
     * The length wheel holds every whole number from 10 to 100 inclusive, 91 items, and
     * selectValue clamps into this range: 5 selects 10 and 120 selects 100.
     */
    public static final int MIN_LENGTH = 10;
    public static final int MAX_LENGTH = 100;

    public interface OnValueSelectedListener {
        /**
         * unit is a DistanceUnit id: 1 meters, 2 yards.
         */
        void onValueSelected(int distance, int unit);

        void onCancel();
    }

    private final View container;
    private final View vContent;
    private final TextView tvTitle;
    private final WheelPicker wpLength;
    private final WheelPicker wpUnit;

    /**
     * Holds the same strings that are given to wpLength, so confirm can index it directly with a
     * wheel position.
     */
    private final List<String> lengths = new ArrayList<>();
    /**
     * The offered units in wheel order; confirm maps the unit wheel's position back through this
     * list.
     */
    private final List<DistanceUnit> units = new ArrayList<>();

    /**
     * Last value given by a setter or confirmed with OK, restored on cancel. Null until then.
     */
    private String selectedValue;
    /**
     * May stay null. confirm and cancel then only update the wheels and hide the panel.
     */
    private OnValueSelectedListener listener;

    /**
     * Both units are offered. isAny tells whether the selector that opens this wheel also offers
     * "any course"; the wheel itself always picks a concrete course, so it does not use it.
     */
    public CourseWheel(View wheelView, boolean isAny) {
        this(wheelView, 0);
    }

    /**
     * Only the given unit (a DistanceUnit id) is offered; an id other than meters or yards offers
     * both.
     */
    public CourseWheel(View wheelView, int unit) {
        this.container = wheelView;
        vContent = wheelView.findViewById(R.id.v_content);
        tvTitle = wheelView.findViewById(R.id.tv_title);
        wpLength = wheelView.findViewById(R.id.wp_distance);
        wpUnit = wheelView.findViewById(R.id.wp_unit);

        for (int i = MIN_LENGTH; i <= MAX_LENGTH; i++) {
            lengths.add(String.valueOf(i));
        }
        // Example: unit 2 gives a one-item wheel with Yards only. The 0 passed by the boolean
        // constructor gives Meters, then Yards.
        if (unit == DistanceUnit.Meters.getUnitId()) {
            units.add(DistanceUnit.Meters);
        } else if (unit == DistanceUnit.Yards.getUnitId()) {
            units.add(DistanceUnit.Yards);
        } else {
            units.add(DistanceUnit.Meters);
            units.add(DistanceUnit.Yards);
        }
        List<String> unitNames = new ArrayList<>();
        for (DistanceUnit u : units) {
            unitNames.add(u.getFullName());
        }

        // Lengths align right and units align left, so the two columns meet in the middle.
        styleWheel(wpLength, WheelPicker.ALIGN_RIGHT);
        wpLength.setData(lengths);
        styleWheel(wpUnit, WheelPicker.ALIGN_LEFT);
        wpUnit.setData(unitNames);

        bindClicks();
    }

    private void styleWheel(WheelPicker picker, int align) {
        Resources res = container.getResources();
        picker.setVisibleItemCount(5);
        // The custom typeface is optional. Without a MainActivity instance or its typeface, the
        // wheel keeps its default font.
        MainActivity main = MainActivity.getInstance();
        if (main != null && main.typeface != null) {
            picker.setTypeface(main.typeface);
        }
        picker.setItemTextSize(res.getDimensionPixelSize(R.dimen.text24));
        picker.setItemTextColor(res.getColor(R.color.wheel_text));
        picker.setSelectedItemTextColor(res.getColor(R.color.dark_grey_blue));
        picker.setCurved(true);
        picker.setItemAlign(align);
    }

    private void bindClicks() {
        // Each control is optional in the layout; a missing id just leaves that tap unhandled.
        View mask = container.findViewById(R.id.v_mask);
        if (mask != null) {
            mask.setOnClickListener(v -> cancel());
        }
        if (vContent != null) {
            // Consumes taps on the panel so they do not reach the mask.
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

    private void confirm() {
        // Example: positions 15 and 1 on the two-unit wheel give length 10 + 15 = 25 and Yards.
        // The label stored is "25 Yards", and the listener gets (25, 2).
        int length = Integer.parseInt(lengths.get(wpLength.getCurrentItemPosition()));
        DistanceUnit unit = units.get(wpUnit.getCurrentItemPosition());
        // Storing the label before hiding makes this the value that a later cancel restores. The
        // listener receives the numbers, not the label.
        selectValue(length + " " + unit.getFullName());
        hide();
        if (listener != null) {
            listener.onValueSelected(length, unit.getUnitId());
        }
    }

    private void cancel() {
        hide();
        // Drops any scrolling since the last value was set or confirmed.
        if (selectedValue != null) {
            selectValue(selectedValue);
        }
        if (listener != null) {
            listener.onCancel();
        }
    }

    public void setListener(OnValueSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Selects a label "<length> <unit>", e.g. "25 Meters" or "33 Yards". The unit word is matched
     * on its first letter ("m" meters, "y" yards), so "25 m" also works. A length outside the wheel
     * is limited to its range; an unknown or missing unit leaves the unit wheel as it is.
     */
    public void selectValue(String value) {
        if (value == null) {
            return;
        }
        // Splits on runs of whitespace, so "  25   Meters " gives "25" and "Meters". An all-blank
        // label trims to the empty string, which splits to one empty part and is rejected below.
        String[] parts = value.trim().split("\\s+");
        if (parts.length == 0 || parts[0].isEmpty()) {
            return;
        }
        // Remembered before parsing, so even a label whose length cannot be parsed becomes the
        // value that cancel restores.
        selectedValue = value;
        try {
            // Commas are removed and decimals rounded. "24.6" becomes 25, which is position 15;
            // "1,000" becomes 1000 and is then clamped to 100.
            int length = (int) Math.round(Double.parseDouble(parts[0].replace(",", "")));
            length = Math.max(MIN_LENGTH, Math.min(MAX_LENGTH, length));
            wpLength.setSelectedItemPosition(wpLength.getData().indexOf(String.valueOf(length)));
        } catch (NumberFormatException e) {
            // A non-numeric length is only logged, and the unit part below is still applied.
            e.printStackTrace();
        }
        if (parts.length > 1) {
            DistanceUnit unit = parseUnit(parts[1]);
            // Looked up in the wheel's own data, which another CourseWheel on the same view may
            // have set.
            int index = unit == null ? -1 : wpUnit.getData().indexOf(unit.getFullName());
            if (index >= 0) {
                wpUnit.setSelectedItemPosition(index);
            }
        }
    }

    private static DistanceUnit parseUnit(String word) {
        // Case is ignored, so "Meters", "METRES" and "m" all mean meters, while "ft" gives null
        // and leaves the unit wheel alone.
        String w = word.toLowerCase();
        if (w.startsWith("m")) {
            return DistanceUnit.Meters;
        }
        if (w.startsWith("y")) {
            return DistanceUnit.Yards;
        }
        return null;
    }

    /* Names the callers use for selectValue. */

    public void setSelectedValue(String value) {
        selectValue(value);
    }

    public void setValue(String value) {
        selectValue(value);
    }

    public void setCourse(String course) {
        selectValue(course);
    }

    public void setLabel(String label) {
        selectValue(label);
    }

    public void setUnitLabel(String label) {
        selectValue(label);
    }

    public void show() {
        // Uses the fixed title "Course"; showWithTitle sets any other.
        showWithTitle("Course");
    }

    public void showWithTitle(String title) {
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
        // The container becomes visible at once, so isShowing is true straight away while the
        // panel slides back to its resting offset.
        container.setVisibility(View.VISIBLE);
        if (vContent != null) {
            vContent.setVisibility(View.VISIBLE);
            // Drops hide()'s end listener so this slide-in does not end by hiding the views.
            vContent.animate().translationY(0).setListener(null);
        }
    }

    /**
     * Slides the panel down; the views become GONE when the slide ends, so isShowing stays true
     * until then.
     */
    public void hide() {
        // Without a panel there is nothing to animate, so the container is hidden at once.
        if (vContent == null) {
            container.setVisibility(View.GONE);
            return;
        }
        // The panel slides down by its own height, which takes it just out of view from its
        // resting position.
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
