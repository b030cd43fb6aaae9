/*
 * Adapts a two-argument Kotlin function to the splash screen: each call casts its arguments to
 * Integer and Float, passes them to updatePageIndicator and returns null.
 */
package com.priladex.swimapp.fragmenttab.screennew;

import kotlin.jvm.functions.Function2;

public final class SplashProgressCallback implements Function2<Object, Object, Object> {
    public final NewSplashScreen splashScreen;

    public SplashProgressCallback(NewSplashScreen newSplashScreen) {
        this.splashScreen = newSplashScreen;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        this.splashScreen.updatePageIndicator((Integer) obj, (Float) obj2);
        return null;
    }
}
