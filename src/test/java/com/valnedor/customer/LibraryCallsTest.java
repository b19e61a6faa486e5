/*
 * Calls library helpers directly through their own APIs: file downloads via Dowload and OkDownLoad
 * against the backend, a Sql subclass on a fresh SQLite file, audio metadata and playback through
 * Robolectric's media shadows, PhotoManager's album and camera results, CleanTab selection,
 * SoftInputHelper filters, LanguageHelper, CoppyHelper and VibratorHelper. Most tests build a bare
 * Host activity, which forwards activity results to PhotoManager so picker results reach its
 * callback. Results that arrive later are collected into lists and polled with Screens.waitFor.
 */
package com.valnedor.customer;

import static com.valnedor.customer.Screens.click;
import static com.valnedor.customer.Screens.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.EditText;

import androidx.activity.ComponentActivity;

import com.valnedor.customer.ui.mvvm.api.ApiUrl;
import com.valnedor.liblibrary.db.sql.Sql;
import com.valnedor.liblibrary.downFiles.DowloadCallbak;
import com.valnedor.liblibrary.downFiles.Dowload;
import com.valnedor.liblibrary.downFiles.OkDownLoad;
import com.valnedor.liblibrary.helper.CoppyHelper;
import com.valnedor.liblibrary.helper.VibratorHelper;
import com.valnedor.liblibrary.helper.language.Language;
import com.valnedor.liblibrary.helper.language.LanguageHelper;
import com.valnedor.liblibrary.helper.soft.SoftInputHelper;
import com.valnedor.liblibrary.photoPick.PhotoCallback;
import com.valnedor.liblibrary.photoPick.custom.PhotoManager;
import com.valnedor.liblibrary.tab.CleanBaseTable;
import com.valnedor.liblibrary.tab.CleanTab;
import com.valnedor.liblibrary.tab.CleanTabView;
import com.valnedor.liblibrary.utils.media.AudioPlayer;
import com.valnedor.liblibrary.utils.media.MediaMsgUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The library parts no screen calls, each through its own API: downloads from the backend
 * stand-in, the SQL helper, audio, photo pick, tabs, input limits, language, copy
 * and vibrate.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryCallsTest {
    /**
     * Image URL used by the downloads test. A missing file is derived from it by replacing 201_1
     * with none.
     */
    private static final String PICTURE = "http://static.service.example/shop/201_1.png";

    /** An activity that hands picker results to PhotoManager, as a host screen would. */
    public static class Host extends ComponentActivity {
        /**
         * Calls super first so the component activity's own result handling runs. PhotoManager
         * then gets the same request code, result code and data.
         */
        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            PhotoManager.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static Host host() {
        // setup takes the activity through create, start and resume, so it can start activities
        // for a result and receive them.
        return Robolectric.buildActivity(Host.class).setup().get();
    }

    private static byte[] head(File file, int n) throws Exception {
        // Reads the whole file, then keeps the first n bytes. copyOf pads with zero bytes if the
        // file is shorter than n.
        return Arrays.copyOf(Files.readAllBytes(file.toPath()), n);
    }

    @Test
    public void downloads() throws Exception {
        // Called only to bring the backend up; the returned value is not needed here.
        Screens.backend();
        File dir = new File(app().getCacheDir(), "down");
        // events and progress are synchronized lists because the download callbacks may run on
        // another thread.
        List<String> events = Collections.synchronizedList(new ArrayList<>());
        List<String> done = new ArrayList<>();
        List<Long> progress = Collections.synchronizedList(new ArrayList<>());
        DowloadCallbak callback = new DowloadCallbak() {
            @Override
            public void onStart() {
                events.add("start");
            }

            @Override
            public void onIndexChange(int i) {
                events.add("index " + i);
            }

            @Override
            public void onDowload(long contentLength, long curProgress, int index) {
                progress.add(curProgress);
            }

            @Override
            public void onComplite(List<String> urls) {
                done.addAll(urls);
                events.add("complete");
            }
        };
        // One call fetches two URLs. The callbacks report a start, an index per file counting from
        // 1, and one completion carrying the saved paths in request order.
        Dowload.start(List.of(ApiUrl.URL_YONG_HU_XIE_YI, PICTURE), dir.getPath(), callback);
        waitFor(() -> !done.isEmpty());
        assertEquals(List.of("start", "index 1", "index 2", "complete"), events);
        assertEquals(List.of(new File(dir, "user-agreement.pdf").getAbsolutePath(), new File(dir, "201_1.png").getAbsolutePath()), done);
        // Only file headers are compared: %PDF for the agreement and the four PNG signature bytes
        // for the picture.
        assertArrayEquals("%PDF".getBytes(), head(new File(done.get(0)), 4));
        byte[] png = Files.readAllBytes(new File(done.get(1)).toPath());
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, Arrays.copyOf(png, 4));

        done.clear();
        File copy = new File(dir, "copy.png");
        // startRetrofitToAsnc takes a full target path rather than a directory, so the file is
        // saved under the name given. Its bytes must equal those of the first picture download.
        Dowload.startRetrofitToAsnc(PICTURE, copy.getPath(), callback);
        waitFor(() -> !done.isEmpty());
        assertEquals(copy.getAbsolutePath(), done.get(0));
        assertArrayEquals(png, Files.readAllBytes(copy.toPath()));

        // The agreement spans several writes: progress climbs to its full length.
        done.clear();
        progress.clear();
        File agreement = new File(dir, "copy.pdf");
        Dowload.startRetrofitToAsnc(ApiUrl.URL_YONG_HU_XIE_YI, agreement.getPath(), callback);
        waitFor(() -> !done.isEmpty());
        // The first progress value is below the file length and the last one equals it. So
        // progress reports a running byte total, not the size of each write.
        assertTrue(progress.get(0) < agreement.length());
        assertEquals(agreement.length(), (long) progress.get(progress.size() - 1));

        // A missing file ends with an empty list.
        done.clear();
        events.clear();
        // A URL with no file still reaches onComplite, but with an empty list. The wait is
        // therefore on the complete event, not on done.
        Dowload.startRetrofitToAsnc(PICTURE.replace("201_1", "none"), new File(dir, "none.png").getPath(), callback);
        waitFor(() -> events.contains("complete"));
        assertTrue(done.isEmpty());

        List<String> ok = Collections.synchronizedList(new ArrayList<>());
        File pdf = new File(dir, "ok/agreement.pdf");
        OkDownLoad.OkDownCallback2 okCallback = new OkDownLoad.OkDownCallback2() {
            @Override
            public void downSuccess(String path, String tag) {
                ok.add(tag + " " + path);
            }

            @Override
            public void downStart(String tag) {
            }

            @Override
            public void downErre(String tag) {
                ok.add(tag + " error");
            }

            @Override
            public void downProgress(int progress, String tag) {
            }
        };
        // Both down2 calls run together and each reports under its tag, so the results are checked
        // with contains rather than by order.
        new OkDownLoad().down2(ApiUrl.URL_YONG_HU_XIE_YI, pdf.getPath(), "pdf", okCallback);
        new OkDownLoad().down2("http://static.service.example/none.png", new File(dir, "none.png").getPath(), "none", okCallback);
        waitFor(() -> ok.size() == 2);
        assertTrue(ok.contains("pdf " + pdf.getPath()));
        assertTrue(ok.contains("none error"));
        // The OkDownLoad copy must match, byte for byte, the agreement fetched earlier by Dowload.
        assertArrayEquals(Files.readAllBytes(new File(dir, "user-agreement.pdf").toPath()), Files.readAllBytes(pdf.toPath()));
    }

    /** Notes kept through the SQL helper. */
    private static class Notes extends Sql<String> {
        Notes(SQLiteOpenHelper helper) {
            super(helper);
        }

        @Override
        public void insert(List<String> texts) {
            // Each text is bound as a parameter, so quotes inside a value such as it's 'quoted'
            // need no escaping.
            SQLiteDatabase db = getWritableDatabase();
            for (String text : texts) {
                db.execSQL("INSERT INTO note(text) VALUES (?)", new Object[]{text});
            }
        }

        @Override
        public List<String> selectAll() {
            List<String> texts = new ArrayList<>();
            // try-with-resources closes the cursor. Ordering by the autoincrement id returns the
            // texts in insert order.
            try (Cursor cursor = getReadableDatabase().rawQuery("SELECT text FROM note ORDER BY id", null)) {
                while (cursor.moveToNext()) {
                    texts.add(cursor.getString(0));
                }
            }
            return texts;
        }
    }

    @Test
    public void sqlHelperInsertsAndSelectsOffTheMainThread() throws Exception {
        // The helper's onCreate builds the note table at version 1. onUpgrade has nothing to do
        // while 1 is the only version.
        Notes notes = new Notes(new SQLiteOpenHelper(app(), "notes.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE note(id INTEGER PRIMARY KEY AUTOINCREMENT, text TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        });
        CountDownLatch inserted = new CountDownLatch(1);
        // insertOnThread does the insert away from the test thread and runs the callback when
        // done. The latch waits up to 10 seconds for that call.
        notes.insertOnThread(List.of("早班 8:00", "it's 'quoted'"), inserted::countDown);
        assertTrue(inserted.await(10, TimeUnit.SECONDS));
        List<List<String>> selected = new ArrayList<>();
        // The selected list is handed to the consumer later, so waitFor polls until it has
        // arrived.
        notes.selectAllOnThread(selected::add);
        waitFor(() -> !selected.isEmpty());
        assertEquals(List.of("早班 8:00", "it's 'quoted'"), selected.get(0));
    }

    @Test
    public void audioInfoAndPlayback() throws Exception {
        File song = new File(app().getCacheDir(), "晚风.mp3");
        // Three bytes are enough. The shadow retriever and player answer from metadata registered
        // for this DataSource, not from the file's content.
        Files.write(song.toPath(), new byte[]{1, 2, 3});
        DataSource source = DataSource.toDataSource(song.getAbsolutePath());
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "3500");
        // The registered duration of 3500 comes back multiplied by 1000: 3500 × 1000 = 3,500,000.
        assertEquals(3_500_000L, MediaMsgUtils.getMusicinfoForFilePath(song.getAbsolutePath()).getDuration());

        // MediaInfo(3500, 0) gives a 3500 ms duration and no preparation delay, so the shadow
        // player prepares as soon as the looper runs.
        ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(3500, 0));
        Host host = host();
        List<String> told = new ArrayList<>();
        AudioPlayer player = new AudioPlayer(host);
        player.setNeadLooping(false);
        player.setOnCompletionCallback(mp -> told.add("done"));
        player.setPlayCallback(new AudioPlayer.OnPlayCallback() {
            @Override
            public void positionCallback(int position, int duration) {
            }

            @Override
            public void onMusicStop() {
                told.add("stop");
            }

            @Override
            public void onMusicPlay() {
                told.add("play");
            }
        });
        player.setUrlPath(song.getAbsolutePath());
        // Idling the main looper lets preparation and start run, which must produce the play
        // callback and nothing else.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("play"), told);
        assertEquals(3500, player.getDuration());
        // Advancing 4 s passes the end of the 3.5 s track. With looping off, completion is
        // reported once and no stop is reported.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(List.of("play", "done"), told);
    }

    @Test
    public void photoPickFromAlbumAndCamera() throws Exception {
        Host host = host();
        List<File> files = new ArrayList<>();
        PhotoManager.setmPhotoCallback(new PhotoCallback() {
            @Override
            public void callBackUris(List<Uri> list) {
            }

            @Override
            public void callBackFiles(List<File> list) {
                files.addAll(list);
            }
        });
        File picked = new File(app().getCacheDir(), "picked.jpg");
        // Writes a few JPEG header bytes so the picked file exists on disk.
        Files.write(picked.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF});
        PhotoManager.choosePhoto(host, false);
        ShadowActivity.IntentForResult album = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, album.intent.getAction());
        // receiveResult goes through Host.onActivityResult into PhotoManager, which must hand back
        // the same file through callBackFiles.
        shadowOf(host).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertEquals(List.of(picked), files);

        files.clear();
        PhotoManager.takePhoto(host, false);
        ShadowActivity.IntentForResult camera = shadowOf(host).getNextStartedActivityForResult();
        // The camera result carries a 40×30 bitmap in the data extra. The test only asks for one
        // non-empty file back, not its exact bytes.
        Intent shot = new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        shadowOf(host).receiveResult(camera.intent, Activity.RESULT_OK, shot);
        assertEquals(1, files.size());
        assertTrue(files.get(0).length() > 0);
    }

    @Test
    public void tabsFollowClicksAndPages() {
        Host host = host();
        CleanTab tabs = new CleanTab(host);
        List<CleanBaseTable> items = new ArrayList<>();
        for (String title : new String[]{"全部", "进行中", "已完成"}) {
            CleanTabView tab = new CleanTabView(host);
            tab.initialize(0, 0, title, android.R.color.holo_blue_dark);
            items.add(tab);
        }
        tabs.addItems(items);
        host.setContentView(tabs);
        List<String> told = new ArrayList<>();
        // The callback receives the tapped tab and its position. The line view under each tab
        // marks which tab is selected.
        tabs.setCallback((tab, position) -> told.add(tab.getTxt() + " " + position));
        // Before any click the first tab is selected, so only its line is VISIBLE.
        assertEquals(List.of(View.VISIBLE, View.GONE, View.GONE), lines(items));

        click(items.get(1));
        assertEquals(List.of("进行中 1"), told);
        assertEquals(List.of(View.GONE, View.VISIBLE, View.GONE), lines(items));
        // onTabPageSelected moves the selection the way a page change would, here to the third
        // tab.
        tabs.onTabPageSelected(2);
        assertEquals(List.of(View.GONE, View.GONE, View.VISIBLE), lines(items));
    }

    private static List<Integer> lines(List<CleanBaseTable> items) {
        List<Integer> shown = new ArrayList<>();
        for (CleanBaseTable item : items) {
            // The line id comes from the library's R class, not the app's.
            shown.add(item.findViewById(com.valnedor.liblibrary.R.id.line).getVisibility());
        }
        return shown;
    }

    @Test
    public void inputLimits() {
        EditText code = new EditText(host());
        // The filters chain: no spaces, digits only, at most 4 characters. "1 2a34 5" loses its
        // spaces and the letter, giving 12345, and the length cap then gives 1234.
        SoftInputHelper.with(code).setEnjoinSpace().setOnlyNumber().setMaxLenth(4).build();
        code.setText("1 2a34 5");
        assertEquals("1234", code.getText().toString());
        EditText name = new EditText(host());
        SoftInputHelper.with(name).setEnjoinSpecialCharacter().build();
        // The special-character filter drops the full-width ！ and the @ and keeps the Chinese,
        // Latin letters and digits.
        name.setText("张三！@abc1");
        assertEquals("张三abc1", name.getText().toString());
    }

    @Test
    public void languageCopyAndVibrate() {
        // The default locale is saved here and restored in finally, so later tests keep the
        // original locale even if an assertion fails.
        Locale before = Locale.getDefault();
        try {
            Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
            assertEquals(Language.CHINESE, LanguageHelper.getCurrentLanguage());
            Locale.setDefault(Locale.TAIWAN);
            assertEquals(Language.CHINESE_TW, LanguageHelper.getCurrentLanguage());
            Locale.setDefault(Locale.FRANCE);
            // France falls back to ENGLISH, while the two Chinese locales map to their own values.
            assertEquals(Language.ENGLISH, LanguageHelper.getCurrentLanguage());
        } finally {
            Locale.setDefault(before);
        }

        CoppyHelper.copyTxt("400 555 0100");
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text is read back from the first item of the system clipboard's primary clip.
        assertEquals("400 555 0100", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        Host host = host();
        VibratorHelper.vibrator(host);
        Vibrator vibrator = (Vibrator) app().getSystemService(Context.VIBRATOR_SERVICE);
        // The one-argument call vibrates for 120 ms. The two-argument call below uses the duration
        // given, 500.
        assertEquals(120, shadowOf(vibrator).getMilliseconds());
        VibratorHelper.vibrator(host, 500);
        assertEquals(500, shadowOf(vibrator).getMilliseconds());
    }
}
