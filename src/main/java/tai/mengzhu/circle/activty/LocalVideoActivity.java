/*
 * Lists videos found on the device and plays the one tapped. With the all-files permission,
 * loadVideos fetches the list from VideoScanner on a background thread and posts it to the adapter
 * through the list view. Without it, an empty view offers a grant button that loads the list once
 * permission is granted. A tap plays the item with SimplePlayer, stamps the current time into its
 * dateLong, calls save() and posts a DbUpdate event on the default EventBus.
 */
package tai.mengzhu.circle.activty;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cbmeey.myoodqi.anavbln.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.hjq.permissions.XXPermissions;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import tai.mengzhu.circle.R.id;
import tai.mengzhu.circle.ad.AdActivity;
import tai.mengzhu.circle.adapter.LocalVidAdapter;
import tai.mengzhu.circle.weather.VideoScanner;
import tai.mengzhu.circle.weather.PermissionHelper;
import tai.mengzhu.circle.entity.DbUpdate;
import tai.mengzhu.circle.entity.LocalVideoInfo;

public final class LocalVideoActivity extends AdActivity {
    private HashMap<Integer, View> viewCache;
    private LocalVidAdapter adapter;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_local_video;
    }

    @Override
    protected void init() {
        ((QMUITopBarLayout) findViewCached(id.topbar_local_video)).setTitle("我的视频");
        ((QMUITopBarLayout) findViewCached(id.topbar_local_video)).addLeftBackImageButton().setOnClickListener(v -> finish());
        showBannerAds((FrameLayout) findViewCached(id.banner_view), (FrameLayout) findViewCached(id.banner_view2));

        adapter = new LocalVidAdapter();
        RecyclerView recyclerView = (RecyclerView) findViewCached(id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public final void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int i) {
                LocalVideoInfo info = adapter.getItem(i);
                SimplePlayer.play(activity, info.getName(), info.getUrl());
                // The click time goes into dateLong before save(), and the DbUpdate event that
                // follows lets EventBus subscribers elsewhere reload the stored records.
                info.setDateLong(System.currentTimeMillis());
                info.save();
                EventBus.getDefault().post(new DbUpdate());
            }
        });

        // Only the all-files permission is checked here, whereas the large-file screen also
        // accepts the legacy write permission.
        if (XXPermissions.isGranted(this, "android.permission.MANAGE_EXTERNAL_STORAGE")) {
            loadVideos();
        } else {
            ((QMUIEmptyView) findViewCached(id.empty_local_video)).show(false, "", "未授予储存权限，无法获取本地视频", "去授权", v -> PermissionHelper.requestPermissions(LocalVideoActivity.this, "是否予储存权限，获取本地视频", new PermissionHelper.PermissionCallback() {
                @Override
                public void onGranted() {
                    loadVideos();
                }
            }, "android.permission.MANAGE_EXTERNAL_STORAGE"));
        }
    }

    private void loadVideos() {
        ((QMUIEmptyView) findViewCached(id.empty_local_video)).hide();

        new Thread(new Runnable() {
            @Override
            public void run() {
                List<LocalVideoInfo> videos = VideoScanner.getLocalVideos();
                // Posting through the list view moves the adapter update onto the UI thread, since
                // the scan result arrives on the worker thread.
                findViewCached(id.list).post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.setList(videos);
                        // The empty layout is set after the data, so it shows only when the
                        // scanner returned no videos.
                        adapter.setEmptyView(R.layout.empty_view);
                    }
                });
            }
        }).start();
    }

    /**
     * Same lazy id-to-view cache as the large-file screen: the first lookup for an id calls
     * findViewById and later ones reuse the stored view.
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
}
