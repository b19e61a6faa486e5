/*
 * Walks occupation certification through the UI as a signed-in user and then checks what the
 * backend stored. The wizard test follows a fixed order: list row, description dialog, step-one
 * answers with a photo, two training pages, then the exam. The exam is submitted once with one
 * wrong answer, once with that question unanswered, and once with all answers right. The stored
 * check under graChecks "1" then "1101" must have status "1" and four answers in question order.
 * The second test opens the single-screen activity directly for shop type 1 and occupation 11.
 * pickPhoto answers the picker with a small JPEG written to the cache dir.
 */
package com.valnedor.customer;

import static com.valnedor.customer.Screens.click;
import static com.valnedor.customer.Screens.next;
import static com.valnedor.customer.Screens.open;
import static com.valnedor.customer.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valnedor.customer.Interface.activity.CHousekeeperActivity;
import com.valnedor.customer.Interface.activity.COccupationOne2Activity;
import com.valnedor.customer.Interface.activity.COccupationOneActivity;
import com.valnedor.customer.Interface.activity.CProfessionalCertificationActivity;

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
import java.io.OutputStream;
import java.time.Duration;

import standin.backend.Backend;

/**
 * Occupation certification. From the list, an occupation's description leads to the
 * three-step wizard: the grade's questions (options, text, a photo), the training pages, then the
 * exam, whose wrong answers come back until all are right; the answers and the uploaded photo are
 * then submitted for review.
 */
@RunWith(RobolectricTestRunner.class)
public class OccupationTest {

    @Test
    public void certifyAsWaiter() throws IOException {
        Backend backend = Screens.backend();
        Screens.signedIn(backend, "13800000001");
        // The camera permission is granted up front; the photo step later expects the tvCamera tap
        // to have started a picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        CProfessionalCertificationActivity list = open(CProfessionalCertificationActivity.class);
        View listRoot = list.getWindow().getDecorView();
        // Each poll idles the main looper for 200 ms of simulated time, so delayed posts run, and
        // stops once a shown view reads "服务员".
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return Screens.shownWithText(listRoot, "服务员") != null;
        });
        assertEquals("职业认证", ((TextView) list.findViewById(R.id.tv_hit1)).getText().toString());
        Screens.tapRow(listRoot, "服务员");
        Dialog description = ShadowDialog.getLatestDialog();
        assertEquals("服务员工作内容简介:", ((TextView) description.findViewById(R.id.tv_occName)).getText().toString());
        // The dialog button is clicked directly, then the looper is idled so the wizard's start is
        // posted before next() reads it.
        description.findViewById(R.id.btn_wty).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Step one: the first grade's questions.
        COccupationOne2Activity wizard = next(COccupationOne2Activity.class);
        View root = wizard.getWindow().getDecorView();
        waitFor(() -> Screens.shownWithText(root, "您是否持有健康证？") != null);
        // One answer for the first question, then two for the second; they are stored as ["A"] and
        // ["A","C"].
        Screens.tapRow(root, "有");
        Screens.tapRow(root, "早班");
        Screens.tapRow(root, "晚班");
        Screens.scrollTo(root, "请简述您的相关工作经历");
        ((EditText) wizard.findViewById(R.id.etMsg1)).setText("在快餐店做过半年服务员");
        Screens.scrollTo(root, "请上传健康证照片");
        click(wizard.findViewById(R.id.tvCamera));
        // Must follow the tvCamera click, because pickPhoto expects that click to have asked for a
        // picker.
        pickPhoto(wizard);
        click(wizard.findViewById(R.id.btn_rz));

        // Step two: the training pages, then on to the exam.
        // The training pages have loaded once the first page hides the back button.
        waitFor(() -> wizard.findViewById(R.id.lv_bg2).isShown() && wizard.findViewById(R.id.btn_shang).getVisibility() == View.GONE);
        TextView forward = wizard.findViewById(R.id.btn_xia);
        click(forward);
        // After one forward tap the button reads "去考试", which marks the last training page; the
        // second tap starts the exam.
        assertEquals("去考试", forward.getText().toString());
        click(forward);

        // Step three: one wrong answer comes back alone, then all are right.
        waitFor(() -> Screens.shownWithText(root, "客人点餐后，上菜前应先做什么？") != null && wizard.findViewById(R.id.lv_bg3).isShown());
        // Three options are tapped; the result below counts one wrong answer.
        Screens.tapRow(root, "直接上菜");
        Screens.tapRow(root, "收走餐具");
        Screens.tapRow(root, "擦净桌面");
        View submitExam = Screens.shownWithText(root, "提交答卷");
        click(submitExam);
        // tv_cuo in the result dialog shows how many answers were wrong.
        Dialog result = ShadowDialog.getLatestDialog();
        assertEquals("1", ((TextView) result.findViewById(R.id.tv_cuo)).getText().toString());
        result.findViewById(R.id.btn_qbd).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After going back, a question that was answered right is no longer shown; only the wrong
        // one comes back.
        assertEquals(null, Screens.shownWithText(root, "清理桌面时需要做到哪些？"));
        click(submitExam);
        // With the returned question unanswered, submitting shows only a toast, and assertSame
        // proves no new result dialog appeared.
        assertEquals("请完成所有选项", ShadowToast.getTextOfLatestToast());
        assertSame(result, ShadowDialog.getLatestDialog());
        Screens.tapRow(root, "核对桌号和菜品");
        click(submitExam);
        result = ShadowDialog.getLatestDialog();
        // Zero wrong; closing this result ends the wizard and opens CHousekeeperActivity.
        assertEquals("0", ((TextView) result.findViewById(R.id.tv_cuo)).getText().toString());
        result.findViewById(R.id.btn_qbd).performClick();

        assertEquals(CHousekeeperActivity.class.getName(), Screens.startedName());
        // The submitted check is stored under graChecks, then "1", then "1101", in the backend
        // store's certification area.
        JSONObject check = backend.store.area("certification").getJSONObject("graChecks").getJSONObject("1").getJSONObject("1101");
        assertEquals("1", check.getString("status"));
        JSONArray answers = check.getJSONArray("answers");
        // The answers follow the question order: option letters for the first two, the typed text
        // third, the photo fourth.
        assertEquals("[\"A\"]", answers.getJSONObject(0).getJSONArray("answer").toJSONString());
        assertEquals("[\"A\",\"C\"]", answers.getJSONObject(1).getJSONArray("answer").toJSONString());
        assertEquals("在快餐店做过半年服务员", answers.getJSONObject(2).getJSONArray("answer").getString(0));
        // The photo answer is the uploaded file's address, which starts with the backend's static
        // prefix.
        assertTrue(answers.getJSONObject(3).getJSONArray("answer").getString(0).startsWith("http://static.service.example/bao_android_"));
    }

    /** The older single screen: grades to switch between, and all questions must be answered. */
    @Test
    public void singleScreenSwitchesGradesAndChecksAnswers() {
        Backend backend = Screens.backend();
        Screens.signedIn(backend, "13800000001");
        // Both extras are longs: shop type 1 and occupation 11.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), COccupationOneActivity.class)
                .putExtra("shopTypeId", 1L).putExtra("occId", 11L);
        COccupationOneActivity screen = Robolectric.buildActivity(COccupationOneActivity.class, intent).setup().get();
        View root = screen.getWindow().getDecorView();
        waitFor(() -> Screens.shownWithText(root, "中级服务员") != null);
        // Choosing the grade fills in its description and shows its questions.
        Screens.tapRow(root, "中级服务员");
        assertEquals("需有半年以上服务员经验。", ((TextView) screen.findViewById(R.id.tv_gra_desc)).getText().toString());
        assertNotNull(Screens.shownWithText(root, "您做服务员的时间"));
        // Submitting with no answers given shows only the toast.
        click(screen.findViewById(R.id.btn_rz));
        assertEquals("请完成所有选项", ShadowToast.getTextOfLatestToast());
    }

    /** The system picker: answers with a picture from the phone's storage. */
    private static void pickPhoto(Activity activity) throws IOException {
        // Idling first lets the picker start posted by the tap be recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("no picker started", pick);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // Takes the same start off the application's queue too, so a later read of the next
        // started activity does not return the picker.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // A 64 by 48 picture is filled with one colour, written as a JPEG at quality 90 and handed
        // back as a file URI with RESULT_OK.
        Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(200, 180, 120));
        File file = new File(activity.getCacheDir(), "health-card.jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result is matched to the original picker intent, so the activity's result handling
        // receives the file.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
