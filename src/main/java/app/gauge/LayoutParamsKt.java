/*
 * Builds RelativeLayout parameters that carry one rule. The public method delegates to the private
 * builder, which returns a new instance on each call, so callers can add more rules to it.
 */
package app.gauge;

import android.widget.RelativeLayout;

public abstract class LayoutParamsKt {
    public static final RelativeLayout.LayoutParams relativeLayoutParams(int verb) {
        return buildRelativeLayoutParams(verb);
    }

    /**
     * Both dimensions are WRAP_CONTENT, and verb is a single RelativeLayout rule.
     */
    private static final RelativeLayout.LayoutParams buildRelativeLayoutParams(int verb) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The one-argument addRule records the verb without an anchor view.
        layoutParams.addRule(verb);
        return layoutParams;
    }
}
