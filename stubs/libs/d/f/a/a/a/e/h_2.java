// A forwarder giving the advrecyclerview library the obfuscated names the app's code uses.
package d.f.a.a.a.e;

import com.h6ah4i.android.widget.advrecyclerview.swipeable.SwipeableItemViewHolder;

/**
 * SwipeableItemViewHolder: n = setProportionalSwipeAmountModeEnabled, m = setMaxLeftSwipeAmount,
 * o = setMaxRightSwipeAmount, s = setSwipeItemHorizontalSlideAmount.
 */
public interface h_2 extends SwipeableItemViewHolder {
    default void n(boolean enabled) {
        setProportionalSwipeAmountModeEnabled(enabled);
    }

    default void m(float amount) {
        setMaxLeftSwipeAmount(amount);
    }

    default void o(float amount) {
        setMaxRightSwipeAmount(amount);
    }

    default void s(float amount) {
        setSwipeItemHorizontalSlideAmount(amount);
    }
}
