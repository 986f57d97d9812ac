package app.gauge;

import android.widget.RelativeLayout;

public abstract class LayoutParamsKt {
    public static final RelativeLayout.LayoutParams relativeLayoutParams(int i) {
        return buildRelativeLayoutParams(i);
    }

    /**
     * Both dimensions are WRAP_CONTENT (-2), and the argument is a single RelativeLayout rule
     * verb.
     */
    private static final RelativeLayout.LayoutParams buildRelativeLayoutParams(int i) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
        layoutParams.addRule(i);
        return layoutParams;
    }
}
