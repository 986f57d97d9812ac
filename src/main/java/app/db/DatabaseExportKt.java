package app.db;

import D0.Intrinsics;

import A0.ByteStreamsKt;
import o0.FileExporter;
import r0.Unit;

import android.app.Activity;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;

public abstract class DatabaseExportKt {
    public static final boolean exportDatabase(Activity activity, String fileName) {
        Intrinsics.e(activity, "<this>");
        Intrinsics.e(fileName, "fileName");
        File file = new File(Environment.getDataDirectory(), "//data//" + activity.getPackageName() + "//databases//arguments.db");
        // Nothing is exported if the database file does not exist yet.
        if (!file.exists()) {
            return false;
        }
        return FileExporter.b(activity, fileName, "application/vnd.sqlite3",
                outputStream -> copyDatabase(file, (OutputStream) outputStream));
    }

    /**
     * Streams the raw database file unchanged into the output chosen by the exporter.
     */
    private static final Unit copyDatabase(File file, OutputStream it) {
        try {
            Intrinsics.e(it, "it");
            ByteStreamsKt.b(new FileInputStream(file), it, 0, 2, null);
            return Unit.a;
        } catch (Throwable th) {
            // sneakyThrow never returns. The outer throw only satisfies the compiler, and the
            // original exception propagates as it is.
            throw sneakyThrow(th);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes this cast unchecked, so checked exceptions pass out of lambdas that cannot
        // declare them.
        throw (T) thrown;
    }
}
