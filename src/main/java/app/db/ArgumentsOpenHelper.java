/*
 * Opens a SQLite database at a caller-given path and, the first time the file is created, builds
 * an issues table and an arguments table whose rows point back to an issue by issue_id.
 */
package app.db;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Schema version 1: creating the file creates the issues and arguments tables. Nothing is
 * migrated.
 */
final class ArgumentsOpenHelper extends SQLiteOpenHelper {
    public ArgumentsOpenHelper(Context context, String path) {
        // Null selects the default cursor factory, and version 1 is compared with the version
        // stored in the file.
        super(context, path, null, 1);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(path, "path");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");
        // answer holds the ordinal of the stored app.util.Answer; 0 is INCOMPLETE.
        db.execSQL("CREATE TABLE issues (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL, answer INTEGER NOT NULL DEFAULT 0)");
        db.execSQL("CREATE TABLE arguments (_id INTEGER PRIMARY KEY AUTOINCREMENT, issue_id INTEGER NOT NULL, text TEXT NOT NULL, weight INTEGER NOT NULL, pro INTEGER NOT NULL)");
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Intrinsics.checkNotNullParameter(db, "db");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Intrinsics.checkNotNullParameter(db, "db");
    }
}
