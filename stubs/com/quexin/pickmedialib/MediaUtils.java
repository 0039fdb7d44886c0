/*
 * Lists audio files on a new background thread, then posts the list to a main-thread Handler for
 * the callback. loadAudios reads path, name and duration from the media store. loadAudiosInDir
 * keeps files in one folder whose extension maps to an audio MIME type, and duration gives 0 when
 * the length cannot be read. refreshMedia hands one path to the media scanner.
 */
package com.quexin.pickmedialib;

import android.content.Context;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.ArrayList;

/**
 * Stand-in for pickmedialib's MediaUtils (not served): lists audio from the media store or a
 * folder off the main thread and answers on it, and hands files to the media scanner.
 */
public final class MediaUtils {
    public interface LoadCallback {
        void onLoaded(ArrayList<MediaModel> list);
    }

    private MediaUtils() {
    }

    public static void loadAudios(Context context, LoadCallback callback) {
        load(() -> {
            ArrayList<MediaModel> list = new ArrayList<>();
            String[] projection = {MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DISPLAY_NAME,
                    MediaStore.Audio.Media.DURATION};
            try (Cursor cursor = context.getContentResolver().query(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, null, null, null)) {
                while (cursor != null && cursor.moveToNext()) {
                    list.add(new MediaModel(cursor.getString(0), cursor.getString(1), cursor.getLong(2)));
                }
            }
            return list;
        }, callback);
    }

    public static void loadAudiosInDir(Context context, String dir, LoadCallback callback) {
        load(() -> {
            ArrayList<MediaModel> list = new ArrayList<>();
            File[] files = new File(dir).listFiles();
            for (File file : files == null ? new File[0] : files) {
                String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                        MimeTypeMap.getFileExtensionFromUrl(file.getName()));
                if (file.isFile() && type != null && type.startsWith("audio/")) {
                    list.add(new MediaModel(file.getAbsolutePath(), file.getName(), duration(file)));
                }
            }
            return list;
        }, callback);
    }

    public static void refreshMedia(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    private static long duration(File file) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getAbsolutePath());
            String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return ms == null ? 0 : Long.parseLong(ms);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    private interface Query {
        ArrayList<MediaModel> run();
    }

    private static void load(Query query, LoadCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            ArrayList<MediaModel> list = query.run();
            main.post(() -> callback.onLoaded(list));
        }).start();
    }
}
