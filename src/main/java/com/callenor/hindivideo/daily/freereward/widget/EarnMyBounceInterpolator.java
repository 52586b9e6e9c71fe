/*
 * Maps animation time to a value that overshoots 1 and settles back towards it; amplitude sets how
 * fast the swings die down and frequency how many there are.
 */
package com.callenor.hindivideo.daily.freereward.widget;

import android.view.animation.Interpolator;

/**
 * A damped bounce: 1 - e^(-t / amplitude) * cos(frequency * t).
 */
public class EarnMyBounceInterpolator implements Interpolator {

    private final double amplitude;
    private final double frequency;

    public EarnMyBounceInterpolator(double amplitude, double frequency) {
        this.amplitude = amplitude;
        this.frequency = frequency;
    }

    @Override
    public float getInterpolation(float time) {
        // At time 0 this gives 1 - 1 * 1 = 0; with amplitude 0.2 and frequency 20, time 1 gives 1
        // - 0.0067 * 0.408 ≈ 0.997.
        return (float) (1 - Math.exp(-time / amplitude) * Math.cos(frequency * time));
    }
}
