// A forwarder giving the advrecyclerview library the obfuscated names the app's code uses.
package d.f.a.a.a.d;

import android.os.Parcelable;

import androidx.recyclerview.widget.RecyclerView;

import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;

/**
 * RecyclerViewExpandableItemManager: a attach, d wrap, b collapseGroup, v scrollToGroup, u release,
 * p/q/s group changed/inserted/removed, m/n/o child changed/inserted/removed, y/x set the expand
 * and collapse listeners.
 */
public class l_2 extends RecyclerViewExpandableItemManager {

    /** OnGroupExpandListener: h = onGroupExpand. */
    public interface b_2 extends RecyclerViewExpandableItemManager.OnGroupExpandListener {
        void h(int groupPosition, boolean fromUser, Object payload);

        @Override
        default void onGroupExpand(int groupPosition, boolean fromUser, Object payload) {
            h(groupPosition, fromUser, payload);
        }
    }

    /** OnGroupCollapseListener: K = onGroupCollapse. */
    public interface c_2 extends RecyclerViewExpandableItemManager.OnGroupCollapseListener {
        void K(int groupPosition, boolean fromUser, Object payload);

        @Override
        default void onGroupCollapse(int groupPosition, boolean fromUser, Object payload) {
            K(groupPosition, fromUser, payload);
        }
    }

    public l_2(Parcelable savedState) {
        super(savedState);
    }

    public void a(RecyclerView recyclerView) {
        attachRecyclerView(recyclerView);
    }

    @SuppressWarnings("rawtypes")
    public RecyclerView.Adapter d(RecyclerView.Adapter adapter) {
        return createWrappedAdapter(adapter);
    }

    public boolean b(int groupPosition) {
        return collapseGroup(groupPosition);
    }

    public void v(int groupPosition, int childItemHeight, int topMargin, int bottomMargin) {
        scrollToGroup(groupPosition, childItemHeight, topMargin, bottomMargin);
    }

    public void u() {
        release();
    }

    public void p(int groupPosition) {
        notifyGroupItemChanged(groupPosition);
    }

    public void q(int groupPosition) {
        notifyGroupItemInserted(groupPosition);
    }

    public void s(int groupPosition) {
        notifyGroupItemRemoved(groupPosition);
    }

    public void m(int groupPosition, int childPosition) {
        notifyChildItemChanged(groupPosition, childPosition);
    }

    public void n(int groupPosition, int childPosition) {
        notifyChildItemInserted(groupPosition, childPosition);
    }

    public void o(int groupPosition, int childPosition) {
        notifyChildItemRemoved(groupPosition, childPosition);
    }

    public void y(b_2 listener) {
        setOnGroupExpandListener(listener);
    }

    public void x(c_2 listener) {
        setOnGroupCollapseListener(listener);
    }
}
