/*
 * Lists audio files with their name, formatted duration and a play or pause icon. Taps on the play
 * icon or the convert button go to the listener. The adapter never moves playPosition itself, so
 * the listener must call setPlayPosition, which redraws every row.
 */
package tai.mengzhu.circle.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quexin.pickmedialib.MediaModel;

import java.util.List;
import java.util.Locale;

import tai.mengzhu.circle.R;

/**
 * Rows of audio files with a play control and a 转文字 button; -1 as the play position means no
 * row is playing.
 */
public class LocalAudioAdapter extends BaseQuickAdapter<MediaModel, BaseViewHolder> {
    private int playPosition = -1;
    private AudioItemListener listener;

    public interface AudioItemListener {
        void onPlayClick(MediaModel model, int playingPosition, int position);

        void onToTextClick(MediaModel model);
    }

    public LocalAudioAdapter(List<MediaModel> data) {
        super(R.layout.item_local_audio, data);
        addChildClickViewIds(R.id.iv_play, R.id.btn_to_text);
        setOnItemChildClickListener((adapter, view, position) -> {
            if (listener == null) {
                return;
            }
            if (view.getId() == R.id.iv_play) {
                // The current playPosition is passed along so the listener can tell a tap on the
                // playing row from a tap on another row.
                listener.onPlayClick(getItem(position), playPosition, position);
            } else {
                listener.onToTextClick(getItem(position));
            }
        });
    }

    static String formatDuration(long ms) {
        // Minutes are not wrapped at 60. For 200000 ms, the minutes are 200000/60000 = 3 and the
        // seconds are 200 % 60 = 20, giving "03:20". For 3725000 ms the result is "62:05".
        return String.format(Locale.US, "%02d:%02d", ms / 60000, ms / 1000 % 60);
    }

    @Override
    protected void convert(BaseViewHolder holder, MediaModel item) {
        holder.setText(R.id.tv_name, item.getName());
        holder.setText(R.id.tv_duration, formatDuration(item.getDuration()));
        // Compared with the layout position, so -1 matches no row.
        holder.setImageResource(R.id.iv_play, holder.getLayoutPosition() == playPosition
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    public LocalAudioAdapter setListener(AudioItemListener listener) {
        this.listener = listener;
        return this;
    }

    public void setPlayPosition(int playPosition) {
        this.playPosition = playPosition;
        notifyDataSetChanged();
    }
}
