/*
 * Loads local audio tracks from MediaStore on a ThreadPoolUtils worker thread and hands the
 * resulting MusicInfo list to the callback through HanderUtils.post. The query selects audio
 * entries with a positive size and a duration of at least 500, newest id first. Each row is then
 * kept only if its file exists with a supported extension. Artist comes from
 * MediaMetadataRetriever, title from the file name, and the trim fields default to the full
 * duration. When the query returns null, the callback is never invoked.
 */
package com.valnedor.liblibrary.utils.media;

import android.app.Activity;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.valnedor.liblibrary.run.ThreadPoolUtils;
import com.valnedor.liblibrary.utils.HanderUtils;
import com.valnedor.liblibrary.utils.file.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AudioUtils {


    public static void getAllAudio(final Activity context,  final LocalAudioCallback localAudioCallback) {
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                Uri mediaContentUri = MediaStore.Files.getContentUri("external");
                String sortOrder = MediaStore.MediaColumns._ID + " DESC";
                // Produces a selection of the form "media_type=? AND _size>0 AND 500 <= duration
                // and duration <= Long.MAX_VALUE", with the placeholder bound to MEDIA_TYPE_AUDIO
                // on the next line.
                String selectionArgs = getSelectionArgsForSingleMediaCondition(getDurationCondition());
                String[] selectionAudioArgs = new String[]{String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO)};
                Cursor query = context.getContentResolver().query(mediaContentUri, PROJECTION, selectionArgs, selectionAudioArgs, sortOrder);
                List<MusicInfo> medias = new ArrayList<>();
                if (query != null) {
                    if (query.getCount() > 0) {
                        MusicInfo media;
                        query.moveToFirst();
                        // A single retriever is reused for every row and released once after the
                        // loop.
                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        do {
                            // Columns are read by PROJECTION index, so the array order (1 path, 2
                            // mime, 5 duration, 6 size, 7 title, 8 artist) must not change.
                            String filePath = query.getString(query.getColumnIndexOrThrow(PROJECTION[1]));
                            Log.e("aaaaa", "path-" + filePath);
                            if (isSupport(filePath)) {
                                String mimeType = query.getString(query.getColumnIndexOrThrow(PROJECTION[2]));
                                int duration = query.getInt(query.getColumnIndexOrThrow(PROJECTION[5]));
                                Log.e("===>", "sd: mp3 duration: " + duration);
                                int size = query.getInt(query.getColumnIndexOrThrow(PROJECTION[6]));
                                String title = query.getString(query.getColumnIndexOrThrow(PROJECTION[7]));
                                String author = query.getString(query.getColumnIndexOrThrow(PROJECTION[8]));
                                //获取歌曲作者
                                try {
                                    retriever.setDataSource(filePath);
                                    author = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
                                    // A missing artist becomes the literal text "null". If
                                    // setDataSource throws, the MediaStore artist read above is
                                    // kept.
                                    if (author == null || author.isEmpty()) {
                                        author = "null";
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                File file = new File(filePath);
                                String fileNameNoEx = FileUtils.getFileNameNoEx(file.getName());
                                // Whenever the title differs from the file name without its
                                // extension, the file name wins; for example
                                // "/sdcard/Music/Song.mp3" yields the title "Song".
                                if(!TextUtils.equals(fileNameNoEx,title)){
                                    title = fileNameNoEx;
                                }
                                media = new MusicInfo();
                                media.setFilePath(filePath);
                                media.setExoplayerPath(filePath);
                                // The multiplication is done in long arithmetic, so large
                                // durations cannot overflow int.
                                media.setDuration(duration * 1000L);
                                media.setTitle(title);
                                media.setArtist(author);
                                media.setMimeType(1);
                                media.setTrimIn(0);
                                // The trim range starts as the whole track: trimIn 0 and every
                                // trim-out field equal to the stored duration.
                                media.setTrimOut(media.getDuration());
                                media.setOldTrimOut(media.getDuration());
                                media.setCutTrimout(media.getDuration());
                                medias.add(media);
                            }
                        } while (query.moveToNext());
                        try {
                            retriever.release();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    query.close();
                    // An empty list is still delivered when the cursor has no rows.
                    HanderUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            localAudioCallback.onLocalAudioCallback(medias);
                        }
                    });
                }
            }
        });

    }

    private static final String[] PROJECTION = {
            MediaStore.Files.FileColumns._ID,
            MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.MediaColumns.WIDTH,
            MediaStore.MediaColumns.HEIGHT,
            MediaStore.MediaColumns.DURATION,
            MediaStore.MediaColumns.SIZE,
            MediaStore.MediaColumns.TITLE,
            MediaStore.Audio.Media.ARTIST
    };

    /**
     * Math.max(500, 0) is 500, never 0, so the "=" is always inserted and the bound is inclusive.
     */
    private static String getDurationCondition() {
        return String.format(Locale.CHINA, "%d <%s duration and duration <= %d",
                Math.max((long) 500, 0),
                Math.max((long) 500, 0) == 0 ? "" : "=", Long.MAX_VALUE);
    }

    private static String getSelectionArgsForSingleMediaCondition(String durationCondition) {
        return MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
                + " AND " + MediaStore.MediaColumns.SIZE + ">0"
                + " AND " + durationCondition;
    }


    /**
     * Requires a non-empty path to an existing file ending, case-insensitively, in .mp3, .m4a,
     * .aac, .wav or .flac.
     */
    private static Boolean isSupport(String filePath) {
        if (filePath == null || filePath.isEmpty()) {
            return false;
        }
        if (!new File(filePath).exists()) {
            return false;
        }
        if (filePath.toLowerCase().endsWith(".mp3") ||
                filePath.toLowerCase().endsWith(".m4a") ||
                filePath.toLowerCase().endsWith(".aac") ||
                filePath.toLowerCase().endsWith(".wav") ||
                filePath.toLowerCase().endsWith(".flac")) {
            return true;
        } else {
            return false;
        }
    }
}
