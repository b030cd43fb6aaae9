// A forwarder giving the advrecyclerview library the obfuscated names the app's code uses.
package d.f.a.a.a.e;

import androidx.recyclerview.widget.RecyclerView;

import com.h6ah4i.android.widget.advrecyclerview.swipeable.SwipeableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultAction;

import d.f.a.a.a.e.l.a;

/** SwipeableItemAdapter: Y = onGetSwipeReactionType, L = onSetSwipeBackground, B = onSwipeItemStarted, e = onSwipeItem. */
public interface g_2<T extends RecyclerView.ViewHolder> extends SwipeableItemAdapter<T> {
    int Y(T holder, int position, int x, int y);

    void L(T holder, int position, int type);

    void B(T holder, int position);

    a e(T holder, int position, int result);

    @Override
    default int onGetSwipeReactionType(T holder, int position, int x, int y) {
        return Y(holder, position, x, y);
    }

    @Override
    default void onSetSwipeBackground(T holder, int position, int type) {
        L(holder, position, type);
    }

    @Override
    default void onSwipeItemStarted(T holder, int position) {
        B(holder, position);
    }

    @Override
    default SwipeResultAction onSwipeItem(T holder, int position, int result) {
        return e(holder, position, result);
    }
}
