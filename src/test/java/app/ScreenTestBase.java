/*
 * Base for the Robolectric screen tests. Before each test it deletes arguments.db and sets up
 * MainActivity, which opens a fresh database through the shared CursorCache. Tests write through
 * cache, then call launch again so the list queries the new rows. settle and clickMenu drain
 * queued main-looper work, and rows reads the list back as text.
 */
package app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.db.CursorCache;
import app.util.CacheHolder;

/**
 * Starts MainActivity on a new arguments.db, as at a first start, and reads its screen.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTestBase {
    /**
     * The same CursorCache the app uses, so what a test writes here is what the activity reads.
     */
    protected final CursorCache cache = CacheHolder.getCursorCache();
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    protected static File databaseFile() {
        // The same path that CursorCache.open builds, with the package name app.arguments.
        return new File(Environment.getDataDirectory(), "data/app.arguments/databases/arguments.db");
    }

    @Before
    public void startOnNewDatabase() {
        // Deleted before launch so that open starts on an empty database.
        databaseFile().delete();
        launch();
    }

    // Starts the app again on the database as it is.
    protected void launch() {
        // setup runs create, start and resume, and the new onCreate reopens the shared
        // CursorCache.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    // Runs what the screen has queued, the gauge's 300 ms animation included.
    protected static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    protected Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    // Each row of the issue list as it shows: the name, a space, the verdict.
    protected List<String> rows() {
        ListView listView = activity.findViewById(R.id.listView);
        ListAdapter adapter = listView.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView builds and binds a new row, so each entry reflects the cursor as
            // it is now.
            android.view.View row = adapter.getView(i, null, listView);
            rows.add(((TextView) row.findViewById(R.id.issueTitle)).getText() + " " + ((TextView) row.findViewById(R.id.issueAnswer)).getText());
        }
        return rows;
    }

    protected void clickMenu(int itemId) {
        shadowOf(activity).clickMenuItem(itemId);
        settle();
    }
}
