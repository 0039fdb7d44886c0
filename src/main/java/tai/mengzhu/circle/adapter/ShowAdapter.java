/*
 * Builds pager pages from a list of BzModel. Each page holds a VideoView for the item's movUrl and
 * a download button that hands that url to the listener. VideoViews are kept by position while
 * their page exists, so setPrimaryItem and onPageChanged can start the page shown and pause the
 * rest. destroyItem stops and forgets them. Pages without a url get no video and no button, but
 * they still count in getCount.
 */
package tai.mengzhu.circle.adapter;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

import tai.mengzhu.circle.R;
import tai.mengzhu.circle.entity.BzModel;

/**
 * Pages that each play one item's movUrl and offer its download; an entry may be null.
 */
public class ShowAdapter extends PagerAdapter {
    private final List<BzModel> list;
    private final SparseArray<VideoView> videos = new SparseArray<>();
    private ShowListener listener;

    public interface ShowListener {
        void onItemEmpty(String url);

        void onDownloadRequest(String url);

        void onItemCleared(String url);
    }

    public ShowAdapter(List<BzModel> list) {
        this.list = list;
    }

    public void setListener(ShowListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so an identity test is the
        // right match.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = LayoutInflater.from(container.getContext()).inflate(R.layout.item_show, container, false);
        // Added before the null check so that even an empty page is attached and can be removed in
        // destroyItem.
        container.addView(page);
        BzModel item = list.get(position);
        String url = item == null ? null : item.getMovUrl();
        if (url == null) {
            if (listener != null) {
                listener.onItemEmpty("");
            }
            page.findViewById(R.id.btn_download).setVisibility(View.GONE);
            return page;
        }
        ((TextView) page.findViewById(R.id.tv_title)).setText(item.getTitle());
        VideoView video = page.findViewById(R.id.video);
        video.setVideoPath(url);
        // Only pages that have a url are stored, so null entries are never started or paused.
        videos.put(position, video);
        page.findViewById(R.id.btn_download).setOnClickListener(v -> {
            if (listener != null) {
                listener.onDownloadRequest(url);
            }
        });
        return page;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        VideoView video = videos.get(position);
        // ViewPager can call this more than once for the same page. Once that page's video is
        // playing, this check stops further start and pause passes.
        if (video != null && !video.isPlaying()) {
            onPageChanged(position);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        VideoView video = videos.get(position);
        if (video != null) {
            video.stopPlayback();
            // Removing the entry keeps onPageChanged from touching a view that is no longer
            // attached.
            videos.remove(position);
        }
        BzModel item = list.get(position);
        if (listener != null) {
            listener.onItemCleared(item == null || item.getMovUrl() == null ? "" : item.getMovUrl());
        }
    }

    /**
     * Plays the page now shown and stops the others.
     */
    public void onPageChanged(int position) {
        for (int i = 0; i < videos.size(); i++) {
            if (videos.keyAt(i) == position) {
                videos.valueAt(i).start();
            } else {
                videos.valueAt(i).pause();
            }
        }
    }
}
