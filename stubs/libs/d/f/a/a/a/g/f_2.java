// A forwarder giving the advrecyclerview library the obfuscated names the app's code uses.
package d.f.a.a.a.g;

import android.view.View;

import com.h6ah4i.android.widget.advrecyclerview.utils.RecyclerViewAdapterUtils;

/** RecyclerViewAdapterUtils: b = getParentViewHolderItemView. */
public final class f_2 {
    private f_2() {
    }

    public static View b(View view) {
        return RecyclerViewAdapterUtils.getParentViewHolderItemView(view);
    }
}
