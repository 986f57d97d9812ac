/*
 * Shows a name field and a create button. Pressing the button stores the text as a new issue
 * through the shared CursorCache, then pops the back stack to return to the screen below.
 */
package app.issues;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import app.R;
import app.util.CacheHolder;

/**
 * Takes the name of a new issue; nothing is stored until create is pressed, then the list shows
 * again.
 */
public final class CreateIssueRoute extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_create_issue, container, false);
        EditText nameView = root.findViewById(R.id.issueName);
        root.findViewById(R.id.createButton).setOnClickListener(v -> {
            // Any text is stored as it stands, an empty one too; the new id is not used.
            CacheHolder.getCursorCache().addIssue(nameView.getText().toString());
            getParentFragmentManager().popBackStack();
        });
        return root;
    }
}
