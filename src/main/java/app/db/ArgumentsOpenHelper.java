package app.db;

import D0.Intrinsics;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Schema version 1 with empty callbacks. Opening creates no tables and migrates nothing.
 */
final class ArgumentsOpenHelper extends SQLiteOpenHelper {
    public ArgumentsOpenHelper(Context context, String path) {
        super(context, path, null, 1);
        Intrinsics.e(context, "context");
        Intrinsics.e(path, "path");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Intrinsics.e(db, "db");
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Intrinsics.e(db, "db");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Intrinsics.e(db, "db");
    }
}
