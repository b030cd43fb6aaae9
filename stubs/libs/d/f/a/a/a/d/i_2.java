// A forwarder giving the advrecyclerview library the obfuscated names the app's code uses.
package d.f.a.a.a.d;

import androidx.recyclerview.widget.RecyclerView;

import com.h6ah4i.android.widget.advrecyclerview.expandable.ExpandableSwipeableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultAction;

import d.f.a.a.a.e.l.a;

/**
 * ExpandableSwipeableItemAdapter (group/child): e0/h onGet...SwipeReactionType, X/b0
 * onSet...SwipeBackground, k/h0 onSwipe...Started, c0/m onSwipe...Item.
 */
public interface i_2<GVH extends RecyclerView.ViewHolder, CVH extends RecyclerView.ViewHolder>
        extends ExpandableSwipeableItemAdapter<GVH, CVH> {

    int e0(GVH holder, int groupPosition, int x, int y);

    int h(CVH holder, int groupPosition, int childPosition, int x, int y);

    void X(GVH holder, int groupPosition, int type);

    void b0(CVH holder, int groupPosition, int childPosition, int type);

    void k(GVH holder, int groupPosition);

    void h0(CVH holder, int groupPosition, int childPosition);

    a c0(GVH holder, int groupPosition, int result);

    a m(CVH holder, int groupPosition, int childPosition, int result);

    @Override
    default int onGetGroupItemSwipeReactionType(GVH holder, int groupPosition, int x, int y) {
        return e0(holder, groupPosition, x, y);
    }

    @Override
    default int onGetChildItemSwipeReactionType(CVH holder, int groupPosition, int childPosition, int x, int y) {
        return h(holder, groupPosition, childPosition, x, y);
    }

    @Override
    default void onSetGroupItemSwipeBackground(GVH holder, int groupPosition, int type) {
        X(holder, groupPosition, type);
    }

    @Override
    default void onSetChildItemSwipeBackground(CVH holder, int groupPosition, int childPosition, int type) {
        b0(holder, groupPosition, childPosition, type);
    }

    @Override
    default void onSwipeGroupItemStarted(GVH holder, int groupPosition) {
        k(holder, groupPosition);
    }

    @Override
    default void onSwipeChildItemStarted(CVH holder, int groupPosition, int childPosition) {
        h0(holder, groupPosition, childPosition);
    }

    @Override
    default SwipeResultAction onSwipeGroupItem(GVH holder, int groupPosition, int result) {
        return c0(holder, groupPosition, result);
    }

    @Override
    default SwipeResultAction onSwipeChildItem(CVH holder, int groupPosition, int childPosition, int result) {
        return m(holder, groupPosition, childPosition, result);
    }
}
