// A forwarder giving the advrecyclerview library the obfuscated names the app's code uses.
package d.f.a.a.a.b;

import com.h6ah4i.android.widget.advrecyclerview.animator.SwipeDismissItemAnimator;

/** SwipeDismissItemAnimator under its obfuscated name. */
public class e_2 extends SwipeDismissItemAnimator {
}
