// A forwarder giving the advrecyclerview library the obfuscated names the app's code uses.
package d.f.a.a.a.d;

import com.h6ah4i.android.widget.advrecyclerview.expandable.ExpandableItemState;
import com.h6ah4i.android.widget.advrecyclerview.expandable.ExpandableItemViewHolder;

/** ExpandableItemViewHolder: p = setExpandStateFlags, w = getExpandStateFlags. */
public interface f_2 extends ExpandableItemViewHolder {
    void p(int flags);

    int w();

    @Override
    default void setExpandStateFlags(int flags) {
        p(flags);
    }

    @Override
    default int getExpandStateFlags() {
        return w();
    }

    /** A fresh state built from the flags (the library itself reads only the flags). */
    @Override
    default ExpandableItemState getExpandState() {
        ExpandableItemState state = new ExpandableItemState();
        state.setFlags(w());
        return state;
    }
}
