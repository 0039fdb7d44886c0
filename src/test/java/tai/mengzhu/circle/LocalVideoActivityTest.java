/*
 * Drives the local-video screen against a fake media store: open() registers
 * Screens.MediaStoreProvider under the "media" authority and waits for the list to fill from the
 * rows the test put in ROWS. One test checks a row's texts, that each tap starts SimplePlayer and
 * posts a DbUpdate while the database keeps one row for the file, and what the player shows. The
 * other checks the text shown when the store is empty.
 */
package tai.mengzhu.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tai.mengzhu.circle.Screens.*;

import android.content.Intent;
import android.database.Cursor;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Map;

import tai.mengzhu.circle.activty.LocalVideoActivity;
import tai.mengzhu.circle.activty.SimplePlayer;
import tai.mengzhu.circle.entity.DbUpdate;

@RunWith(RobolectricTestRunner.class)
public class LocalVideoActivityTest {
    private int updates;

    @Subscribe
    public void onDbUpdate(DbUpdate update) {
        updates++;
    }

    private RecyclerView open() throws InterruptedException {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        LocalVideoActivity activity = Robolectric.buildActivity(LocalVideoActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.list);
        // Waits for any item at all; the empty-store test passes only if its empty text is an
        // adapter item too, or this would time out.
        idleUntil(() -> list.getAdapter().getItemCount() > 0);
        return list;
    }

    @Test
    public void listsVideosAndPlaysAndRecordsTheTapped() throws Exception {
        // ROWS is static and outlives each test, so it is cleared first.
        MediaStoreProvider.ROWS.clear();
        // 2097152 bytes is 2 × 1024 × 1024, shown as "2.0MB"; 65000 ms is 65 s, shown as "01:05".
        MediaStoreProvider.ROWS.add(Map.of("_id", 7L, "_display_name", "a.mp4", "_data", "/sdcard/a.mp4",
                "_size", 2097152L, "duration", 65000L, "date_added", 100L));
        RecyclerView list = open();
        settle();
        assertEquals(Arrays.asList("a.mp4", "01:05", "2.0MB"), texts(list));

        EventBus.getDefault().register(this);
        long before = System.currentTimeMillis();
        list.getChildAt(0).performClick();
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SimplePlayer.class.getName(), play.getComponent().getClassName());
        // The second tap must update the saved record, not add one: two events, yet still one row
        // in the query below.
        list.getChildAt(0).performClick();
        assertEquals(2, updates);
        try (Cursor saved = LitePal.getDatabase().rawQuery(
                "SELECT url, dateLong FROM localvideoinfo WHERE name = ?", new String[]{"a.mp4"})) {
            assertEquals(1, saved.getCount());
            assertTrue(saved.moveToFirst());
            assertEquals("/sdcard/a.mp4", saved.getString(0));
            // dateLong is not earlier than before, so the row was written when the video was
            // tapped.
            assertTrue(saved.getLong(1) >= before);
        }

        SimplePlayer player = Robolectric.buildActivity(SimplePlayer.class, play).setup().get();
        assertTrue(texts(player.getWindow().getDecorView()).contains("a.mp4"));
        VideoView video = player.findViewById(R.id.video_player);
        assertEquals("/sdcard/a.mp4", shadowOf(video).getVideoPath());
    }

    @Test
    public void emptyStoreShowsTheEmptyView() throws Exception {
        MediaStoreProvider.ROWS.clear();
        assertEquals(Arrays.asList("暂无数据"), texts(open()));
    }
}
