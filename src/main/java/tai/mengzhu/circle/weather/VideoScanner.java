/*
 * Reads every video row from the external MediaStore through the application's content resolver,
 * on the calling thread, and maps each row to a LocalVideoInfo. App.onCreate must have run first.
 */
package tai.mengzhu.circle.weather;

import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

import tai.mengzhu.circle.App;
import tai.mengzhu.circle.entity.LocalVideoInfo;

public final class VideoScanner {
    private VideoScanner() {
    }

    /**
     * Every video in the device's media store; date added is turned from seconds into ms.
     */
    public static List<LocalVideoInfo> getLocalVideos() {
        List<LocalVideoInfo> videos = new ArrayList<>();
        String[] projection = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.DATA, MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.DATE_ADDED};
        // try-with-resources skips close for a null cursor, and the loop's null check then leaves
        // the list empty.
        try (Cursor cursor = App.getContext().getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                // Column indexes follow the projection: 1 is the name, 2 the path, 3 the size, 4
                // the duration, 5 the date added and 0 the id. For example, 1000 s added becomes
                // 1000000.
                videos.add(new LocalVideoInfo(cursor.getString(1), cursor.getString(2), cursor.getLong(3),
                        cursor.getLong(4), cursor.getLong(5) * 1000, cursor.getLong(0), false));
            }
        }
        return videos;
    }
}
