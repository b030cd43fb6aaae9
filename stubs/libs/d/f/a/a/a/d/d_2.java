// A forwarder giving the advrecyclerview library the obfuscated names the app's code uses.
package d.f.a.a.a.d;

import androidx.recyclerview.widget.RecyclerView;

import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;
import com.h6ah4i.android.widget.advrecyclerview.expandable.ExpandableDraggableItemAdapter;

import d.f.a.a.a.c.j_2;

/**
 * ExpandableDraggableItemAdapter (group/child): y/U onCheck...CanStartDrag, M/V on Get...DraggableRange,
 * u/z onCheck...CanDrop, R/N onMove...Item, g/s on...DragStarted, T/i0 on...DragFinished.
 */
public interface d_2<GVH extends RecyclerView.ViewHolder, CVH extends RecyclerView.ViewHolder>
        extends ExpandableDraggableItemAdapter<GVH, CVH> {

    boolean y(GVH holder, int groupPosition, int x, int y);

    boolean U(CVH holder, int groupPosition, int childPosition, int x, int y);

    j_2 M(GVH holder, int groupPosition);

    j_2 V(CVH holder, int groupPosition, int childPosition);

    boolean u(int draggingGroupPosition, int dropGroupPosition);

    boolean z(int draggingGroupPosition, int draggingChildPosition, int dropGroupPosition, int dropChildPosition);

    void R(int fromGroupPosition, int toGroupPosition);

    void N(int fromGroupPosition, int fromChildPosition, int toGroupPosition, int toChildPosition);

    void g(int groupPosition);

    void s(int groupPosition, int childPosition);

    void T(int fromGroupPosition, int toGroupPosition, boolean result);

    void i0(int fromGroupPosition, int fromChildPosition, int toGroupPosition, int toChildPosition, boolean result);

    @Override
    default boolean onCheckGroupCanStartDrag(GVH holder, int groupPosition, int x, int y) {
        return y(holder, groupPosition, x, y);
    }

    @Override
    default boolean onCheckChildCanStartDrag(CVH holder, int groupPosition, int childPosition, int x, int y) {
        return U(holder, groupPosition, childPosition, x, y);
    }

    @Override
    default ItemDraggableRange onGetGroupItemDraggableRange(GVH holder, int groupPosition) {
        return M(holder, groupPosition);
    }

    @Override
    default ItemDraggableRange onGetChildItemDraggableRange(CVH holder, int groupPosition, int childPosition) {
        return V(holder, groupPosition, childPosition);
    }

    @Override
    default boolean onCheckGroupCanDrop(int draggingGroupPosition, int dropGroupPosition) {
        return u(draggingGroupPosition, dropGroupPosition);
    }

    @Override
    default boolean onCheckChildCanDrop(int draggingGroupPosition, int draggingChildPosition,
                                        int dropGroupPosition, int dropChildPosition) {
        return z(draggingGroupPosition, draggingChildPosition, dropGroupPosition, dropChildPosition);
    }

    @Override
    default void onMoveGroupItem(int fromGroupPosition, int toGroupPosition) {
        R(fromGroupPosition, toGroupPosition);
    }

    @Override
    default void onMoveChildItem(int fromGroupPosition, int fromChildPosition, int toGroupPosition, int toChildPosition) {
        N(fromGroupPosition, fromChildPosition, toGroupPosition, toChildPosition);
    }

    @Override
    default void onGroupDragStarted(int groupPosition) {
        g(groupPosition);
    }

    @Override
    default void onChildDragStarted(int groupPosition, int childPosition) {
        s(groupPosition, childPosition);
    }

    @Override
    default void onGroupDragFinished(int fromGroupPosition, int toGroupPosition, boolean result) {
        T(fromGroupPosition, toGroupPosition, result);
    }

    @Override
    default void onChildDragFinished(int fromGroupPosition, int fromChildPosition, int toGroupPosition,
                                     int toChildPosition, boolean result) {
        i0(fromGroupPosition, fromChildPosition, toGroupPosition, toChildPosition, result);
    }
}
