/*
 * Edits the one issue whose id comes in the fragment arguments; Companion.newInstance sets it, so
 * it survives a recreation. The view loads the name once, then afterTextChanged writes every edit
 * back. Adding a pro or con argument stores it and recomputes the verdict with processIssue.
 * showScores then refreshes the verdict text, the gauge and the arguments list. The options menu
 * toggles the shared ResultCache, which the gauge reads for its bubbles.
 */
package app.issues;

import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.R;
import app.db.CursorCache;
import app.db.CursorUtilsKt;
import app.gauge.GaugeView;
import app.gauge.LayoutParamsKt;
import app.util.CacheHolder;
import p0.ResultCache;

/**
 * One issue: its name, which is stored as it is typed, its arguments with their weights, its
 * verdict and the gauge of cons against pros.
 */
public final class IssueRoute extends Fragment implements TextWatcher {

    public static final Companion Companion = new Companion();

    private long id;
    private TextView answerView;
    private GaugeView gauge;
    private SimpleCursorAdapter argumentsAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        id = requireArguments().getLong("id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_issue_route, container, false);
        EditText nameView = root.findViewById(R.id.issueName);
        try (Cursor issue = CacheHolder.getCursorCache().getIssue(id)) {
            nameView.setText(CursorUtilsKt.getStringByName(issue, "name"));
        }
        // The listener is added only after the stored name is set, so loading the name is not
        // written back as a rename.
        nameView.addTextChangedListener(this);
        answerView = root.findViewById(R.id.issueAnswer);
        gauge = new GaugeView(requireContext());
        // The gauge measures its width from its minimum width.
        gauge.setMinimumWidth(getResources().getDisplayMetrics().widthPixels);
        ((RelativeLayout) root.findViewById(R.id.gaugeHolder)).addView(gauge, LayoutParamsKt.relativeLayoutParams(RelativeLayout.CENTER_HORIZONTAL));
        // The adapter starts with no cursor, and showScores below hands it the first one. The text
        // and weight columns fill the two lines of each row.
        argumentsAdapter = new SimpleCursorAdapter(requireContext(), android.R.layout.simple_list_item_2, null,
                new String[]{"text", "weight"}, new int[]{android.R.id.text1, android.R.id.text2}, 0);
        ((ListView) root.findViewById(R.id.argumentList)).setAdapter(argumentsAdapter);
        EditText textView = root.findViewById(R.id.argumentText);
        EditText weightView = root.findViewById(R.id.argumentWeight);
        root.findViewById(R.id.addPro).setOnClickListener(v -> addArgument(textView, weightView, true));
        root.findViewById(R.id.addCon).setOnClickListener(v -> addArgument(textView, weightView, false));
        showScores();
        return root;
    }

    /**
     * Stores the argument under this issue, then runs processIssue so the stored verdict counts it
     * before showScores reads it back. Typing 3 as the weight for a pro adds 3 to the pro score.
     */
    private void addArgument(EditText textView, EditText weightView, boolean pro) {
        String weight = weightView.getText().toString();
        // An argument without a weight weighs 1.
        CursorCache cursorCache = CacheHolder.getCursorCache();
        cursorCache.addArgument(id, textView.getText().toString(), weight.isEmpty() ? 1 : Integer.parseInt(weight), pro);
        cursorCache.processIssue(id);
        textView.setText("");
        weightView.setText("");
        showScores();
    }

    /**
     * The verdict is read from the stored row rather than recomputed, so it shows what
     * processIssue last saved. The gauge gets cons then pros, the same order as fromScores.
     * changeCursor closes the previous arguments cursor.
     */
    private void showScores() {
        CursorCache cursorCache = CacheHolder.getCursorCache();
        try (Cursor issue = cursorCache.getIssue(id)) {
            answerView.setText(CursorCache.getAnswer(issue).name());
        }
        gauge.setValues(cursorCache.getScore(id, false), cursorCache.getScore(id, true));
        argumentsAdapter.changeCursor(cursorCache.getArgumentsCursor(id));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the arguments cursor along with the view; the next onCreateView makes a new one.
        argumentsAdapter.changeCursor(null);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Each keystroke writes the whole text as the new name, an empty text included.
        CacheHolder.getCursorCache().renameIssue(id, s.toString());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.issue_route, menu);
        // The check mark shows ResultCache's current flag, which is shared, so it matches whatever
        // was last chosen on any issue.
        menu.findItem(R.id.action_bubbles).setChecked(CacheHolder.getResultCache().isEnabled());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.action_bubbles) {
            return super.onOptionsItemSelected(item);
        }
        ResultCache resultCache = CacheHolder.getResultCache();
        resultCache.setEnabled(!resultCache.isEnabled());
        item.setChecked(resultCache.isEnabled());
        // Redraws the gauge so it picks up the new flag at once.
        gauge.invalidate();
        return true;
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * The id travels in the arguments bundle, which the fragment manager keeps across a
         * recreation, unlike a constructor argument.
         */
        public final IssueRoute newInstance(long id) {
            Bundle arguments = new Bundle();
            arguments.putLong("id", id);
            IssueRoute issueRoute = new IssueRoute();
            issueRoute.setArguments(arguments);
            return issueRoute;
        }
    }
}
