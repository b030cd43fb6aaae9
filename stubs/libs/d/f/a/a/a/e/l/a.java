// A forwarder giving the advrecyclerview library the obfuscated names the app's code uses.
package d.f.a.a.a.e.l;

import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultAction;

/**
 * SwipeResultAction: b = onCleanUp, c = onPerformAction, d = onSlideAnimationEnd. Subclasses may
 * override either name: the real callbacks call the obfuscated ones, which do nothing here.
 */
public abstract class a extends SwipeResultAction {
    protected a(int resultAction) {
        super(resultAction);
    }

    protected void b() {
    }

    protected void c() {
    }

    protected void d() {
    }

    @Override
    protected void onCleanUp() {
        b();
    }

    @Override
    protected void onPerformAction() {
        c();
    }

    @Override
    protected void onSlideAnimationEnd() {
        d();
    }
}
