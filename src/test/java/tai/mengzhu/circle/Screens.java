/*
 * Helpers the screen tests share on top of Robolectric's paused main looper. idleUntil and settle
 * run posted main-thread work while background threads finish. texts collects visible text in tree
 * order, withText and tapInDialog find a view by its text and click it, and dialog reads the
 * newest dialog. allFilesAccess and grantThroughSettings play the system's part of all-files
 * access, and MediaStoreProvider answers queries from a static list.
 */
package tai.mengzhu.circle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.qmuiteam.qmui.qqface.QMUIQQFaceView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** What the tests share: running the main looper, reading and tapping what a screen shows. */
final class Screens {
    private Screens() {
    }

    /** Runs the main looper, which the screens' worker threads post to, until done() holds. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // 500 rounds of 10 ms give about five seconds; checking after each idle ends the wait as
        // soon as the posted result has been handled.
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    /** Lets work that should not happen have its chance. */
    static void settle() throws InterruptedException {
        // A fixed 20 rounds, about 0.2 s, with no early exit; callers assert afterwards that
        // nothing extra appeared.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Invisible or gone views drop out together with their whole subtree.
        if (view.getVisibility() == View.VISIBLE) {
            CharSequence text = view instanceof TextView ? ((TextView) view).getText()
                    : view instanceof QMUIQQFaceView ? ((QMUIQQFaceView) view).getText() : null;
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
            // Parent before children, depth first; for example, a list row gives name, duration,
            // size.
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /**
     * Returns the first leaf in depth-first order whose own text equals text exactly. A ViewGroup
     * with children is never returned itself. Null means no match, so callers that click the
     * result would throw.
     */
    static View withText(View view, String text) {
        if (texts(view).contains(text) && !(view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The texts of the dialog showing last, joined. */
    static String dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Empty when no dialog has shown or the latest one is dismissed, so contains checks fail
        // until one is up.
        return dialog == null || !dialog.isShowing() ? "" : String.join("|", texts(dialog.getWindow().getDecorView()));
    }

    static void tapInDialog(String text) {
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
        // Runs what the click posted so its effect is in place when the caller goes on.
        ShadowLooper.idleMainLooper();
    }

    /** All-files access as the system's app ops hold it. */
    static void allFilesAccess(boolean granted) {
        AppOpsManager ops = RuntimeEnvironment.getApplication().getSystemService(AppOpsManager.class);
        // Keyed by this app's uid and package name, which must match the app under test.
        shadowOf(ops).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), "tai.mengzhu.circle",
                granted ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    /**
     * The system's side of the all-files-access settings screen that the screen opened: the user
     * grants it and comes back.
     */
    static void grantThroughSettings(ActivityController<?> controller) {
        // Throws if the screen started nothing for a result.
        Intent settings = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, settings.getAction());
        allFilesAccess(true);
        // Matches Android's order when returning to an activity: the screen gets the result, then
        // resumes with access granted.
        controller.pause();
        shadowOf(controller.get()).receiveResult(settings, Activity.RESULT_OK, null);
        controller.resume();
    }

    /** The host's media store: answers a query from the rows a test gave. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Static because Robolectric, not the test, creates the provider instance.
         */
        static final List<Map<String, Object>> ROWS = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Selection, arguments and order are ignored, so every row is returned in list order;
            // a column missing from a row gives a null cell.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Map<String, Object> row : ROWS) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    values[i] = row.get(projection[i]);
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
