// A forwarder giving the advrecyclerview library the obfuscated names the app's code uses.
package d.f.a.a.a.g;

import androidx.recyclerview.widget.RecyclerView;

import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;

/** WrapperAdapterUtils: c = releaseAll. */
public final class h_2 {
    private h_2() {
    }

    @SuppressWarnings("rawtypes")
    public static RecyclerView.Adapter c(RecyclerView.Adapter adapter) {
        return WrapperAdapterUtils.releaseAll(adapter);
    }
}
