/*
 * Runs the update library's download end to end under Robolectric, using the test backend as the
 * file server. A random 150,000-byte apk is published, and a Build configured with its URL, a
 * cache target file, three threads and a progress listener is started. Robolectric only records
 * the resulting service start, so the test creates UpdateService itself. It then checks the
 * install intent, that the bytes on disk match, and the last progress value.
 */
package com.valnedor.customer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.valnedor.liblibrary.update.Build;
import com.valnedor.liblibrary.update.UpdateService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import standin.backend.Backend;

/**
 * The library's self-update (no caller in the app): the update service downloads a published
 * apk from the backend stand-in in parallel ranges and offers it for install.
 */
@RunWith(RobolectricTestRunner.class)
public class SelfUpdateTest {

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void selfUpdateDownloadsAndOffersTheApk() throws Exception {
        Backend backend = Screens.backend();
        byte[] apk = new byte[150_000];
        // The fixed seed 7 gives the same payload on every run, so a mismatch in the byte
        // comparison below reproduces.
        new Random(7).nextBytes(apk);
        String url = backend.store.publish("release/customer-4.2.0.apk", apk);
        File target = new File(app().getCacheDir(), "update/customer.apk");
        // Synchronized because the listener can be called from the download threads while the test
        // thread later reads the list.
        List<Integer> progress = Collections.synchronizedList(new ArrayList<>());
        shadowOf(app().getPackageManager()).setCanRequestPackageInstalls(true);

        new Build().setDownloadUrl(url).setFilePath(target.getPath()).setThreadNum(3)
                .setNotifiIcon(R.mipmap.ic_launcher).setProcessListener(progress::add).start(app());
        // start() only requests the service; Robolectric keeps the intent instead of running it,
        // so it is taken here and checked to name UpdateService.
        Intent service = shadowOf(app()).getNextStartedService();
        assertEquals(UpdateService.class.getName(), service.getComponent().getClassName());
        // Creating the service runs the download; the assertions below expect it to have finished
        // and fired the install intent by the time create() returns.
        Robolectric.buildService(UpdateService.class, service).create();

        Intent install = Screens.started();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertArrayEquals(apk, Files.readAllBytes(target.toPath()));
        // Only the last reported value is checked, so any number of intermediate updates passes as
        // long as the run ends at 100.
        assertEquals(100, (int) progress.get(progress.size() - 1));
    }

}
