/*
 * Finds files of at least 20 MB under external storage and lets the user check and delete them. A
 * background thread walks the storage tree into the files list, then hands that list to the
 * adapter on the UI thread. The scanning flag keeps init, permission grants and resumes from
 * running overlapping scans. The select-all view and the adapter's check listener keep the
 * select-all icon in step with the checked rows. Pressing delete with something checked calls
 * showAd, and the onAdClosed override then asks for confirmation and deletes the checked paths on
 * another thread, removing each row on the UI thread.
 */
package tai.mengzhu.circle.activty;

import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cbmeey.myoodqi.anavbln.R;
import com.hjq.permissions.XXPermissions;
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.quexin.pickmedialib.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import tai.mengzhu.circle.R.id;
import tai.mengzhu.circle.ad.AdActivity;
import tai.mengzhu.circle.adapter.LargeFileAdapter;
import tai.mengzhu.circle.weather.PermissionHelper;
import tai.mengzhu.circle.entity.LargeFileModel;

public final class LargeFileCleanupActivity extends AdActivity {
    private HashMap<Integer, View> viewCache;
    private LargeFileAdapter adapter;
    /**
     * Filled only by scanStorage on the scan thread and handed to adapter.setList when the scan
     * ends; startScan clears it before each scan.
     */
    private final ArrayList<LargeFileModel> files = new ArrayList<>();
    // True while a scan runs, so a second start (init and the first resume, or a grant and the
    // resume after it) can't fill the same list twice.
    private boolean scanning;

    /**
     * Bounds are set to the minimum size because setCompoundDrawables draws with the drawable's
     * existing bounds, so empty bounds would show nothing; a null drawable is returned unchanged.
     */
    private final Drawable loadDrawable(int resId) {
        Drawable drawable = ContextCompat.getDrawable(this, resId);
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        return drawable;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_large_file_cleanup;
    }

    @Override
    protected void init() {
        ((QMUITopBarLayout) findViewCached(id.topbar_large_file)).setTitle("大文件清理");
        ((QMUITopBarLayout) findViewCached(id.topbar_large_file)).addLeftBackImageButton().setOnClickListener(v -> finish());

        adapter = new LargeFileAdapter(new ArrayList<LargeFileModel>());
        // The listener gets a boolean and mirrors it onto the select-all view, swapping its top
        // icon between the dagou and budagou images.
        adapter.setCheckListener((check) -> {
            findViewCached(id.qtv_all_check).setSelected(check);
            ((QMUIAlphaTextView) findViewCached(id.qtv_all_check)).setCompoundDrawables
                    (null, findViewCached(id.qtv_all_check).isSelected() ?
                            loadDrawable(R.mipmap.dagou) : loadDrawable(R.mipmap.budagou), null, null);
        });
        RecyclerView rv = (RecyclerView) findViewCached(id.recycler_large_file);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(adapter);

        // The grant prompt appears only when neither the all-files nor the legacy write permission
        // is held; holding either one starts a scan at once.
        if (!XXPermissions.isGranted(this, "android.permission.MANAGE_EXTERNAL_STORAGE")
                && !XXPermissions.isGranted(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            ((QMUIEmptyView) findViewCached(id.empty_large_file)).show(false, "未授予访问存储权限，无法访问本地文件", "", "去授权", v -> PermissionHelper.requestPermissions(activity
                    , "是否授予访问存储权限，访问本地文件", new PermissionHelper.PermissionCallback() {
                        @Override
                        public void onGranted() {
                            ((QMUIEmptyView) findViewCached(id.empty_large_file)).show(true, "正在加载...", null, null, null);
                            startScan();
                        }
                    }, "android.permission.MANAGE_EXTERNAL_STORAGE"));
        } else {
            startScan();
        }
    }

    @Override
    protected void onPageResume() {
        super.onPageResume();

        // Resume rescans only when the all-files permission is held, which covers returning from
        // the system grant screen.
        if (XXPermissions.isGranted(this, "android.permission.MANAGE_EXTERNAL_STORAGE")) {
            startScan();
        }
    }

    private void updateButtonStates() {
        // Both buttons are enabled only while the adapter has rows, so deleting the last file
        // disables select-all and delete.
        boolean isEnable = adapter.getItemCount() > 0;
        findViewCached(id.qtv_all_check).setEnabled(isEnable);
        findViewCached(id.qib_delete).setEnabled(isEnable);
    }

    private void startScan() {
        if (scanning) {
            return;
        }
        // The flag is set here on the UI thread and cleared only in the UI-thread callback after
        // setList, so every call in between returns at the check above.
        scanning = true;
        ((QMUIEmptyView) findViewCached(id.empty_large_file)).hide();
        files.clear();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The walk starts at the external storage root and runs synchronously on this
                // thread, so the runOnUiThread below fires only after every directory has been
                // visited.
                scanStorage(Environment.getExternalStorageDirectory());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.setList(files);
                        scanning = false;
                    }
                });
            }
        }).start();
    }

    /**
     * Depth-first walk: list() gives null for unreadable paths or non-directories and an empty
     * array for empty folders, and either ends this level with no work.
     */
    private void scanStorage(File dir) {
        String[] names = dir.list();
        if (names != null && names.length != 0) {
            for (String name : names) {
                File childFile = new File(dir.getAbsolutePath(), name);
                //如果文件是隐藏的，跳到下一个
                if (childFile.isHidden()) {
                    continue;
                } else if (name.startsWith(".")) {// 跳过以.开头的文件和文件夹
                    continue;
                }

                if (childFile.isDirectory()) {
                    scanStorage(childFile);
                } else {
                    // The threshold is 1024*1024*20 = 20,971,520 bytes; a file of exactly that
                    // size is kept, one byte smaller is skipped.
                    long length = childFile.length();
                    // 只收集不小于20MB的文件
                    if (length >= 1024 * 1024 * 20) {
                        LargeFileModel model = new LargeFileModel();
                        model.setName(name);
                        model.setPath(childFile.getAbsolutePath());
                        // The model holds the formatted size text from FileUtils, not the raw byte
                        // count.
                        model.setSize(FileUtils.formatSize(length));
                        this.files.add(model);
                    }
                }
            }
        }
    }

    @Override
    protected void onAdClosed() {
        // Posting through the top bar builds the dialog on the UI thread, whichever thread
        // delivers the ad callback.
        findViewCached(id.topbar_large_file).post(new Runnable() {
            @Override
            public void run() {
                QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(LargeFileCleanupActivity.this);
                // The count is read from getCheckModels() when the dialog is built; three checked
                // rows give a title asking about 3 files.
                builder.setTitle("确定删除这" + adapter.getCheckModels().size() + "个文件吗？");
                builder.addAction("取消", DismissDialogListener.INSTANCE);
                builder.addAction("确定", new QMUIDialogAction.ActionListener() {
                    @Override
                    public final void onClick(QMUIDialog dialog, int i) {
                        dialog.dismiss();
                        showLoading("正在删除...");

                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Each path is deleted on this thread and its adapter.remove is
                                // posted to the UI thread right after, since the adapter must be
                                // changed there.
                                Collection<LargeFileModel> models = adapter.getCheckModels();
                                for (LargeFileModel model : models) {
                                    FileUtils.deleteFile(model.getPath());
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            adapter.remove(model);
                                        }
                                    });
                                }

                                adapter.getCheckModels().clear();

                                // This runnable is queued after every per-file removal and the UI
                                // thread runs them in order, so updateButtonStates sees the item
                                // count after all rows are gone.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        hideLoading();
                                        showSuccessTip(findViewCached(id.topbar_large_file), "删除成功~");
                                        ((QMUIAlphaTextView) findViewCached(id.qtv_all_check)).setCompoundDrawables(null, loadDrawable(R.mipmap.quanxuan), null, null);
                                        updateButtonStates();
                                    }
                                });
                            }
                        }).start();
                    }
                });
                builder.show();
            }
        });
    }

    /**
     * Calls findViewById once per id and reuses the stored view; a stored null reads back as null,
     * so that lookup is retried on the next call.
     */
    public View findViewCached(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        View view = this.viewCache.get(i);
        if (view == null) {
            view = findViewById(i);
            this.viewCache.put(i, view);
        }
        return view;
    }

    public final void onBtnClick(View view) {
        if (view == findViewCached(id.qtv_all_check)) {
            // Select-all flips the view's own selected state first, then pushes that state to the
            // adapter, with quanxuan1 as the checked icon and quanxuan as the unchecked one.
            findViewCached(id.qtv_all_check).setSelected(!findViewCached(id.qtv_all_check).isSelected());

            if (findViewCached(id.qtv_all_check).isSelected()) {
                adapter.setAllChecked(true);
                ((QMUIAlphaTextView) findViewCached(id.qtv_all_check)).setCompoundDrawables(null, loadDrawable(R.mipmap.quanxuan1), null, null);
            } else {
                adapter.setAllChecked(false);
                ((QMUIAlphaTextView) findViewCached(id.qtv_all_check)).setCompoundDrawables(null, loadDrawable(R.mipmap.quanxuan), null, null);
            }
        } else if (view == findViewCached(id.qib_delete)) {
            // showAd is called only when something is checked; otherwise an error tip is shown on
            // the top bar instead.
            if (!adapter.getCheckModels().isEmpty()) {
                showAd();
            } else {
                showErrorTip(findViewCached(id.topbar_large_file), "未选择文件！");
            }
        }
    }
}
