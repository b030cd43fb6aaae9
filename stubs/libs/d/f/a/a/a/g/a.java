// A forwarder giving the advrecyclerview library the obfuscated names the app's code uses.
package d.f.a.a.a.g;

import android.view.View;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableSwipeableItemViewHolder;

import d.f.a.a.a.e.h_2;

/**
 * AbstractDraggableSwipeableItemViewHolder: h = getSwipeableContainerView (abstract),
 * g = getDragStateFlags, u = getSwipeStateFlags.
 */
public abstract class a extends AbstractDraggableSwipeableItemViewHolder implements h_2 {
    public a(View itemView) {
        super(itemView);
    }

    public abstract View h();

    @Override
    public View getSwipeableContainerView() {
        return h();
    }

    public int g() {
        return getDragStateFlags();
    }

    public int u() {
        return getSwipeStateFlags();
    }
}
