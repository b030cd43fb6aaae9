/*
 * Maps progress through half a cosine period: cos((t+1)π) runs from -1 to 1, and halving it and
 * adding 0.5 scales that to 0..1.
 */
package com.priladex.swimapp.fragmenttab.customviews.animation;

import android.view.animation.Interpolator;

/**
 * Ease-in-out curve for the chart line: slow at both ends, fastest in the middle. 0 maps to 0,
 * 0.5 to 0.5 and 1 to 1.
 */
public class ChartInterpolator implements Interpolator {

    public ChartInterpolator() {
    }

    @Override
    public float getInterpolation(float input) {
        // An input of 0.25 gives about 0.146.
        return (float) (Math.cos((input + 1) * Math.PI) / 2.0) + 0.5f;
    }
}
