/*
 * Asks for permissions at any point in an activity's life by registering one-off result launchers
 * on the activity's registry, instead of registering them up front. requestPermissions wraps
 * requestPermissionDirect in an explaining dialog. requestPermissionDirect sends all-files access
 * to its settings screen first, then rechecks and, if access was granted, runs again to ask for
 * the rest through the runtime prompt. onGranted fires only when every permission is held, and a
 * denial ends with no callback.
 */
package tai.mengzhu.circle.weather;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;

import com.hjq.permissions.XXPermissions;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class PermissionHelper {
    /**
     * Gives each registration its own key, for example "permission#0" and then "permission#1".
     */
    private static int requests;

    public interface PermissionCallback {
        void onGranted();
    }

    private PermissionHelper() {
    }

    /**
     * Explains why with the message; 确定 asks the system as requestPermissionDirect does.
     */
    public static void requestPermissions(ComponentActivity activity, String message, PermissionCallback callback,
                                          String... permissions) {
        new QMUIDialog.MessageDialogBuilder(activity)
                .setMessage(message)
                .addAction("取消", (dialog, i) -> dialog.dismiss())
                .addAction("确定", (dialog, i) -> {
                    dialog.dismiss();
                    requestPermissionDirect(activity, callback, permissions);
                })
                .show();
    }

    /**
     * Calls onGranted once every permission is held: at once when they are, else after the system
     * asked. All-files access goes through its settings screen, the others through the runtime
     * prompt.
     */
    public static void requestPermissionDirect(ComponentActivity activity, PermissionCallback callback,
                                               String... permissions) {
        if (XXPermissions.isGranted(activity, permissions)) {
            callback.onGranted();
            return;
        }
        List<String> runtime = new ArrayList<>(Arrays.asList(permissions));
        // Example: asked for all-files access and one runtime permission with neither held, the
        // settings screen opens first. If access is granted on return, the second pass finds it
        // held and prompts for the runtime permission alone.
        if (runtime.remove(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
                && !XXPermissions.isGranted(activity, Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
            Intent settings = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                    Uri.parse("package:" + activity.getPackageName()));
            launch(activity, new ActivityResultContracts.StartActivityForResult(), settings, result -> {
                if (XXPermissions.isGranted(activity, Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
                    // Running again with the full array lets the first check end the flow when
                    // nothing else is missing.
                    requestPermissionDirect(activity, callback, permissions);
                }
            });
        } else {
            launch(activity, new ActivityResultContracts.RequestMultiplePermissions(), runtime.toArray(new String[0]),
                    result -> {
                        // Checks the whole original array, so a partial grant calls nothing.
                        if (XXPermissions.isGranted(activity, permissions)) {
                            callback.onGranted();
                        }
                    });
        }
    }

    private static <I, O> void launch(ComponentActivity activity, ActivityResultContract<I, O> contract, I input,
                                      ActivityResultCallback<O> then) {
        // A list holds the launcher because the callback is created before register returns the
        // launcher.
        List<ActivityResultLauncher<I>> launcher = new ArrayList<>();
        // register without a lifecycle owner still works after the activity has started, but the
        // entry stays until unregister is called, so the callback removes it first.
        launcher.add(activity.getActivityResultRegistry().register("permission#" + requests++, contract, result -> {
            launcher.get(0).unregister();
            then.onActivityResult(result);
        }));
        launcher.get(0).launch(input);
    }
}
