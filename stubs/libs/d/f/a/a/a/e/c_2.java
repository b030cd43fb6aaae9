// A forwarder giving the advrecyclerview library the obfuscated names the app's code uses.
package d.f.a.a.a.e;

import androidx.recyclerview.widget.RecyclerView;

import com.h6ah4i.android.widget.advrecyclerview.swipeable.RecyclerViewSwipeManager;

/** RecyclerViewSwipeManager: h = createWrappedAdapter, c = attachRecyclerView, D = release, F = setOnItemSwipeEventListener. */
public class c_2 extends RecyclerViewSwipeManager {

    /** OnItemSwipeEventListener: b = onItemSwipeStarted, a = onItemSwipeFinished(position, result, afterSwipeReaction). */
    public interface c_3 extends RecyclerViewSwipeManager.OnItemSwipeEventListener {
        void b(int position);

        void a(int position, int result, int afterSwipeReaction);

        @Override
        default void onItemSwipeStarted(int position) {
            b(position);
        }

        @Override
        default void onItemSwipeFinished(int position, int result, int afterSwipeReaction) {
            a(position, result, afterSwipeReaction);
        }
    }

    @SuppressWarnings("rawtypes")
    public RecyclerView.Adapter h(RecyclerView.Adapter adapter) {
        return createWrappedAdapter(adapter);
    }

    public void c(RecyclerView recyclerView) {
        attachRecyclerView(recyclerView);
    }

    public void D() {
        release();
    }

    public void F(c_3 listener) {
        setOnItemSwipeEventListener(listener);
    }
}
