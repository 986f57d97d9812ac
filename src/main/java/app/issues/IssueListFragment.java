/*
 * Lists issues from the shared cursor cache and runs a single-selection contextual action mode
 * over the list. A tap opens an issue, the floating button creates one and opens it, and a long
 * press selects a row and starts the action mode, whose menu processes, renames or deletes the
 * selected issue through the cache or IssueDialogs. The selected id and position are saved across
 * recreation and selected again in onCreateView. refreshList ends the mode and clears the
 * selection, and reloadCursor swaps in a fresh cursor when a dialog reports a change.
 */
package app.issues;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.R;

import app.adapter.IssueCursorAdapter;

import app.util.CacheHolder;
import app.util.FragmentUtilsKt;

import app.db.CursorCache;
import app.db.CursorUtilsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class IssueListFragment extends Fragment {

	public static final Companion Companion = new Companion();

	private IssueCursorAdapter adapter;
	/**
	 * Non-null only while the contextual bar is showing; selectItem starts it at most once, and
	 * refreshList or onDestroyActionMode set it back to null.
	 */
	private ActionMode actionMode;
	private final ActionModeCallback actionModeCallback = new ActionModeCallback();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needed so onCreateOptionsMenu and onOptionsItemSelected are called for the add action.
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(
		LayoutInflater inflater,
		ViewGroup container,
		Bundle savedInstanceState
	) {
		Activity activity = getActivity();
		if (activity != null) {
			activity.setTitle(R.string.drawer_issues);
		}
		Cursor cursor = CacheHolder.getCursorCache().getIssuesCursor();
		// Without a cursor no view is built and adapter stays null, which the other methods then
		// depend on being set.
		if (cursor == null) {
			return null;
		}
		adapter = new IssueCursorAdapter(requireContext(), cursor);
		View root = inflater.inflate(R.layout.fragment_listview, container, false);
		ListView listView = root.findViewById(R.id.listView);
		listView.setEmptyView(root.findViewById(R.id.noentriesMessage));
		listView.setAdapter(adapter);
		listView.setOnItemClickListener((p, v, c, i) -> onItemClick(this, p, v, c, i));
		listView.setOnItemLongClickListener((p, v, c, i) -> onItemLongClick(this, p, v, c, i));
		root.findViewById(R.id.fab_add_issue).setOnClickListener(v -> onAddClicked(this, v));
		if (savedInstanceState != null) {
			// An id of zero or below counts as no selection, so a bundle saved with nothing
			// selected skips selectItem.
			long issuesID = savedInstanceState.getLong("issuesID", 0L);
			int positionID = savedInstanceState.getInt("positionID", 0);
			if (issuesID > 0) {
				selectItem(issuesID, positionID);
			}
		}
		return root;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// A list rebuilt on the back stack, or given no cursor, has no view and no adapter yet.
		if (adapter == null) {
			return;
		}
		outState.putLong("issuesID", adapter.getSelectedId());
		outState.putInt("positionID", adapter.getSelectedPosition());
	}

	/**
	 * Records the selection in the adapter, then starts the action mode only if none is running
	 * and the host is an AppCompatActivity; otherwise the row is selected with no contextual bar.
	 */
	private void selectItem(long id, int position) {
		adapter.select(id, position);
		FragmentActivity activity = getActivity();
		if (actionMode == null && activity instanceof AppCompatActivity) {
			AppCompatActivity current = (AppCompatActivity) activity;
			actionMode = current.getDelegate().startSupportActionMode(actionModeCallback);
		}
	}

	private final class ActionModeCallback implements ActionMode.Callback {

		@Override
		public boolean onCreateActionMode(ActionMode mode, Menu menu) {
			mode.getMenuInflater().inflate(R.menu.contextual_issue, menu);
			return true;
		}

		@Override
		public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
			// Returning false tells the framework the menu was not changed.
			return false;
		}

		@Override
		public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
			switch (item.getItemId()) {
				case R.id.action_multi_select:
					CacheHolder.getCursorCache().processIssue(adapter.getSelectedId());
					// Reloading before refreshing makes the list redraw with the data the cache
					// just changed.
					reloadCursor();
					refreshList();
					return true;
				case R.id.action_edit_issue:
					Context context = requireActivity();
					long id = adapter.getSelectedId();
					String name = getNameAt(adapter.getSelectedPosition());
					IssueDialogs.showRenameDialog(context, id, name, new ReloadAfterRename());
					// show does not block, so the mode ends and the selection clears at once; the
					// dialog already holds the id and name it needs.
					refreshList();
					return true;
				case R.id.action_delete_issue:
					FragmentActivity current = getActivity();
					if (current != null) {
						IssueDialogs.showDeleteDialog(current, adapter.getSelectedId(), new ReloadAfterDelete());
					}
					refreshList();
					return true;
				default:
					return false;
			}
		}

		@Override
		public void onDestroyActionMode(ActionMode mode) {
			// The mode is over: refreshList must not finish it again.
			actionMode = null;
			refreshList();
		}

		/**
		 * Ignores the new name and rereads the whole list, since the cache already holds the
		 * change.
		 */
		private final class ReloadAfterRename implements Function1<String, Unit> {

			@Override
			public Unit invoke(String name) {
				reloadCursor();
				return Unit.INSTANCE;
			}
		}

		private final class ReloadAfterDelete implements Function0<Unit> {

			@Override
			public Unit invoke() {
				reloadCursor();
				return Unit.INSTANCE;
			}
		}
	}

	/**
	 * onDestroyActionMode also sets actionMode to null and calls back here, so the null check
	 * stops finish from running twice.
	 */
	private void refreshList() {
		if (actionMode != null) {
			actionMode.finish();
			actionMode = null;
		}
		adapter.clearSelection();
		adapter.notifyDataSetChanged();
	}

	private String getNameAt(int position) {
		// A cursor adapter's getItem returns its cursor moved to that row, so the name column is
		// read from the selected issue; a null cursor gives a null name.
		Cursor cursor = (Cursor) adapter.getItem(position);
		if (cursor != null) {
			return CursorUtilsKt.getStringByName(cursor, "name");
		} else {
			return null;
		}
	}

	private static void onItemClick(IssueListFragment fragment, AdapterView<?> parent, View view, int position, long id) {
		fragment.openIssue(id);
	}

	private static boolean onItemLongClick(IssueListFragment fragment, AdapterView<?> parent, View view, int position, long id) {
		// Returning true consumes the long press so it is not also handled as a click.
		view.setSelected(true);
		fragment.selectItem(id, position);
		return true;
	}

	private static void onAddClicked(IssueListFragment fragment, View view) {
		// Kotlin default-argument form: mask 1 leaves the first argument at its default
		long id = CursorCache.addIssue(CacheHolder.getCursorCache(), null, 1, null);
		fragment.openIssue(id);
	}

	private void openIssue(long id) {
		// Clears any action mode and selection before the list is replaced.
		refreshList();
		FragmentManager fragmentManager = getParentFragmentManager();
		if (fragmentManager != null) {
			FragmentUtilsKt.replaceFragment(fragmentManager, IssueRoute.Companion.newInstance(id));
		}
	}

	private void reloadCursor() {
		// changeCursor closes the previous cursor after swapping in the new one.
		adapter.changeCursor(CacheHolder.getCursorCache().getIssuesCursor());
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.fragment_issue, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The menu's add action opens a separate creation screen, whereas the floating button
		// creates the issue immediately.
		if (item.getItemId() == R.id.action_add) {
			FragmentManager fragmentManager = getParentFragmentManager();
			if (fragmentManager != null) {
				FragmentUtilsKt.replaceFragment(fragmentManager, new CreateIssueRoute());
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	public static final class Companion {
		private Companion() {
		}
	}
}
