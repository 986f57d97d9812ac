/*
 * Copies data into a named file in public Downloads through a writer the caller gives. It then
 * registers the file with the media scanner so other apps can see it.
 */
package o0;

import android.app.Activity;
import android.media.MediaScannerConnection;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public abstract class FileExporter {
    /**
     * Writes fileName into the public Downloads directory through write and tells the media
     * scanner of it; answers false when the file cannot be written.
     */
    public static final boolean writeToDownloads(Activity activity, String fileName, String mimeType, Function1<OutputStream, Unit> write) {
        File directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        directory.mkdirs();
        File file = new File(directory, fileName);
        // FileOutputStream replaces a file of the same name, and the stream is closed even if
        // write throws.
        try (OutputStream outputStream = new FileOutputStream(file)) {
            write.invoke(outputStream);
        } catch (IOException e) {
            return false;
        }
        MediaScannerConnection.scanFile(activity, new String[]{file.getPath()}, new String[]{mimeType}, null);
        return true;
    }
}
