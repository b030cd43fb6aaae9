/* Forwarder: the app's code names AppCompat's SwitchCompat by this obfuscated name. */
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

public class r0 extends SwitchCompat {
    public r0(Context context) {
        super(context);
    }

    public r0(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
