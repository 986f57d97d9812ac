/*
 * Static helpers for the gauge view: one turns two values into a pointer angle, and the other
 * gives a rectangle's diagonal for sizing text bubbles.
 */
package app.gauge;

import android.graphics.Rect;

public abstract class GaugeMathKt {
    public static final float angleBetween(float left, float right) {
        return computeAngle(left, right);
    }

    public static final float diagonalOf(Rect rect) {
        return computeDiagonal(rect);
    }

    // Maps the ratio of the two values to an angle clamped to [-1, 1].
    private static final float computeAngle(float left, float right) {
        if (right - left == 0.0f) {
            return 0.0f;
        }
        // Example: left 2 and right 4 give 4*0.7853/(2*2) = 0.7853; swapping them gives -0.7853. A
        // zero smaller value makes the ratio infinite, which the clamp turns into 1 or -1.
        float ratio = (Math.max(right, left) * 0.7853f) / (Math.min(right, left) * 2.0f);
        if (right > left) {
            return Math.min(1.0f, ratio);
        }
        return Math.max(-1.0f, -ratio);
    }

    private static final float computeDiagonal(Rect rect) {
        return (float) Math.hypot(rect.width(), rect.height());
    }
}
