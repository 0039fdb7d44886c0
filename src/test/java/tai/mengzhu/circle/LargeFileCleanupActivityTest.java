/*
 * Tests the large-file screen against real files made on Robolectric's external storage before
 * each test. It covers which files are listed, how select-all and single checks drive the delete
 * dialog, that cancel keeps files, and that a screen without storage access recovers through the
 * settings grant. Shared steps such as waiting, settling, reading dialog text and tapping come
 * from Screens.
 */
package tai.mengzhu.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static tai.mengzhu.circle.Screens.*;

import android.os.Environment;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import tai.mengzhu.circle.activty.LargeFileCleanupActivity;
import tai.mengzhu.circle.adapter.LargeFileAdapter;

@RunWith(RobolectricTestRunner.class)
public class LargeFileCleanupActivityTest {
    /**
     * 1024 * 1024 * 20 = 20971520 bytes; this is computed in int without overflow and then widened
     * to long.
     */
    private static final long MIB_20 = 1024 * 1024 * 20;
    private LargeFileCleanupActivity activity;

    @Before
    public void makeFiles() throws IOException {
        // The sizes straddle the limit: one file is exactly 20 MiB, one is a byte under, and one
        // in a subfolder is a byte over. The hidden folder's file and the dot file are 20 MiB, but
        // the expected rows leave them out.
        file("big.bin", MIB_20);
        file("small.bin", MIB_20 - 1);
        file("sub/deep.bin", MIB_20 + 1);
        file(".hidden/inside.bin", MIB_20);
        file(".dot.bin", MIB_20);
    }

    private static File file(String name, long size) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        file.getParentFile().mkdirs();
        // setLength makes the file the wanted size without writing any data.
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(size);
        }
        return file;
    }

    private ActivityController<LargeFileCleanupActivity> open() {
        ActivityController<LargeFileCleanupActivity> controller =
                Robolectric.buildActivity(LargeFileCleanupActivity.class).setup();
        activity = controller.get();
        return controller;
    }

    private List<String> rows() throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.recycler_large_file);
        // Waits for the first row, since rows can arrive after setup returns.
        idleUntil(() -> list.getAdapter().getItemCount() > 0);
        settle();
        List<String> texts = texts(list);
        // Sorting makes the result independent of scan order. Digits sort before letters, so the
        // two "20.0MB" sizes come first.
        Collections.sort(texts);
        return texts;
    }

    private LargeFileAdapter adapter() {
        return (LargeFileAdapter) ((RecyclerView) activity.findViewById(R.id.recycler_large_file)).getAdapter();
    }

    @Test
    public void listsEachLargeFileOnceAndDeletesTheCheckedOnes() throws Exception {
        open();
        // deep.bin is 20 MiB plus one byte yet shows as 20.0MB, and each file appears once even
        // though the scan goes into subfolders.
        assertEquals(Arrays.asList("20.0MB", "20.0MB", "big.bin", "deep.bin"), rows());

        // Select-all checks both listed rows; hidden files were never rows, so they stay.
        activity.findViewById(R.id.qtv_all_check).performClick();
        activity.findViewById(R.id.qib_delete).performClick();
        settle();
        assertTrue(dialog().contains("确定删除这2个文件吗？"));
        tapInDialog("确定");
        // Deletion ends with the success tip, so the test waits for that tip before checking the
        // files.
        idleUntil(() -> dialog().contains("删除成功~"));

        assertEquals(0, adapter().getItemCount());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "big.bin").exists());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "sub/deep.bin").exists());
        // One byte under the limit, so it was never listed and must survive.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "small.bin").exists());
    }

    @Test
    public void selectAllTogglesAndDeleteWithNothingCheckedOnlyWarns() throws Exception {
        open();
        rows();
        activity.findViewById(R.id.qtv_all_check).performClick();
        assertEquals(2, adapter().getCheckModels().size());
        // A second tap on the same control clears all checks.
        activity.findViewById(R.id.qtv_all_check).performClick();
        assertEquals(0, adapter().getCheckModels().size());

        activity.findViewById(R.id.qib_delete).performClick();
        settle();
        assertTrue(dialog().contains("未选择文件！"));
        assertEquals(2, adapter().getItemCount());
    }

    @Test
    public void cancelDeletesNothing() throws Exception {
        open();
        // Once rows() has filled the list, the next line checks only the second row view,
        // whichever file it shows.
        rows();
        ((RecyclerView) activity.findViewById(R.id.recycler_large_file)).getChildAt(1).performClick();
        activity.findViewById(R.id.qib_delete).performClick();
        settle();
        // The dialog text is passed as the failure message, so a failure shows what appeared
        // instead.
        assertTrue(dialog(), dialog().contains("确定删除这1个文件吗？"));
        tapInDialog("取消");
        settle();

        assertEquals(2, adapter().getItemCount());
        assertTrue(new File(Environment.getExternalStorageDirectory(), "sub/deep.bin").exists());
    }

    @Test
    public void withoutPermissionAsksThroughSettingsThenListsEachFileOnce() throws Exception {
        // Access is withdrawn before open so the screen starts in its empty, unauthorized state.
        allFilesAccess(false);
        ActivityController<LargeFileCleanupActivity> controller = open();
        assertTrue(texts(activity.findViewById(R.id.empty_large_file)).contains("未授予访问存储权限，无法访问本地文件"));

        withText(activity.findViewById(R.id.empty_large_file), "去授权").performClick();
        settle();
        assertTrue(dialog().contains("是否授予访问存储权限，访问本地文件"));
        tapInDialog("确定");
        grantThroughSettings(controller);
        // The same two rows appear as when access was there from the start, so the reload after
        // granting adds no duplicates.
        assertEquals(Arrays.asList("20.0MB", "20.0MB", "big.bin", "deep.bin"), rows());
    }
}
