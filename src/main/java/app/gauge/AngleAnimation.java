/*
 * Animates a GaugeView's pointer angle from a start value to an end value over 300 milliseconds.
 * Each frame passes the interpolated angle to setRadians, which makes the view redraw.
 */
package app.gauge;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import kotlin.jvm.internal.Intrinsics;

final class AngleAnimation extends Animation {
    private final GaugeView gaugeView;
    private final double from;
    private final double to;

    public AngleAnimation(GaugeView gaugeView, double from, double to) {
        super();
        Intrinsics.checkNotNullParameter(gaugeView, "scaleView");
        this.gaugeView = gaugeView;
        this.from = from;
        this.to = to;
        setDuration(300);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        double start = this.from;
        // This is a linear blend by the interpolated fraction: from 0 to 0.8, a fraction of 0.5
        // gives 0.4.
        double delta = (this.to - start) * interpolatedTime;
        this.gaugeView.setRadians(start + delta);
    }
}
