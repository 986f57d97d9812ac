/*
 * Shows two dialogs for an issue: one edits its name in a text field, the other asks before
 * removing it. On OK each handler first writes the change through the shared cursor cache and then
 * invokes the caller's callback, so the callback can reread fresh data. Cancel only closes the
 * dialog.
 */
package app.issues;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import app.R;

import app.util.CacheHolder;

public abstract class IssueDialogs {

	public static void showRenameDialog(Context context, long id, String name, Function1<String, Unit> update) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflated with no parent because the dialog takes the view through setView and supplies
		// its own container.
		View view = inflater.inflate(R.layout.alert_rename_issue_dialog, null);
		EditText editText = view.findViewById(R.id.issueName);
		// Prefills the field with the current name, which may be null when the caller could not
		// read one.
		editText.setText(name);
		new AlertDialog.Builder(context)
			.setView(view)
			.setPositiveButton(
				android.R.string.ok,
				(d, i) -> renameIssue(editText, id, update, d, i)
			)
			.setNegativeButton(
				android.R.string.cancel,
				(d, w) -> onCancelRename(d, w)
			)
			.show();
	}

	private static void renameIssue(
		EditText editText,
		long id,
		Function1<String, Unit> update,
		DialogInterface dialogInterface,
		int whichButton
	) {
		String text = editText.getText().toString();
		// The text is stored exactly as typed, an empty string included, and that same text is
		// handed to the callback.
		CacheHolder.getCursorCache().renameIssue(id, text);
		update.invoke(text);
	}

	private static void onCancelRename(DialogInterface dialogInterface, int whichButton) {
	}

	public static void showDeleteDialog(Context context, long id, Function0<Unit> update) {
		new AlertDialog.Builder(context)
			.setMessage(R.string.question_delete_issue)
			.setPositiveButton(
				android.R.string.ok,
				(d, i) -> deleteIssue(id, update, d, i)
			)
			.setNegativeButton(
				android.R.string.cancel,
				(d, i) -> onCancelDelete(d, i)
			)
			.show();
	}

	private static void deleteIssue(
		long id,
		Function0<Unit> update,
		DialogInterface dialogInterface,
		int whichButton
	) {
		// Removal happens before the callback, so a callback that requeries the cache no longer
		// sees this id.
		CacheHolder.getCursorCache().deleteIssue(id);
		update.invoke();
	}

	private static void onCancelDelete(DialogInterface dialogInterface, int whichButton) {
	}
}
