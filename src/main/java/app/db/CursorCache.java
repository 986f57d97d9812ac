/*
 * Wraps one SQLiteDatabase with two tables: issues, whose answer column holds an Answer ordinal,
 * and arguments, tied to an issue by issue_id and marked pro or con. Screens write names and
 * arguments, then call processIssue. processIssue sums each side with getScore and stores the
 * verdict, which getAnswer later reads from any cursor that has the answer column. Every method
 * except getIssuesCursor needs open to have run first.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

import app.util.Answer;

/**
 * The issues and their arguments in arguments.db, at the path that DatabaseExportKt exports.
 * Until open is called there is no database, and getIssuesCursor gives null.
 */
public final class CursorCache {
    private SQLiteDatabase db;

    // Each call opens the file anew, so a recreated activity never reads a database that was
    // closed under it.
    public final void open(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // The file lies in the app's own databases folder, e.g.
        // data/app.arguments/databases/arguments.db, the same path that ScreenTestBase deletes.
        File file = new File(Environment.getDataDirectory(), "data/" + context.getPackageName() + "/databases/arguments.db");
        // The folder is created first so the helper can create the file on a first start.
        file.getParentFile().mkdirs();
        if (db != null) {
            db.close();
        }
        db = new ArgumentsOpenHelper(context, file.getPath()).getWritableDatabase();
    }

    public final Cursor getIssuesCursor() {
        // The caller owns the cursor and must close it; the _id column is the one CursorAdapter
        // needs.
        return db == null ? null : db.rawQuery("SELECT _id, name, answer FROM issues ORDER BY _id", null);
    }

    // The row is moved to its first line, ready for CursorUtilsKt.
    public final Cursor getIssue(long id) {
        // When no row has that id, the cursor is empty and moveToFirst leaves it past the end; the
        // caller closes it.
        Cursor cursor = db.rawQuery("SELECT name, answer FROM issues WHERE _id = ?", new String[]{String.valueOf(id)});
        cursor.moveToFirst();
        return cursor;
    }

    public final long addIssue(String name) {
        Intrinsics.checkNotNullParameter(name, "name");
        ContentValues values = new ContentValues();
        values.put("name", name);
        // Returns the new row id, or -1 when the insert fails.
        return db.insert("issues", null, values);
    }

    /**
     * Kotlin default-argument form: bit 1 of mask gives the name its default, the empty string.
     */
    public static long addIssue(CursorCache cursorCache, String name, int mask, Object marker) {
        return cursorCache.addIssue((mask & 1) != 0 ? "" : name);
    }

    public final void renameIssue(long id, String name) {
        Intrinsics.checkNotNullParameter(name, "name");
        ContentValues values = new ContentValues();
        values.put("name", name);
        db.update("issues", values, "_id = ?", new String[]{String.valueOf(id)});
    }

    public final void deleteIssue(long id) {
        String[] args = {String.valueOf(id)};
        // The arguments are deleted first, so no argument is left pointing at a deleted issue.
        db.delete("arguments", "issue_id = ?", args);
        db.delete("issues", "_id = ?", args);
    }

    // The weight shows with its side: +3 for, -2 against.
    public final Cursor getArgumentsCursor(long issueId) {
        return db.rawQuery("SELECT _id, text, CASE pro WHEN 1 THEN '+' ELSE '-' END || weight AS weight FROM arguments WHERE issue_id = ? ORDER BY _id", new String[]{String.valueOf(issueId)});
    }

    public final long addArgument(long issueId, String text, int weight, boolean pro) {
        Intrinsics.checkNotNullParameter(text, "text");
        ContentValues values = new ContentValues();
        values.put("issue_id", issueId);
        values.put("text", text);
        values.put("weight", weight);
        values.put("pro", pro);
        return db.insert("arguments", null, values);
    }

    // The sum of the weights on one side of the issue, 0 when it has none there.
    public final int getScore(long issueId, boolean pro) {
        // TOTAL gives 0.0 rather than NULL when there are no rows, so getInt reads 0; weights 3
        // and 2 on the pro side give 5.
        try (Cursor cursor = db.rawQuery("SELECT TOTAL(weight) FROM arguments WHERE issue_id = ? AND pro = ?", new String[]{String.valueOf(issueId), pro ? "1" : "0"})) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }

    // Reads the verdict that processIssue stored in the cursor's row.
    public static Answer getAnswer(Cursor cursor) {
        // The stored int indexes Answer.values(), so reordering Answer's constants would change
        // the meaning of every stored verdict.
        return Answer.values()[CursorUtilsKt.getIntByName(cursor, "answer")];
    }

    public final void processIssue(long id) {
        // fromScores takes cons first, then pros: cons 2 and pros 4 give YES, as CursorCacheTest
        // checks.
        Answer answer = Answer.Companion.fromScores(getScore(id, false), getScore(id, true));
        ContentValues values = new ContentValues();
        values.put("answer", answer.ordinal());
        db.update("issues", values, "_id = ?", new String[]{String.valueOf(id)});
    }
}
