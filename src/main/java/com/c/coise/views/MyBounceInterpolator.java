package com.c.coise.views;

import android.view.animation.Interpolator;

/**
 * A spring that overshoots and settles: amplitude sets how fast the bounce dies down, frequency how
 * often it bounces.
 */
public class MyBounceInterpolator implements Interpolator {
    private final double amplitude;
    private final double frequency;

    public MyBounceInterpolator(double amplitude, double frequency) {
        this.amplitude = amplitude;
        this.frequency = frequency;
    }

    public float getInterpolation(float time) {
        return (float) (-1 * Math.pow(Math.E, -time / amplitude) * Math.cos(frequency * time) + 1);
    }
}
