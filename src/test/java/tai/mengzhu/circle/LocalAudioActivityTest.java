/*
 * Drives the local audio screen with a fake media store provider and Robolectric's MediaPlayer
 * shadow. start fills the store rows and matching media info, then builds the activity. The tests
 * cover listing, one-at-a-time playback, the grant flow from the empty view, the type 2 folder
 * list, the refusal of long audio for text, and a failed play.
 */
package tai.mengzhu.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tai.mengzhu.circle.Screens.*;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Map;

import tai.mengzhu.circle.activty.LocalAudioActivity;

@RunWith(RobolectricTestRunner.class)
public class LocalAudioActivityTest {
    private ActivityController<LocalAudioActivity> controller;
    private RecyclerView list;

    private void open(Intent intent, String... paths) throws InterruptedException {
        start(intent, paths);
        idleUntil(() -> list.getAdapter().getItemCount() > 0);
        settle();
    }

    private void start(Intent intent, String... paths) {
        // ROWS is static and shared between tests, so it is cleared before each screen is built.
        MediaStoreProvider.ROWS.clear();
        for (String path : paths) {
            MediaStoreProvider.ROWS.add(Map.of("_data", path, "_display_name", new File(path).getName(), "duration", 200000L));
            // The shadow player rejects a data source with no registered media info; 200000 ms
            // matches the row's duration.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(200000, 0));
        }
        // Registered under the "media" authority, which is where MediaStore queries go.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        controller = Robolectric.buildActivity(LocalAudioActivity.class, intent).setup();
        list = controller.get().findViewById(R.id.recycler_audio);
    }

    private void tap(int row, int id) throws InterruptedException {
        list.getChildAt(row).findViewById(id).performClick();
        settle();
    }

    private int playing(int row) {
        // Reads which resource the row's play icon was built from; ic_media_pause marks the
        // playing row.
        return shadowOf(((ImageView) list.getChildAt(row).findViewById(R.id.iv_play)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void listsTheStoreAndPlaysOneRowAtATime() throws Exception {
        open(new Intent(), "/sdcard/a.mp3", "/sdcard/b.mp3");
        // 200000 ms shows as 03:20, and each row contributes its name, its duration and its button
        // text.
        assertEquals(Arrays.asList("a.mp3", "03:20", "转文字", "b.mp3", "03:20", "转文字"), texts(list));

        tap(0, R.id.iv_play);
        assertEquals(android.R.drawable.ic_media_pause, playing(0));
        tap(1, R.id.iv_play);
        assertEquals(android.R.drawable.ic_media_play, playing(0));
        assertEquals(android.R.drawable.ic_media_pause, playing(1));
        // A second tap on the playing row stops it rather than restarting it.
        tap(1, R.id.iv_play);
        assertEquals(android.R.drawable.ic_media_play, playing(1));

        tap(0, R.id.iv_play);
        controller.pause();
        settle();
        assertEquals(android.R.drawable.ic_media_play, playing(0));
        // The player field is private, so it is read by reflection before the activity is
        // destroyed.
        MediaPlayer player = ReflectionHelpers.getField(controller.get(), "player");
        controller.stop().destroy();
        // END is the state a released MediaPlayer enters, so destroying the screen must release
        // the player.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void grantingFromTheEmptyViewUncoversTheList() throws Exception {
        allFilesAccess(false);
        // Uses start, not open, because the list stays empty until access is granted.
        start(new Intent(), "/sdcard/a.mp3");
        View empty = controller.get().findViewById(R.id.empty);
        withText(empty, "去授权").performClick();
        settle();
        tapInDialog("确定");
        grantThroughSettings(controller);
        idleUntil(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(View.GONE, empty.getVisibility());
    }

    @Test
    public void type2ListsTheAudioFolderOnly() throws Exception {
        // Without this mapping the shadowed MimeTypeMap would not recognise mp3.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("mp3", "audio/mpeg");
        File dir = new File(App.getContext().getAudioPath());
        new File(dir, "rec.mp3").createNewFile();
        new File(dir, "note.txt").createNewFile();
        open(new Intent().putExtra("type", 2), "/sdcard/store.mp3");
        assertEquals("rec.mp3", texts(list).get(0));
        // Three texts make up one row: rec.mp3 with its duration and its button. note.txt and the
        // store's store.mp3 are not listed.
        assertEquals(3, texts(list).size());
    }

    @Test
    public void audioOverThreeMinutesIsRefusedForText() throws Exception {
        open(new Intent(), "/sdcard/a.mp3");
        tap(0, R.id.btn_to_text);
        // Each row lasts 200000 ms, which is 3:20 and over the three-minute limit.
        assertTrue(dialog().contains("非常抱歉，暂时只支持3分钟以内的音频转文字！"));
    }

    @Test
    public void aFileThatCannotPlayShowsAToast() throws Exception {
        open(new Intent(), "/sdcard/a.mp3");
        // Added after open so that listing still works and only playback fails.
        ShadowMediaPlayer.addException(DataSource.toDataSource("/sdcard/a.mp3"), new IOException("bad"));
        tap(0, R.id.iv_play);
        assertEquals("播放失败！", ShadowToast.getTextOfLatestToast());
        assertEquals(android.R.drawable.ic_media_play, playing(0));
    }
}
