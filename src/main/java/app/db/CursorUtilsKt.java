/*
 * Reads a column by name from a cursor's current row and turns a missing column into a default
 * value instead of an error.
 */
package app.db;

import kotlin.jvm.internal.Intrinsics;

import android.database.Cursor;

public abstract class CursorUtilsKt {
    public static final int getIntByName(Cursor cursor, String name) {
        Intrinsics.checkNotNullParameter(cursor, "<this>");
        Intrinsics.checkNotNullParameter(name, "name");
        int columnIndex = cursor.getColumnIndex(name);
        // getColumnIndex returns -1 for an unknown name, so a missing column reads as 0, the same
        // as a stored 0.
        return columnIndex < 0 ? 0 : cursor.getInt(columnIndex);
    }

    public static final String getStringByName(Cursor cursor, String name) {
        Intrinsics.checkNotNullParameter(cursor, "<this>");
        Intrinsics.checkNotNullParameter(name, "name");
        int columnIndex = cursor.getColumnIndex(name);
        if (columnIndex < 0) {
            return "";
        }
        String string = cursor.getString(columnIndex);
        // A SQL NULL also becomes the empty string.
        return string == null ? "" : string;
    }
}
