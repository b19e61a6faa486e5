/*
 * Drives one work day through the home screen under Robolectric. The job is shifted so that it
 * started five minutes ago. The work drawer is then checked for its status, QR code and call
 * dialog. After that, the arrival tap and two scans of the shop code move the job's server status
 * forward one step at a time. The helpers supply what a device would provide: a decoded QR bitmap,
 * a camera preview frame with the shop code drawn in, and a hand start of the timer service the
 * screen asked for. Each UI step waits for the status text to change before any server state is
 * asserted.
 */
package com.valnedor.customer;

import static com.valnedor.customer.Screens.click;
import static com.valnedor.customer.Screens.waitFor;
import static com.valnedor.customer.Screens.waitTimed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;
import com.valnedor.customer.Interface.activity.CHomeActicity;
import com.valnedor.customer.Interface.activity.SaoyiSaoActivity;
import com.valnedor.customer.ui.service.time.TimeService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import standin.backend.Backend;
import standin.backend.Server;

/**
 * Today's work. My cashier job began five minutes ago: the work drawer shows it due with my
 * check-in QR code, calls the shop, records my arrival, then scanning the shop's QR code begins
 * the work clock, and scanning it again finishes the job.
 */
@RunWith(RobolectricTestRunner.class)
public class TodayWorkTest {

    @Test
    public void arriveScanAndWork() throws Exception {
        // Each test builds its own backend, so the changes this test makes to job 30002 stay
        // inside it.
        Backend backend = Screens.backend();
        // Minus five minutes puts fromTime in the past. For example, at 10:00:00 the job is set to
        // run from 09:55:00 to 13:55:00, so it counts as already begun when the drawer loads.
        startsIn(backend, 30002, -5);
        CHomeActicity home = openWork(backend);
        // Polls until the drawer shows the first status text. The name, position and QR assertions
        // below need the job to be loaded first.
        waitFor(() -> "待到岗".equals(text(home, R.id.tv_work_jobStatusDesc)));
        assertEquals("鲜果时光(南京东路店)", text(home, R.id.tv_compName));
        assertEquals("匹配职位:收银员", text(home, R.id.tv_work_occName));
        assertTrue(home.findViewById(R.id.btn_saoyisao).isShown());
        // My QR code, for the shop to scan when we come as a pair.
        Bitmap qr = ((BitmapDrawable) ((ImageView) home.findViewById(R.id.iv_work_erweeimaCode)).getDrawable()).getBitmap();
        // The bitmap is decoded with ZXing rather than compared pixel by pixel. This checks the
        // JSON payload (name, job id and step) whatever size the code is drawn at.
        assertEquals("{\"cName\":\"张三\",\"jobId\":30002,\"step\":50}", read(qr));

        click(home.findViewById(R.id.iv_work_phone));
        // The latest dialog is the one the phone icon opened. The number it shows differs from the
        // number it dials, so both are asserted.
        Dialog phone = ShadowDialog.getLatestDialog();
        assertEquals("021-63510203", ((TextView) phone.findViewById(R.id.tvPhone2)).getText().toString());
        click(phone.findViewById(R.id.rlToPhone));
        // getNextStartedActivity takes the queued intent off Robolectric's list. ACTION_DIAL only
        // opens the dialer with the number filled in.
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000203", dial.getDataString());

        click(home.findViewById(R.id.iv_work_wydd));
        waitFor(() -> "已到店".equals(text(home, R.id.tv_work_jobStatusDesc)));
        // The server value is checked only after the screen has shown the arrived status, so it
        // cannot race the request.
        assertEquals("5.1", Server.job(backend, 30002).getString("status"));

        // The shop code text is read from the backend's seeded work data under key 203. The scan
        // therefore carries exactly the text the server compares against.
        String shopQr = backend.store.area("work").getJSONObject("shopQr").getString("203");
        scan(home, shopQr);
        waitFor(() -> "工作中".equals(text(home, R.id.tv_work_jobStatusDesc)));
        // The first scan of the shop code moves the job to status 6.
        assertEquals("6", Server.job(backend, 30002).getString("status"));
        // The work clock counts from the scan.
        runClock();
        // The clock text must start with 00:00:0, which means fewer than ten seconds have passed
        // since the scan.
        waitTimed(() -> text(home, R.id.tv_work_ygz).startsWith("工作开始:00:00:0"));

        // A second scan of the same code finishes the job. Status 7 follows, and ll_pingjia
        // becomes visible.
        scan(home, shopQr);
        waitFor(() -> "已完成".equals(text(home, R.id.tv_work_jobStatusDesc)));
        assertEquals("7", Server.job(backend, 30002).getString("status"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_pingjia).getVisibility());
    }

    /** Moves the job to start this many minutes from now, for four hours. */
    static void startsIn(Backend backend, long jobId, int minutes) {
        // This pattern matches the fromTime and toTime strings the server stores. It formats in
        // the JVM's default time zone.
        SimpleDateFormat full = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The long literal keeps the multiplication in long arithmetic. For example, -5 minutes
        // gives -300000 ms.
        long from = System.currentTimeMillis() + minutes * 60000L;
        Server.job(backend, jobId).put("fromTime", full.format(new Date(from)));
        // The job runs for four hours: 4 × 3600000 = 14,400,000 ms after the start.
        Server.job(backend, jobId).put("toTime", full.format(new Date(from + 4 * 3600000L)));
    }

    /** Runs the work clock (TimeService) home asked the system to start, as the system does. */
    static void runClock() {
        // A one-element array, because a lambda can only capture effectively final locals but must
        // hand the intent back out.
        Intent[] clock = new Intent[1];
        waitFor(() -> {
            // Each call removes one intent from the started-services queue. Intents for other
            // services are dropped while the loop looks for the clock.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (next != null && TimeService.class.getName().equals(next.getComponent().getClassName())) {
                clock[0] = next;
            }
            return clock[0] != null;
        });
        // Robolectric does not run started services by itself. Building TimeService with the
        // captured intent and calling create runs its onCreate only, not onStartCommand.
        Robolectric.buildService(TimeService.class, clock[0]).create();
    }

    /** Home of seed user 1 with the work drawer opened from the status panel's "go to work". */
    static CHomeActicity openWork(Backend backend) {
        CHomeActicity home = Screens.home(backend);
        // The status panel appears only after home has loaded. Its go-to-work button is clicked
        // only once the panel is visible.
        waitFor(() -> home.findViewById(R.id.ly_WirkingOpen).getVisibility() == View.VISIBLE);
        click(home.findViewById(R.id.tv_go_working_ok));
        waitFor(() -> home.findViewById(R.id.ll_work).isShown());
        return home;
    }

    /** The scan button opens the scanner, whose camera sees the QR code showing this text. */
    private static void scan(CHomeActicity home, String text) throws Exception {
        // Camera permission is granted before each scan so a permission check does not stop the
        // scanner.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(home.findViewById(R.id.btn_saoyisao));
        SaoyiSaoActivity scanner = Screens.next(SaoyiSaoActivity.class);
        SurfaceView surface = scanner.findViewById(R.id.sv_saoyisao);
        // Robolectric's fake surface never reports creation on its own. Calling surfaceCreated on
        // every registered callback lets the scanner set up as it would on a device.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        // The camera is opened only to learn the preview size the scanner works with, so the frame
        // has matching dimensions. It is then released.
        Camera camera = Camera.open();
        Camera.Size size = camera.getParameters().getPreviewSize();
        camera.release();
        // A single frame is handed straight to the preview callback with a null camera. The wait
        // below passes once the scanner has decoded it and finished.
        scanner.onPreviewFrame(frame(text, size.width, size.height), null);
        waitFor(scanner::isFinishing);
    }

    /** A camera preview frame (NV21) of a QR code with this text on a white card. */
    private static byte[] frame(String text, int width, int height) throws Exception {
        // The code takes three quarters of the shorter edge. For example, 640×480 gives side 360,
        // left 140 and top 60.
        int side = Math.min(width, height) * 3 / 4;
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        // NV21 is a width×height luma plane followed by interleaved chroma at quarter resolution.
        // 640×480 therefore needs 307200 × 1.5 = 460800 bytes.
        byte[] nv21 = new byte[width * height * 3 / 2];
        // 128 is neutral chroma, so the frame is grey-scale. Every luma byte is then overwritten
        // by the loop.
        Arrays.fill(nv21, (byte) 128);
        int left = (width - side) / 2;
        int top = (height - side) / 2;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                boolean dark = x >= left && x < left + side && y >= top && y < top + side && code.get(x - left, y - top);
                // Only the luma plane is written: 0 for a dark module and 255 for the white card
                // around and inside the code.
                nv21[y * width + x] = (byte) (dark ? 0 : 255);
            }
        }
        return nv21;
    }

    /**
     * Copies the ARGB pixels into a luminance source, binarizes them and decodes them as a QR
     * code. The ZXing reader throws if it finds no code.
     */
    private static String read(Bitmap bitmap) throws Exception {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    /**
     * Throws ClassCastException if the id does not belong to a TextView.
     */
    static String text(CHomeActicity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }
}
