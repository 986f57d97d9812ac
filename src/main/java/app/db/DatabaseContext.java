/*
 * Wraps a Context so that a database name resolves to a file directly under the files directory,
 * and both openOrCreateDatabase overloads open that file through SQLiteDatabase rather than
 * through the wrapped context.
 */
package app.db;

import kotlin.jvm.internal.Intrinsics;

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
        Intrinsics.checkNotNullParameter(name, "name");
        // The name is used as a child path, so "arguments.db" becomes filesDir/arguments.db.
        return new File(getFilesDir(), name);
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory cursorFactory, DatabaseErrorHandler databaseErrorHandler) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(cursorFactory, "factory");
        // The error handler is not passed on to the three-argument overload.
        return openOrCreateDatabase(name, mode, cursorFactory);
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory cursorFactory) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(cursorFactory, "factory");
        // The factory must be non-null but is not used here, and mode is not used either; the file
        // is opened with the default cursor factory.
        SQLiteDatabase openOrCreateDatabase = SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), null);
        Intrinsics.checkNotNullExpressionValue(openOrCreateDatabase, "openOrCreateDatabase(...)");
        return openOrCreateDatabase;
    }
}
