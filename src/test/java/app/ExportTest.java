/*
 * Checks the menu export end to end: the toast text, the copy in Downloads, the permission request
 * on older API levels, and failure when the database file is gone. Each test starts on a fresh
 * database from ScreenTestBase. exported() is where the copy is expected.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Environment;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import app.db.DatabaseExportKt;

public class ExportTest extends ScreenTestBase {
    private static final String PERMISSION = "android.permission.WRITE_EXTERNAL_STORAGE";

    private static File exported() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "arguments.db");
    }

    // From API 33 the storage permission is never granted, so the export asks for none.
    @Test
    public void exportCopiesTheDatabaseIntoDownloads() {
        cache.addIssue("Move");
        clickMenu(R.id.action_export);
        assertEquals(activity.getString(R.string.export_done), ShadowToast.getTextOfLatestToast());
        // The copy opens as a database and holds the one issue added, so the whole file was
        // written.
        try (SQLiteDatabase copy = SQLiteDatabase.openDatabase(exported().getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor names = copy.rawQuery("SELECT name FROM issues", null)) {
            assertEquals(1, names.getCount());
            names.moveToFirst();
            assertEquals("Move", names.getString(0));
        }
    }

    @Test
    public void belowApi33ExportAsksFirstAndWritesNothingWhenRefused() {
        // SDK_INT is faked to 30 only for the click that asks. The finally sets it to 35 so a
        // failing click does not leave later tests on the old level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 30);
        try {
            clickMenu(R.id.action_export);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        // The callback stays stored through the denial, so the later grant still runs the export.
        activity.onRequestPermissionsResult(1, new String[]{PERMISSION}, new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(exported().exists());
        assertNull(ShadowToast.getTextOfLatestToast());
        activity.onRequestPermissionsResult(1, new String[]{PERMISSION}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(exported().exists());
    }

    @Test
    public void exportWithoutADatabaseFileFailsAndSaysSo() {
        // Deleting the file under the open database makes the copy fail. This is checked once
        // directly and once through the menu's toast.
        databaseFile().delete();
        assertFalse(DatabaseExportKt.exportDatabase(activity, "arguments.db"));
        clickMenu(R.id.action_export);
        assertEquals(activity.getString(R.string.export_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(exported().exists());
    }
}
