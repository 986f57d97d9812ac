/*
 * Creates one CursorCache and one ResultCache when the class is initialised and hands the same
 * instances to every caller.
 */
package app.util;

import app.db.CursorCache;
import p0.ResultCache;

public abstract class CacheHolder {
    private static final CursorCache cursorCache;
    private static final ResultCache resultCache;

    static {
        cursorCache = new CursorCache();
        resultCache = new ResultCache();
    }

    public static final CursorCache getCursorCache() {
        return cursorCache;
    }

    public static final ResultCache getResultCache() {
        return resultCache;
    }
}
