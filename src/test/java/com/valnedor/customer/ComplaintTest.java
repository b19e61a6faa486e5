/*
 * Files complaints from an order's detail screen. The step2 helper opens the detail, taps the
 * complaint entry, picks a type from four and moves on to the second step. One test files a shop
 * complaint that is refused until a photo is uploaded. The others cover the finish-time reason: an
 * unchanged time is refused, and a finish before the start is rejected by the server. A valid time
 * brings up a confirm dialog with the worked-out span before filing. Each filing is checked in the
 * stored exceptions list.
 */
package com.valnedor.customer;

import static com.valnedor.customer.OrdersTest.row;
import static com.valnedor.customer.Screens.click;
import static com.valnedor.customer.Screens.next;
import static com.valnedor.customer.Screens.type;
import static com.valnedor.customer.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.contrarywind.view.WheelView;
import com.valnedor.customer.Interface.activity.ComplaintsActivity;
import com.valnedor.customer.Interface.activity.OrderDetailsActivity;
import com.valnedor.customer.Interface.activity.TousuStep2Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import standin.backend.Backend;

/**
 * From an order's detail, complain about the shop with a photo (uploaded first); and a
 * complaint about the finish time, which the server works out and the worker confirms, or refuses
 * when the times make no span.
 */
@RunWith(RobolectricTestRunner.class)
public class ComplaintTest {

    /** The complaint's second step for an order, with the type at this row of the first step picked. */
    private static TousuStep2Activity step2(Backend backend, long jobId, int typeRow) {
        Screens.signedIn(backend, "13800000001");
        // The detail screen loads its order from the jobId extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailsActivity.class).putExtra("jobId", jobId);
        OrderDetailsActivity detail = Robolectric.buildActivity(OrderDetailsActivity.class, intent).setup().get();
        // A non-empty money field shows the order has loaded, so the complaint entry can be
        // tapped.
        waitFor(() -> ((TextView) detail.findViewById(R.id.tv_money)).length() > 0);
        click(detail.findViewById(R.id.tv_ssfk));
        ComplaintsActivity types = next(ComplaintsActivity.class);
        RecyclerView list = types.findViewById(R.id.rv_ts);
        // The type list must hold its four types before a row is chosen by position.
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        click(row(list, typeRow));
        click(types.findViewById(R.id.btn_ok));
        return next(TousuStep2Activity.class);
    }

    private static void pick(TousuStep2Activity step2, int reasonRow) {
        RecyclerView reasons = step2.findViewById(R.id.report_list);
        // Waits until the reason row exists, since the reasons load after the screen opens.
        waitFor(() -> reasons.getAdapter().getItemCount() > reasonRow);
        click(row(reasons, reasonRow));
    }

    /**
     * Writes an 8×8 blue JPEG to the cache dir as the evidence photo for the picker result.
     */
    private static Uri photo() throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "evidence.jpg");
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return Uri.fromFile(file);
    }

    /**
     * The newest filed complaint is the last one under key "1"; an empty list would throw.
     */
    private static JSONObject lastException(Backend backend) {
        List<Object> all = backend.store.area("orders").getJSONObject("exceptions").getJSONArray("1");
        return (JSONObject) all.get(all.size() - 1);
    }

    @Test
    public void complainWithPhoto() throws IOException {
        Backend backend = Screens.backend();
        // Order 507 with type row 2 leads to the complaint about the shop.
        TousuStep2Activity step2 = step2(backend, 507, 2);
        waitFor(() -> ((TextView) step2.findViewById(R.id.bCompName)).getText().toString().equals("商户名称:悦来小馆(人民广场店)"));
        pick(step2, 0);
        // Reason 0 shows the photo area, and that makes a photo required.
        assertEquals(View.VISIBLE, step2.findViewById(R.id.llpicture).getVisibility());
        type(step2, R.id.ed_miaoshu, "要求加班一小时但不记工时");
        click(step2.findViewById(R.id.tvOk));
        // Submitting without a photo is refused before anything reaches the server.
        assertEquals("请上传凭证!", ShadowToast.getTextOfLatestToast());

        click(step2.findViewById(R.id.iv_picture));
        ShadowActivity.IntentForResult picker = shadowOf(step2).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        shadowOf(step2).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(photo()));
        // The upload to the stand-in's upload host runs in the background; give it time.
        long uploaded = System.currentTimeMillis() + 2500;
        // The deadline is taken once, so polling goes on until 2.5 seconds of wall-clock time have
        // passed.
        waitFor(() -> System.currentTimeMillis() > uploaded);

        click(step2.findViewById(R.id.tvOk));
        waitFor(step2::isFinishing);
        assertEquals("申诉成功，系统将尽快核实处理，请耐心等待", ShadowToast.getTextOfLatestToast());
        JSONObject complaint = lastException(backend);
        assertEquals(507, complaint.getIntValue("jobId"));
        assertEquals("要求加班一小时但不记工时", complaint.getString("inputContent"));
        // The server takes the photo only as an uploaded key.
        assertTrue(complaint.getJSONArray("photos").getString(0).startsWith("http://static.service.example/bao_android_"));
    }

    /** Sets the hour wheel of the open time picker and confirms it. */
    private static void pickHour(int hour) {
        List<WheelView> wheels = new ArrayList<>();
        // The helper walks the dialog's view tree and adds every WheelView in the order it finds
        // them.
        TimeFilterTest.collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), wheels);
        // Month, day, hour, minute.
        wheels.get(2).setCurrentItem(hour);
        Screens.clickText("确定");
    }

    @Test
    public void finishTimeIsWorkedOutAndConfirmed() {
        Backend backend = Screens.backend();
        // Order 506 with type row 0 and reason 1 gives the finish-time complaint, with the time
        // field filled in beforehand.
        TousuStep2Activity step2 = step2(backend, 506, 0);
        pick(step2, 1);
        TextView time = step2.findViewById(R.id.tvTimeSelect);
        assertEquals("05月18日 18:01", time.getText().toString());
        click(step2.findViewById(R.id.tvOk));
        // Submitting the prefilled time unchanged is refused as "nothing edited".
        assertEquals("您尚未编辑任何信息", ShadowToast.getTextOfLatestToast());

        // A finish before the start is refused by the server's check, and nothing is filed.
        click(time);
        // 12:01 comes before the 13:58 start, so the server refuses the span and nothing is filed.
        pickHour(12);
        assertEquals("05月18日 12:01", time.getText().toString());
        click(step2.findViewById(R.id.tvOk));
        waitFor(() -> "开始时间需早于结束时间".equals(ShadowToast.getTextOfLatestToast()));
        // The picker dialog is remembered so the next wait can tell the confirm dialog apart from
        // it.
        Dialog picker = ShadowDialog.getLatestDialog();

        click(time);
        // 19:01 − 13:58 = 5 h 3 min, the span the confirm dialog states.
        pickHour(19);
        click(step2.findViewById(R.id.tvOk));
        // Waits for a new dialog that is showing and has an ensure button, which marks it as the
        // confirm dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != picker && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_ensure) != null);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("按您填写的时间05月18日 13:58-19:01，工作时长5小时3分钟，应得121.20元（实发96.00元），确认提交申诉？",
                ((TextView) confirm.findViewById(R.id.tv_content)).getText().toString());
        click(confirm.findViewById(R.id.tv_ensure));
        waitFor(step2::isFinishing);
        JSONObject complaint = lastException(backend);
        assertEquals(506, complaint.getIntValue("jobId"));
        assertEquals("实际工作时间 05月18日 13:58-19:01", complaint.getString("inputContent"));
        // The stored complaint enters the "reported" state.
        assertTrue(complaint.getString("state").equals("reported"));
    }

    @Test
    public void switchingTypeDropsAnEarlierPick() {
        Backend backend = Screens.backend();
        TousuStep2Activity step2 = step2(backend, 506, 0);
        // The hour 15 is picked under reason 0 first, so the test can check that it is dropped on
        // switching.
        pick(step2, 0);
        click(step2.findViewById(R.id.tvTimeSelect));
        pickHour(15);

        // Under the start-and-end type only the end is picked; the start is the label shown.
        pick(step2, 2);
        // Under reason 2 the start shows the order's 13:58, and the earlier 15:xx pick is no
        // longer present.
        assertEquals("05月18日 13:58", ((TextView) step2.findViewById(R.id.tvStartSelect)).getText().toString());
        click(step2.findViewById(R.id.tvEndSelect));
        pickHour(19);
        Dialog picker = ShadowDialog.getLatestDialog();
        click(step2.findViewById(R.id.tvOk));
        waitFor(() -> ShadowDialog.getLatestDialog() != picker && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_ensure) != null);
        // The same 13:58-19:01 span as before shows that the hour 15 picked earlier was not
        // carried over.
        assertEquals("按您填写的时间05月18日 13:58-19:01，工作时长5小时3分钟，应得121.20元（实发96.00元），确认提交申诉？",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString());
    }
}
