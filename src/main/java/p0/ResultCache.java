/*
 * One flag shared through CacheHolder: IssueRoute's menu toggles it and the gauge reads it when
 * drawing.
 */
package p0;

/**
 * Whether the gauge draws the value bubbles; on until the user turns them off.
 */
public final class ResultCache {
    private boolean enabled = true;

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
