/*
 * A test-run entry point that drives the real screens instead of writing to the database, so each
 * issue passes through CreateIssueRoute before the list is printed.
 */
package app;

import android.widget.EditText;

import java.util.List;

import org.junit.Test;

/**
 * The start command (see README): runs MainActivity under Robolectric, creates each issue named in
 * the comma-separated property issues through the menu's New issue screen, as a user would, and
 * prints what the screen then shows.
 */
public class AppStart extends ScreenTestBase {
    @Test
    public void run() {
        // Without the property, the split yields one empty name, which isBlank skips, so only the
        // list is printed.
        for (String name : System.getProperty("issues", "").split(",")) {
            if (!name.isBlank()) {
                clickMenu(R.id.action_add);
                ((EditText) activity.findViewById(R.id.issueName)).setText(name.trim());
                activity.findViewById(R.id.createButton).performClick();
                settle();
            }
        }
        System.out.println("== " + activity.getTitle() + " ==");
        List<String> rows = rows();
        System.out.println(rows.isEmpty() ? activity.getString(R.string.no_entries) : String.join("\n", rows));
    }
}
