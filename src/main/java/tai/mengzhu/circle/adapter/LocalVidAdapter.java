/*
 * Shows each local video's name, its duration in the audio list's mm:ss form, and its size as
 * formatted by FileUtils.
 */
package tai.mengzhu.circle.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quexin.pickmedialib.FileUtils;

import tai.mengzhu.circle.R;
import tai.mengzhu.circle.entity.LocalVideoInfo;

public class LocalVidAdapter extends BaseQuickAdapter<LocalVideoInfo, BaseViewHolder> {
    /**
     * No list is given here, so rows arrive later through the base adapter's setters.
     */
    public LocalVidAdapter() {
        super(R.layout.item_local_video);
    }

    @Override
    protected void convert(BaseViewHolder holder, LocalVideoInfo item) {
        holder.setText(R.id.tv_name, item.getName());
        holder.setText(R.id.tv_duration, LocalAudioAdapter.formatDuration(item.getDuration()));
        holder.setText(R.id.tv_size, FileUtils.formatSize(item.getSize()));
    }
}
