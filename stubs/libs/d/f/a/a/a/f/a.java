// A forwarder giving the advrecyclerview library the obfuscated names the app's code uses.
package d.f.a.a.a.f;

import androidx.recyclerview.widget.RecyclerView;

import com.h6ah4i.android.widget.advrecyclerview.touchguard.RecyclerViewTouchActionGuardManager;

/**
 * RecyclerViewTouchActionGuardManager: j = setInterceptVerticalScrollingWhileAnimationRunning,
 * i = setEnabled, a = attachRecyclerView, h = release.
 */
public class a extends RecyclerViewTouchActionGuardManager {
    public void j(boolean intercept) {
        setInterceptVerticalScrollingWhileAnimationRunning(intercept);
    }

    public void i(boolean enabled) {
        setEnabled(enabled);
    }

    public void a(RecyclerView recyclerView) {
        attachRecyclerView(recyclerView);
    }

    public void h() {
        release();
    }
}
