/*
 * Bottom sheet whose two wheel positions are the value itself: the whole wheel's position is the
 * integer part and the tenth wheel's position is the tenths digit. setDistance turns a float into
 * a count of tenths, and select moves both wheels and remembers the positions. confirm reads the
 * wheels, stores them, hides and reports; cancel hides and moves the wheels back to the stored
 * positions. show and hide slide v_content in and out and toggle the whole container.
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

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet for an open-water distance with one decimal: a whole-number wheel (0 to
 * MAX_WHOLE) and a tenths wheel (".0" to ".9"), followed by a unit label such as "Kilometers".
 * OK reports the value as a float, e.g. 12.5.
 */
public class DistanceOWWheel {

    /**
     * With 0 included the whole wheel holds MAX_WHOLE + 1 items, so position i shows the number i.
     */
    public static final int MAX_WHOLE = 999;

    public interface OnDistanceChangedListener {
        void onDistanceChanged(float value);
    }

    private final View container;
    private final View vContent;
    private final TextView tvTitle;
    private final TextView tvUnit;
    private final WheelPicker wpWhole;
    private final WheelPicker wpTenth;
    private final OnDistanceChangedListener listener;

    /**
     * Positions last set or confirmed, restored on cancel.
     */
    private int selectedWhole;
    private int selectedTenth;

    public DistanceOWWheel(View wheelView, OnDistanceChangedListener listener) {
        this.container = wheelView;
        this.listener = listener;
        vContent = wheelView.findViewById(R.id.v_content);
        tvTitle = wheelView.findViewById(R.id.tv_title);
        tvUnit = wheelView.findViewById(R.id.tv_unit);
        wpWhole = wheelView.findViewById(R.id.wp_left);
        wpTenth = wheelView.findViewById(R.id.wp_center);

        List<String> wholes = new ArrayList<>();
        for (int i = 0; i <= MAX_WHOLE; i++) {
            wholes.add(String.valueOf(i));
        }
        List<String> tenths = new ArrayList<>();
        for (int i = 0; i <= 9; i++) {
            // Position i holds ".i", so the position equals the tenths digit.
            tenths.add("." + i);
        }
        // The whole part is right-aligned and the tenths left-aligned so the two wheels read as
        // one number, e.g. "12" next to ".5".
        styleWheel(wpWhole, WheelPicker.ALIGN_RIGHT);
        wpWhole.setData(wholes);
        styleWheel(wpTenth, WheelPicker.ALIGN_LEFT);
        wpTenth.setData(tenths);

        bindClicks();
    }

    private void styleWheel(WheelPicker picker, int align) {
        Resources res = container.getResources();
        picker.setVisibleItemCount(5);
        MainActivity main = MainActivity.getInstance();
        // The shared typeface is applied only when MainActivity.getInstance() has one; otherwise
        // the picker keeps its own.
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
        View mask = container.findViewById(R.id.v_mask);
        if (mask != null) {
            // A tap outside the sheet counts as cancel.
            mask.setOnClickListener(v -> cancel());
        }
        if (vContent != null) {
            // The empty listener makes the sheet consume taps, so they do not fall through to the
            // mask and cancel it.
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

    /**
     * Rounds to one decimal, so 12.46 selects 12 and .5. Values outside 0 to MAX_WHOLE.9 are
     * limited to that range.
     */
    public void setDistance(float distance) {
        // e.g. 12.46 * 10 = 124.6 rounds to 125 tenths, giving whole 12 and tenth 5. A negative
        // value becomes 0, and 5000 becomes 9999, i.e. 999.9.
        long tenthsTotal = Math.round(distance * 10.0);
        tenthsTotal = Math.max(0, Math.min(tenthsTotal, MAX_WHOLE * 10L + 9));
        select((int) (tenthsTotal / 10), (int) (tenthsTotal % 10));
    }

    public void setUnitText(String unit) {
        if (tvUnit != null) {
            tvUnit.setText(unit);
        }
    }

    private void select(int whole, int tenth) {
        selectedWhole = whole;
        selectedTenth = tenth;
        wpWhole.setSelectedItemPosition(whole);
        wpTenth.setSelectedItemPosition(tenth);
    }

    private void confirm() {
        // Positions are stored before hiding so a later cancel returns to this confirmed value.
        select(wpWhole.getCurrentItemPosition(), wpTenth.getCurrentItemPosition());
        hide();
        if (listener != null) {
            // Built from tenths so 12.5 is not reported as 12.499999.
            listener.onDistanceChanged((selectedWhole * 10 + selectedTenth) / 10f);
        }
    }

    private void cancel() {
        hide();
        // Wheels scrolled since the last set or confirm go back to the stored positions.
        select(selectedWhole, selectedTenth);
    }

    public void show() {
        showWithTitle("Distance");
    }

    public void showWithTitle(String title) {
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
        container.setVisibility(View.VISIBLE);
        if (vContent != null) {
            vContent.setVisibility(View.VISIBLE);
            // ViewPropertyAnimator keeps its listener between animations, so clearing it stops the
            // hide listener from hiding the sheet when this slide-in ends.
            vContent.animate().translationY(0).setListener(null);
        }
    }

    public void hide() {
        if (vContent == null) {
            container.setVisibility(View.GONE);
            return;
        }
        // Slides the sheet down by its own height; the container is hidden only when the animation
        // ends, so isVisible stays true during the slide.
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

    public boolean isVisible() {
        return container.getVisibility() == View.VISIBLE;
    }

    public boolean isShowing() {
        return isVisible();
    }
}
