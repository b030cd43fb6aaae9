/*
 * Bottom sheet whose wheel items come from a pool length: labels and distances are parallel lists,
 * and item i is (i + 1) lengths. setup reads the length and unit from any object by reflection,
 * builds both lists and selects the first item; setValues rebuilds when the length changes and
 * selects the item nearest a distance. confirm reports the wheel's current item from both lists
 * and remembers its index, and cancel restores the remembered index. The picker gets a copy of
 * labels, so the list from getDistances is not the one the wheel holds.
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

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet with one wheel of swim distances: whole multiples of the pool length, from one
 * length up to 100 lengths, or up to the maximum given to setup when that is larger. Items are
 * labels such as "100 Yards", or just "100" while the unit is unknown.
 */
public class DistanceWheel {

    public interface OnDistanceSelectedListener {
        /**
         * distance is in pool units (the pool length times the number of lengths), label is the
         * wheel text and index its position in getDistances().
         */
        void onDistanceSelected(int distance, String label, int index);
    }

    private final View container;
    private final View vContent;
    private final TextView tvTitle;
    private final WheelPicker wpDistance;

    /**
     * build fills labels and distances together, so the same index gives an item's text and its
     * number.
     */
    private final ArrayList<String> labels = new ArrayList<>();
    private final List<Integer> distances = new ArrayList<>();
    /**
     * 0 until the first build; build never leaves it below 1.
     */
    private int poolLength;
    private int maxDistance;
    /**
     * Empty until setup reads a unit; while empty, labels are bare numbers.
     */
    private String unitName = "";
    private int precision;
    /**
     * Position last set or confirmed, restored on cancel.
     */
    private int selectedIndex;
    private OnDistanceSelectedListener listener;

    public DistanceWheel(View wheelView) {
        this.container = wheelView;
        vContent = wheelView.findViewById(R.id.v_content);
        tvTitle = wheelView.findViewById(R.id.tv_title);
        wpDistance = wheelView.findViewById(R.id.wp_distance);
        styleWheel(wpDistance);
        bindClicks();
    }

    private void styleWheel(WheelPicker picker) {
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
        picker.setItemAlign(WheelPicker.ALIGN_CENTER);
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

    /**
     * poolDistance is the workout's pool distance: a Number, or an object with getValue() giving
     * the length and getUnit().getType().getValue() giving the unit id (1 meters, else yards). Its
     * model class is not in this tree, so it is read by reflection; a length that cannot be read
     * falls back to maxDistance / 100.
     */
    public void setup(Object poolDistance, int maxDistance) {
        // A plain Number is taken as the length itself; the unit lookup below then finds no
        // getUnit, so unitName keeps its old value.
        Number length = poolDistance instanceof Number
                ? (Number) poolDistance : asNumber(call(poolDistance, "getValue"));
        // call returns null for a null target or any failure, so the chain gives null as soon as
        // one step is missing.
        Number unitId = asNumber(call(call(call(poolDistance, "getUnit"), "getType"), "getValue"));
        if (unitId != null) {
            // Every id other than the meters id, including an unknown one, gives the yards name.
            unitName = unitId.longValue() == DistanceUnit.Meters.getUnitId()
                    ? DistanceUnit.Meters.getFullName() : DistanceUnit.Yards.getFullName();
        }
        this.maxDistance = maxDistance;
        // e.g. maxDistance 5000 with no readable length builds from a length of 50.
        build(length != null ? length.intValue() : maxDistance / 100);
        // setup always starts at the first item, one pool length.
        select(0);
    }

    /**
     * Rebuilds the list for poolLength when it changed and selects distance (the nearest whole
     * number of lengths). Null values are ignored.
     */
    public void setValues(Number poolLength, Number distance) {
        // A null, zero or negative length, or one equal to the current length, keeps the list
        // unchanged.
        if (poolLength != null && poolLength.intValue() > 0 && poolLength.intValue() != this.poolLength) {
            build(poolLength.intValue());
        }
        if (distance != null && this.poolLength > 0) {
            // e.g. length 25 and distance 110: round(4.4) = 4, minus 1 gives index 3, the 100
            // item; select clamps results below 0 or past the end.
            select((int) Math.round(distance.doubleValue() / this.poolLength) - 1);
        }
    }

    /**
     * Accepted for InputSwimDetailScreen; the distances are whole numbers, so it changes nothing.
     */
    public void setPrecision(int precision) {
        this.precision = precision;
    }

    /**
     * The wheel labels, first (one length) to last.
     */
    public ArrayList<String> getDistances() {
        return labels;
    }

    private void build(int length) {
        // Kept at least 1 so the loop step is never 0 or negative.
        poolLength = Math.max(1, length);
        // e.g. length 25 and maxDistance 1000 give max 2500, so 100 items; with maxDistance 5000
        // there are 200 items. The loop stops at the last multiple not above max.
        int max = Math.max(maxDistance, poolLength * 100);
        labels.clear();
        distances.clear();
        for (int d = poolLength; d <= max; d += poolLength) {
            distances.add(d);
            labels.add(unitName.isEmpty() ? String.valueOf(d) : d + " " + unitName);
        }
        // The picker gets a copy, so the later clear of labels in the next build does not touch
        // the data it holds.
        wpDistance.setData(new ArrayList<>(labels));
    }

    private void select(int index) {
        // Before any build there is nothing to select, and selectedIndex keeps its old value.
        if (labels.isEmpty()) {
            return;
        }
        // Out-of-range indexes land on the first or last item, e.g. -1 gives 0.
        selectedIndex = Math.max(0, Math.min(index, labels.size() - 1));
        wpDistance.setSelectedItemPosition(selectedIndex);
    }

    private void confirm() {
        if (!labels.isEmpty()) {
            int index = wpDistance.getCurrentItemPosition();
            select(index);
            if (listener != null) {
                // The reported distance is a multiple of poolLength, e.g. index 3 with length 25
                // gives 100.
                listener.onDistanceSelected(distances.get(index), labels.get(index), index);
            }
        }
        // The sheet is hidden even when the list is empty, so OK always closes it.
        hide();
    }

    private void cancel() {
        hide();
        // Scrolling since the last confirm is undone by moving the wheel back to the stored index.
        select(selectedIndex);
    }

    public void setListener(OnDistanceSelectedListener listener) {
        this.listener = listener;
    }

    public void setOnDistanceSelectedListener(OnDistanceSelectedListener listener) {
        this.listener = listener;
    }

    public void show(String title) {
        showWithTitle(title);
    }

    public void showWithTitle(String title) {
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
        // The container stays VISIBLE until the slide-down ends, so isShowing is true during the
        // animation.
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

    private static Object call(Object target, String method) {
        if (target == null) {
            return null;
        }
        try {
            // getMethod finds only public methods, inherited ones included, and here only those
            // with no parameters.
            Method m = target.getClass().getMethod(method);
            // The declaring class may be non-public (a nested or generated model class).
            m.setAccessible(true);
            return m.invoke(target);
        } catch (Exception e) {
            // Any failure, such as no such method or an exception thrown inside it, is read as a
            // missing value.
            return null;
        }
    }

    private static Number asNumber(Object value) {
        if (value instanceof Number) {
            return (Number) value;
        }
        if (value instanceof String) {
            try {
                // Text is parsed as a double, e.g. "25" gives 25.0, later cut to an int by
                // intValue; text that does not parse gives null.
                return Double.parseDouble((String) value);
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }
}
