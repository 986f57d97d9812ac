/*
 * Copies the arguments.db file from the app's databases directory under the data directory to
 * Downloads through FileExporter.writeToDownloads, handing it a callback that streams the file's
 * bytes into the output stream it is given.
 */
package app.db;

import kotlin.jvm.internal.Intrinsics;

import kotlin.io.ByteStreamsKt;
import o0.FileExporter;
import kotlin.Unit;

import android.app.Activity;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;

public abstract class DatabaseExportKt {
    public static final boolean exportDatabase(Activity activity, String fileName) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        Intrinsics.checkNotNullParameter(fileName, "fileName");
        // java.io.File collapses the doubled slashes, so this becomes, for example,
        // /data/data/<package>/databases/arguments.db.
        File file = new File(Environment.getDataDirectory(), "//data//" + activity.getPackageName() + "//databases//arguments.db");
        if (!file.exists()) {
            // A missing file returns false before anything is exported.
            return false;
        }
        return FileExporter.writeToDownloads(activity, fileName, "application/vnd.sqlite3",
                outputStream -> copyDatabase(file, outputStream));
    }

    private static final Unit copyDatabase(File file, OutputStream it) {
        try {
            Intrinsics.checkNotNullParameter(it, "it");
            ByteStreamsKt.copyTo(new FileInputStream(file), it, 8192);
            return Unit.INSTANCE;
        } catch (Throwable th) {
            // The lambda cannot declare checked exceptions, so an IOException from reading or
            // writing is rethrown as it is.
            throw sneakyThrow(th);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
