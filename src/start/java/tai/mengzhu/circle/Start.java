/*
 * Serves as an entry point in the form of a JUnit test under Robolectric. It drives the named
 * activity through create, start and resume and lets queued main-thread work run. It then walks
 * the window's views, printing each visible text, and does the same for the latest dialog if it is
 * still open.
 */
package tai.mengzhu.circle;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qmuiteam.qmui.qqface.QMUIQQFaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start, the host's part only: under Robolectric it opens the screen named by -Dscreen
 * (default the large-file screen), runs its main looper and prints the texts it shows.
 * Run it with: mvn -q test -Dtest=Start -Dscreen=LocalAudioActivity
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        String screen = System.getProperty("screen", "LargeFileCleanupActivity");
        // The name is joined to the activty package; a class that is not an Activity fails at
        // asSubclass.
        Activity activity = Robolectric.buildActivity(
                Class.forName("tai.mengzhu.circle.activty." + screen).asSubclass(Activity.class)).setup().get();
        // Twenty rounds of 50 ms give work running off the main thread about a second to post its
        // results, which idleMainLooper then runs.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        System.out.println("== " + screen);
        print(activity.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog");
            print(dialog.getWindow().getDecorView());
        }
    }

    private static void print(View view) {
        // Returning here also skips every child of a gone or invisible parent.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // QMUIQQFaceView is not a TextView, so its text is read separately.
        CharSequence text = view instanceof TextView ? ((TextView) view).getText()
                : view instanceof QMUIQQFaceView ? ((QMUIQQFaceView) view).getText() : null;
        if (text != null && text.length() > 0) {
            System.out.println(view.getClass().getSimpleName() + ": " + text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
