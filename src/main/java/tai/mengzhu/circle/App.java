/*
 * Keeps the one application instance in a static field once onCreate runs and sets up LitePal. It
 * also hands out per-app folders on external storage for downloads and audio.
 */
package tai.mengzhu.circle;

import android.app.Application;
import android.os.Environment;

import org.litepal.LitePal;

import java.io.File;

public class App extends Application {
    private static App context;

    /**
     * Returns null until onCreate has run.
     */
    public static App getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        LitePal.initialize(this);
    }

    public String getDownloadPath() {
        return folder("download");
    }

    public String getAudioPath() {
        return folder("audio");
    }

    /**
     * The app's own folder on external storage, made if missing.
     */
    private String folder(String name) {
        // The path is the external storage folder, then the package name, then the given name. The
        // result of mkdirs is ignored, so the path comes back whether or not the folder could be
        // made.
        File dir = new File(Environment.getExternalStorageDirectory(), getPackageName() + "/" + name);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
