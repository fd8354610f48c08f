package app.storage;

import android.os.Environment;

import com.selsanix.launcher.App;

import java.io.File;

public final class Storage {
    /** Where slot APKs are downloaded: the app's external Download folder, else its files folder. */
    public static File getDownloadDir() {
        // getExternalFilesDir returns null when shared storage is unavailable. The fallback folder
        // is not created here.
        File dir = App.instance.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        return dir != null ? dir : new File(App.instance.getFilesDir(), Environment.DIRECTORY_DOWNLOADS);
    }
}
