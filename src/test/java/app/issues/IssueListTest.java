/*
 * Drives the issue list screen: the rows and the empty message, the add button, and the contextual
 * actions reached by a long click (working out verdicts, rename, delete). It also checks that the
 * selection and the list survive recreations. Issues are written straight through cache, and
 * launch then reloads the screen. Dialogs are answered through their buttons, and settle runs what
 * they queue.
 */
package app.issues;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.view.ActionMode;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import app.R;
import app.ScreenTestBase;
import app.adapter.IssueCursorAdapter;

public class IssueListTest extends ScreenTestBase {

    private ListView listView() {
        return activity.findViewById(R.id.listView);
    }

    private void longClick(int position) {
        ListView listView = listView();
        // Calls the long-click listener directly with a freshly made row view, as a long press
        // would.
        listView.getOnItemLongClickListener().onItemLongClick(listView, listView.getAdapter().getView(position, null, listView), position, listView.getItemIdAtPosition(position));
    }

    // Long-clicks the row and picks the item from the contextual bar.
    private void contextual(int position, int itemId) {
        longClick(position);
        // The action mode is read from the shown fragment's field named actionMode, since the
        // bar's menu is reached through it.
        ActionMode mode = ReflectionHelpers.getField(shown(), "actionMode");
        mode.getMenu().performIdentifierAction(itemId, 0);
        settle();
    }

    private static void answer(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        settle();
    }

    @Test
    public void showsTheTitleAndEachIssueWithItsVerdictOrTheEmptyMessage() {
        assertEquals("Issues", activity.getTitle().toString());
        // On the new database the list is empty, so the message shows.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.noentriesMessage).getVisibility());
        long id = cache.addIssue("Move");
        cache.addArgument(id, "Sea", 2, true);
        cache.processIssue(id);
        cache.addIssue("Stay");
        // Relaunches so the list queries the rows written after the first start.
        launch();
        // Move has a pro of 2 and no cons, so its stored verdict is YES; Stay was never processed
        // and shows INCOMPLETE.
        assertEquals(List.of("Move YES", "Stay INCOMPLETE"), rows());
        assertEquals(View.GONE, activity.findViewById(R.id.noentriesMessage).getVisibility());
    }

    @Test
    public void addButtonAddsAnIssueWithTheDefaultNameAndOpensIt() {
        activity.findViewById(R.id.fab_add_issue).performClick();
        settle();
        assertTrue(shown() instanceof IssueRoute);
        // The button opens the new issue at once, with the empty default name.
        assertEquals("", ((EditText) activity.findViewById(R.id.issueName)).getText().toString());
        activity.onBackPressed();
        settle();
        // The empty name leaves the row as a space followed by the verdict.
        assertEquals(List.of(" INCOMPLETE"), rows());
    }

    @Test
    public void workingOutTheVerdictStoresItAndTheRowShowsIt() {
        long id = cache.addIssue("Move");
        cache.addArgument(id, "Sea", 1, true);
        cache.addArgument(id, "Rain", 1, false);
        launch();
        // Nothing was processed before this point; the contextual action stores the verdict, and 1
        // against 1 gives MAYBE.
        contextual(0, R.id.action_multi_select);
        assertEquals(List.of("Move MAYBE"), rows());
    }

    @Test
    public void renameStoresTheNewNameOnOkAndNothingOnCancel() {
        cache.addIssue("Move");
        launch();
        contextual(0, R.id.action_edit_issue);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        EditText name = dialog.findViewById(R.id.issueName);
        assertEquals("Move", name.getText().toString());
        name.setText("Move north");
        // Cancel leaves the stored name unchanged even though the field was edited.
        answer(dialog, AlertDialog.BUTTON_NEGATIVE);
        assertEquals(List.of("Move INCOMPLETE"), rows());
        contextual(0, R.id.action_edit_issue);
        dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.issueName)).setText("Move north");
        answer(dialog, AlertDialog.BUTTON_POSITIVE);
        assertEquals(List.of("Move north INCOMPLETE"), rows());
    }

    @Test
    public void deleteAsksAndRemovesTheIssueOnOkOnly() {
        cache.addIssue("Move");
        launch();
        contextual(0, R.id.action_delete_issue);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.question_delete_issue), shadowOf(dialog).getMessage().toString());
        answer(dialog, AlertDialog.BUTTON_NEGATIVE);
        assertEquals(List.of("Move INCOMPLETE"), rows());
        contextual(0, R.id.action_delete_issue);
        answer((AlertDialog) ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(List.of(), rows());
        // With the last issue gone, the empty message shows again.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.noentriesMessage).getVisibility());
    }

    @Test
    public void theSelectionSurvivesARecreation() {
        cache.addIssue("Move");
        long id = cache.addIssue("Stay");
        launch();
        longClick(1);
        // recreate rebuilds the activity from saved state, and the new adapter must come back with
        // both the id and the position.
        activity = controller.recreate().get();
        IssueCursorAdapter adapter = (IssueCursorAdapter) listView().getAdapter();
        assertEquals(id, adapter.getSelectedId());
        assertEquals(1, adapter.getSelectedPosition());
    }

    // The list waits on the back stack behind an open issue and is rebuilt without its view.
    @Test
    public void theListBehindAnOpenIssueSurvivesTwoRecreations() {
        long id = cache.addIssue("Move");
        launch();
        // The click passes the row's id, which opens that issue over the list.
        listView().performItemClick(null, 0, id);
        settle();
        controller.recreate();
        // Two recreations run in a row, with the list having no view both times, before popping
        // back shows it again.
        activity = controller.recreate().get();
        activity.getSupportFragmentManager().popBackStackImmediate();
        assertEquals(List.of("Move INCOMPLETE"), rows());
    }
}
