/* Stand-in for a sign-in service (Facebook) that cannot run here: it hands the app a signed-in test account. */
package com.facebook;

import android.content.Intent;

/** Receives activity results for sign-in; no Facebook activity ever returns one here. */
public class CallbackManager {
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Always false; Facebook's hands results on to the registered callbacks.
        return false;
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
