// A forwarder giving the advrecyclerview library the obfuscated names the app's code uses.
package d.f.a.a.a.c;

import androidx.recyclerview.widget.RecyclerView;

import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;

/** RecyclerViewDragDropManager: i = createWrappedAdapter, a = attachRecyclerView, T = release. */
public class l_2 extends RecyclerViewDragDropManager {
    @SuppressWarnings("rawtypes")
    public RecyclerView.Adapter i(RecyclerView.Adapter adapter) {
        return createWrappedAdapter(adapter);
    }

    public void a(RecyclerView recyclerView) {
        attachRecyclerView(recyclerView);
    }

    public void T() {
        release();
    }
}
