/*
 * Exercises the certificate screen against the test backend with camera and storage permissions
 * granted, adding cards through the add screen and then checking the list and the backend's
 * records. addCard drives the add screen end to end: it checks that a date is required, moves the
 * year wheel by an offset, picks a generated photo through pick, waits via watchLoading for the
 * upload's loading state to rise and fall, then submits and returns the date as the list should
 * show it. Pictures are solid-colour PNG files that image writes to the cache directory; download
 * fetches the backend's stored copy, and assertPicture checks it. Each test first waits for rv_hs2
 * to become invisible, the state the tests treat as the screen being ready.
 */
package com.valnedor.customer;

import static com.valnedor.customer.Screens.click;
import static com.valnedor.customer.Screens.next;
import static com.valnedor.customer.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.contrarywind.view.WheelView;
import com.valnedor.customer.Interface.activity.AddCertificateActivity;
import com.valnedor.customer.Interface.activity.CertificateActivity;
import com.valnedor.customer.hxim.section.base.HXBaseActivity;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import standin.backend.Backend;

/**
 * An ID card is added with its expiry date and photo and shows on the list after coming back;
 * the work photo is picked, cropped, uploaded and then locked while in review.
 */
@RunWith(RobolectricTestRunner.class)
public class CertificateTest {

    @Test
    public void addIdCardAndWorkPhoto() throws Exception {
        Backend backend = Screens.backend();
        Screens.signedIn(backend, "13800000001");
        // Granted before the screen starts, so tapping a photo slot leads to the picker intent
        // that pick answers.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        ActivityController<CertificateActivity> controller = Robolectric.buildActivity(CertificateActivity.class).setup();
        CertificateActivity cert = controller.get();
        waitFor(() -> cert.findViewById(R.id.rv_hs2).getVisibility() == View.INVISIBLE);

        // Four years ahead with a blue picture; a positive offset means addCard expects the
        // expired note to stay hidden.
        String date = addCard(cert, R.id.tj_sfz, 4, Color.BLUE);

        // The test relies on pause and resume to reload the list; the card's expiry then shows as
        // 有效期至: followed by the date addCard returned.
        controller.pause().resume();
        TextView cardTo = cert.findViewById(R.id.tv_cardToTime);
        waitFor(() -> cardTo.getText().length() > 0);
        assertEquals("有效期至:" + date, cardTo.getText().toString());
        // The backend keeps cards under records/cards with key "1"; this same JSON object is
        // polled further down, so the test reads later changes through it.
        JSONObject cards = backend.store.area("records").getJSONObject("cards").getJSONObject("1");
        assertPicture(download(cards.getString("cardPicUrl"), backend));

        // The work photo: picked, cropped square, confirmed, uploaded, then in review.
        click(cert.findViewById(R.id.iv_zjzPicUrl));
        pick(cert, image(Color.RED));
        // The crop request comes from the certificate screen after the pick; UCrop is built from
        // that intent, and its 确定 button finishes it with a result.
        ShadowActivity.IntentForResult crop = shadowOf(cert).getNextStartedActivityForResult();
        assertEquals(UCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
        click(Screens.withText(cropper.getWindow().getDecorView(), "确定"));
        assertTrue(cropper.isFinishing());
        // The cropper's result code and intent are fed back to the certificate screen as if
        // returning from it; idling then lets the screen handle the cropped file.
        shadowOf(cert).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        // Confirms the upload dialog; the card record's workFaceChecking flag then turns true.
        Screens.clickText("确定");
        waitFor(() -> cards.getBooleanValue("workFaceChecking"));
        assertPicture(download(cards.getString("workPicUrl"), backend));
        // The list reloads after the edit and then loads the new work photo into its view.
        View workPhoto = cert.findViewById(R.id.iv_zjzPicUrl);
        // Glide stores its target on the view under this tag once a load is set up, so a non-null
        // tag means the new photo's load has begun.
        waitFor(() -> workPhoto.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag) != null);

        click(cert.findViewById(R.id.iv_zjzPicUrl));
        // While the work photo is in review, tapping it only shows this toast.
        waitFor(() -> "当前证件照审核中".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * A vaccine dose is refused without a date, then saved with one; its date shows in the first
     * dose slot and the other slots are laid out.
     */
    @Test
    public void addVaccine() throws Exception {
        Backend backend = Screens.backend();
        Screens.signedIn(backend, "13800000001");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        ActivityController<CertificateActivity> controller = Robolectric.buildActivity(CertificateActivity.class).setup();
        CertificateActivity cert = controller.get();
        waitFor(() -> cert.findViewById(R.id.rv_hs2).getVisibility() == View.INVISIBLE);

        // An offset of -1 gives last year, so addCard expects the expired note to be visible.
        String date = addCard(cert, R.id.lv_ym, -1, Color.GREEN);
        controller.pause().resume();
        TextView first = cert.findViewById(R.id.tv__dyzyxq);
        waitFor(() -> first.getText().length() > 0);
        // The first dose slot shows the date followed by one space.
        assertEquals(date + " ", first.getText().toString());
        assertEquals(View.VISIBLE, cert.findViewById(R.id.rv_hs2).getVisibility());
    }

    /**
     * Adds the card behind the button: refused without a date, then a date years from this year,
     * a picked photo, submit and confirm. Returns the date sent.
     */
    private static String addCard(CertificateActivity cert, int button, int years, int color) throws Exception {
        // Submitting before any date is chosen must be refused with 请选择日期!.
        click(cert.findViewById(button));
        AddCertificateActivity add = next(AddCertificateActivity.class);
        click(add.findViewById(R.id.btn_ok));
        assertEquals("请选择日期!", ShadowToast.getTextOfLatestToast());

        // Target year from the device clock, e.g. an offset of 4 from current year Y gives Y+4;
        // the wheel is moved by the same offset, and the assertion on tv_n checks that both agree.
        int year = Calendar.getInstance().get(Calendar.YEAR) + years;
        click(add.findViewById(R.id.rv_rq));
        WheelView wheel = Screens.first(ShadowDialog.getLatestDialog().getWindow().getDecorView(), WheelView.class);
        wheel.setCurrentItem(wheel.getCurrentItem() + years);
        Screens.clickText("确定");
        assertEquals(String.valueOf(year), ((TextView) add.findViewById(R.id.tv_n)).getText().toString());
        // An earlier year shows the expired note.
        assertEquals(years < 0 ? View.VISIBLE : View.GONE, add.findViewById(R.id.tv_jg).getVisibility());
        // Month and day are left as the picker shows them and are read back to build the returned
        // date.
        String month = ((TextView) add.findViewById(R.id.tv_y)).getText().toString();
        String day = ((TextView) add.findViewById(R.id.tv_r)).getText().toString();

        // The observer is attached before the photo tap, so both the true and the false of the
        // upload's loading state are recorded.
        List<Boolean> loading = watchLoading(add);
        click(add.findViewById(R.id.rv_img));
        pick(add, image(color));
        // At least two values ending in false means loading started and then ended, so the picture
        // upload is done before submit.
        waitFor(() -> loading.size() >= 2 && !loading.get(loading.size() - 1));
        click(add.findViewById(R.id.btn_ok));
        Screens.clickText("确定");
        waitFor(add::isFinishing);
        // Zero-pads month and day, e.g. month "3" and day "7" become "03" and "07" after the
        // four-digit year.
        return String.format("%d-%02d-%02d", year, Integer.parseInt(month), Integer.parseInt(day));
    }

    private static List<Boolean> watchLoading(HXBaseActivity activity) {
        List<Boolean> seen = new ArrayList<>();
        // observeForever attaches without a lifecycle owner, so values keep being recorded for the
        // rest of the test.
        activity.getDelViewModel().loaddingState.observeForever(seen::add);
        return seen;
    }

    /** Answers the photo picker the screen opened with this picture, as the user's pick. */
    private static void pick(Activity activity, Uri picture) {
        // Idles first so the screen's pending picker start has run; the next intent started for a
        // result must be ACTION_GET_CONTENT.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        // Answers with RESULT_OK and the file URI as data, then idles so the screen processes the
        // pick.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(picture));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static byte[] png(int color) {
        // 60 by 40 pixels in one colour; the colour also goes into the file name in image, so
        // different colours write different files.
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private static Uri image(int color) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo_" + color + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(png(color));
        }
        return Uri.fromFile(file);
    }

    /** The uploaded file is the picked picture, re-encoded by the app as a JPEG. */
    private static void assertPicture(byte[] uploaded) {
        // Masking with 0xFF compares the signed bytes as unsigned values, and the length check
        // keeps both index reads in range.
        assertTrue(uploaded.length > 2 && (uploaded[0] & 0xFF) == 0xFF && (uploaded[1] & 0xFF) == 0xD8);
    }

    private static byte[] download(String url, Backend backend) throws Exception {
        // Only the path of the stored URL is kept and joined to the backend's own origin, so the
        // download reaches the test server whatever host the URL names.
        String path = new URL(url).getPath();
        try (InputStream in = new URL(backend.origin() + path).openStream()) {
            return in.readAllBytes();
        }
    }
}
