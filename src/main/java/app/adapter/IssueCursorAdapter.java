/*
 * Binds each row of the issues cursor and paints the selected row. The selection is kept two ways:
 * the row id, which bindView compares, and the list position, which callers read back. select
 * redraws every row, so the old highlight goes away.
 */
package app.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.R;
import app.db.CursorCache;
import app.db.CursorUtilsKt;

/**
 * One row an issue: its name and its stored verdict. At most one issue is selected; an id of 0
 * means none.
 */
public final class IssueCursorAdapter extends CursorAdapter {
    private long selectedId;
    private int selectedPosition = -1;

    public IssueCursorAdapter(Context context, Cursor cursor) {
        super(context, cursor, 0);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.item_issue, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ((TextView) view.findViewById(R.id.issueTitle)).setText(CursorUtilsKt.getStringByName(cursor, "name"));
        ((TextView) view.findViewById(R.id.issueAnswer)).setText(CursorCache.getAnswer(cursor).name());
        // The row is matched by _id, not by position, so the highlight stays with the issue when
        // the cursor is swapped.
        boolean selected = cursor.getLong(cursor.getColumnIndex("_id")) == selectedId;
        // A color of 0 is transparent, which clears a highlight left on a recycled view.
        view.setBackgroundColor(selected ? ContextCompat.getColor(context, R.color.selected_row) : 0);
    }

    public final void select(long id, int position) {
        this.selectedId = id;
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Unlike select, this does not call notifyDataSetChanged, so rows keep their highlight until
     * the caller redraws the list.
     */
    public final void clearSelection() {
        this.selectedId = 0;
        this.selectedPosition = -1;
    }

    public final long getSelectedId() {
        return this.selectedId;
    }

    public final int getSelectedPosition() {
        return this.selectedPosition;
    }
}
