package com.valnedor.customer;

import static com.valnedor.customer.Screens.click;
import static com.valnedor.customer.Screens.open;
import static com.valnedor.customer.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.valnedor.customer.Interface.activity.CFaceeFficacyActivity;
import com.valnedor.customer.Interface.activity.CRecordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.backend.Backend;

/**
 * The personal record shows name, sex and stats; a new wear size picked from the list is
 * saved and shows after reopening. A user without the real-name check is sent back.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordTest {

    @Test
    public void wearSizeIsSaved() {
        Backend backend = Screens.backend();
        Screens.signedIn(backend, "13800000001");
        CRecordActivity record = open(CRecordActivity.class);
        TextView size = record.findViewById(R.id.tv_cm);
        // The fields fill from a background request, so the size text is awaited before name, sex
        // and order count are read.
        waitFor(() -> "M".equals(size.getText().toString()));
        assertEquals("张三", ((TextView) record.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("(男)", ((TextView) record.findViewById(R.id.tv_six)).getText().toString());
        assertEquals("18", ((TextView) record.findViewById(R.id.tv_allOrder)).getText().toString());

        click(record.findViewById(R.id.tv_xiugai));
        // The size list opens as a dialog, and clickText taps the XL view in the latest one.
        Screens.clickText("XL");
        waitFor(() -> "编辑成功!".equals(ShadowToast.getTextOfLatestToast()));
        // Finishing and opening a new instance makes the size come from the server again, not from
        // the old screen's views.
        record.finish();

        CRecordActivity again = open(CRecordActivity.class);
        TextView size2 = again.findViewById(R.id.tv_cm);
        waitFor(() -> size2.getText().length() > 0);
        assertEquals("XL", size2.getText().toString());
    }

    @Test
    public void withoutRealNameCloses() {
        Backend backend = Screens.backend();
        Screens.signedIn(backend, "13800000002");
        CRecordActivity record = open(CRecordActivity.class);
        waitFor(record::isFinishing);
        assertTrue(record.isFinishing());
    }

    /** The head photo opens the face check, except while the work photo is in review. */
    @Test
    public void headPhotoLockedInReview() {
        Backend backend = Screens.backend();
        Screens.signedIn(backend, "13800000001");
        CRecordActivity record = open(CRecordActivity.class);
        waitFor(() -> ((TextView) record.findViewById(R.id.tv_cm)).getText().length() > 0);
        click(record.findViewById(R.id.iv_headUrl));
        assertEquals(CFaceeFficacyActivity.class.getName(), Screens.startedName());

        // Flags the stored card as in review between the two opens, so only the second screen
        // loads it.
        backend.store.area("records").getJSONObject("cards").getJSONObject("1").put("workFaceChecking", true);
        CRecordActivity again = open(CRecordActivity.class);
        waitFor(() -> ((TextView) again.findViewById(R.id.tv_cm)).getText().length() > 0);
        click(again.findViewById(R.id.iv_headUrl));
        assertEquals("证件照审核中，暂不能修改", ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity takes an entry off the queue. The face check started by the first
        // tap was already taken by startedName, so null here means the second tap started nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
