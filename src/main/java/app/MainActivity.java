/*
 * Starts the app: opens the shared CursorCache, shows IssueListFragment on a first start, and
 * exports the database from its menu. The menu hands export to PermissionUtilsKt as a callback.
 * That callback runs at once when no request is needed, or later from onRequestPermissionsResult
 * once request 1 is granted.
 */
package app;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import kotlin.Unit;

import app.db.DatabaseExportKt;
import app.issues.IssueListFragment;
import app.util.CacheHolder;
import app.util.FragmentUtilsKt;
import app.util.PermissionUtilsKt;

/**
 * Opens the database and shows the issue list; its menu exports the database to Downloads.
 */
public final class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The database is opened before super.onCreate, so any fragment that super.onCreate
        // restores after a recreation already finds it open.
        CacheHolder.getCursorCache().open(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // After a recreation the fragment manager restores the screen that was shown.
        if (savedInstanceState == null) {
            FragmentUtilsKt.replaceFragmentNow(getSupportFragmentManager(), new IssueListFragment());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.action_export) {
            return super.onOptionsItemSelected(item);
        }
        // True means no request was needed, so the export runs at once.
        if (PermissionUtilsKt.requestStoragePermission(this, this::export)) {
            PermissionUtilsKt.runPermissionCallback();
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 is the code ExportTest sees requested. A denial, or an empty result when
        // the request was cancelled, runs nothing and shows no toast.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            PermissionUtilsKt.runPermissionCallback();
        }
    }

    /**
     * Returns Unit to fit the Kotlin function type the callback takes. The toast reports whether
     * the copy of arguments.db was written.
     */
    private Unit export() {
        boolean exported = DatabaseExportKt.exportDatabase(this, "arguments.db");
        Toast.makeText(this, exported ? R.string.export_done : R.string.export_failed, Toast.LENGTH_SHORT).show();
        return Unit.INSTANCE;
    }
}
