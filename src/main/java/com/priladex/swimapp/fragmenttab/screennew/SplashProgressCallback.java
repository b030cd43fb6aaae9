package com.priladex.swimapp.fragmenttab.screennew;

import kotlin.v.c.p;

/**
 * Forwards page progress to the splash screen.
 */
public final class SplashProgressCallback implements p {
    public final NewSplashScreen splashScreen;

    public SplashProgressCallback(NewSplashScreen newSplashScreen) {
        this.splashScreen = newSplashScreen;
    }

    @Override
    public final Object h(Object obj, Object obj2) {
        this.splashScreen.onPageProgress((Integer) obj, (Float) obj2);
        return null;
    }
}
