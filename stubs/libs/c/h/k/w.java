/* Forwarder: the app's code names androidx ViewCompat's translation getters by this obfuscated name. */
package c.h.k;

import android.view.View;

import androidx.core.view.ViewCompat;

/**
 * Forwarder for androidx.core.view.ViewCompat under the short name the swim adapter imports:
 * K is the view's horizontal translation, L its vertical translation.
 */
public final class w {
    private w() {
    }

    public static float K(View view) {
        return ViewCompat.getTranslationX(view);
    }

    public static float L(View view) {
        return ViewCompat.getTranslationY(view);
    }
}
