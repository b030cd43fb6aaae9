// A forwarder giving the advrecyclerview library the obfuscated names the app's code uses.
package d.f.a.a.a.g;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter;

/**
 * AbstractExpandableItemAdapter: H/Q getGroupCount/getChildCount, p/D getGroupId/getChildId,
 * o/w getGroup/ChildItemViewType, W/n onCreateGroup/ChildViewHolder, i/C onBindGroup/ChildViewHolder,
 * f0 onCheckCanExpandOrCollapseGroup.
 */
public abstract class b_2<GVH extends RecyclerView.ViewHolder, CVH extends RecyclerView.ViewHolder>
        extends AbstractExpandableItemAdapter<GVH, CVH> {

    public abstract int H();

    public abstract int Q(int groupPosition);

    public abstract long p(int groupPosition);

    public abstract long D(int groupPosition, int childPosition);

    public int o(int groupPosition) {
        return 0;
    }

    public int w(int groupPosition, int childPosition) {
        return 0;
    }

    public abstract GVH W(ViewGroup parent, int viewType);

    public abstract CVH n(ViewGroup parent, int viewType);

    public abstract void i(GVH holder, int groupPosition, int viewType);

    public abstract void C(CVH holder, int groupPosition, int childPosition, int viewType);

    public abstract boolean f0(GVH holder, int groupPosition, int x, int y, boolean expand);

    @Override
    public int getGroupCount() {
        return H();
    }

    @Override
    public int getChildCount(int groupPosition) {
        return Q(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return p(groupPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return D(groupPosition, childPosition);
    }

    @Override
    public int getGroupItemViewType(int groupPosition) {
        return o(groupPosition);
    }

    @Override
    public int getChildItemViewType(int groupPosition, int childPosition) {
        return w(groupPosition, childPosition);
    }

    @Override
    public GVH onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        return W(parent, viewType);
    }

    @Override
    public CVH onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return n(parent, viewType);
    }

    @Override
    public void onBindGroupViewHolder(GVH holder, int groupPosition, int viewType) {
        i(holder, groupPosition, viewType);
    }

    @Override
    public void onBindChildViewHolder(CVH holder, int groupPosition, int childPosition, int viewType) {
        C(holder, groupPosition, childPosition, viewType);
    }

    @Override
    public boolean onCheckCanExpandOrCollapseGroup(GVH holder, int groupPosition, int x, int y, boolean expand) {
        return f0(holder, groupPosition, x, y, expand);
    }
}
