package app.db;

import D0.Intrinsics;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

// Keeps databases in the app's files directory instead of the default databases directory.
final class DatabaseContext extends ContextWrapper {
    public DatabaseContext(Context context) {
        super(context);
    }

    @Override
    public File getDatabasePath(String name) {
        Intrinsics.e(name, "name");
        return new File(getFilesDir(), name);
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory cursorFactory, DatabaseErrorHandler databaseErrorHandler) {
        Intrinsics.e(name, "name");
        Intrinsics.e(cursorFactory, "factory");
        return openOrCreateDatabase(name, mode, cursorFactory);
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory cursorFactory) {
        Intrinsics.e(name, "name");
        // A factory must be passed even though it is not used.
        Intrinsics.e(cursorFactory, "factory");
        // Mode and factory are not applied. The file always comes from getDatabasePath, so it is
        // placed under the files directory.
        SQLiteDatabase openOrCreateDatabase = SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), null);
        Intrinsics.d(openOrCreateDatabase, "openOrCreateDatabase(...)");
        return openOrCreateDatabase;
    }
}
