/*
 * Signs in user "13800000002" and answers the multi-page questionnaire and then the single-page
 * one, tapping options by their row text. After each questionnaire, assertHomeStarted() checks
 * that home was started, that the questionnaire is finishing and the launch modes in the manifest.
 * The answers stored in Backend are then read under certification/surveyAnswers, keyed "2" and
 * then "0" or "1". The user's stored pageGoStatus moves to "0" and then to "1".
 */
package com.valnedor.customer;

import static com.valnedor.customer.Screens.click;
import static com.valnedor.customer.Screens.open;
import static com.valnedor.customer.Screens.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.valnedor.customer.Interface.activity.CHomeActicity;
import com.valnedor.customer.Interface.activity.CRealSurveyActivity;
import com.valnedor.customer.Interface.activity.CSurveyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.backend.Backend;

/**
 * The onboarding questionnaires of a new user. The first one ("0") runs over pages, refuses
 * to move on from an unanswered page, and saves all answers on the last page; the second ("1") is
 * one page. Each returns home, which then asks for the next step.
 */
@RunWith(RobolectricTestRunner.class)
public class SurveyTest {

    @Test
    public void bothQuestionnairesAreAnsweredAndSaved() throws Exception {
        Backend backend = Screens.backend();
        Screens.signedIn(backend, "13800000002");

        CSurveyActivity survey;
        // "Next" before the questions have come (the server answers only once it has the store).
        synchronized (backend.store) {
            survey = open(CSurveyActivity.class);
            click(survey.findViewById(R.id.btn_xia));
        }
        // Polled outside the lock, which lets the backend's answer through; page "1 / 2" below
        // shows the early click did not move on.
        waitFor(() -> Screens.shownWithText(survey.getWindow().getDecorView(), "您目前的身份是？") != null);
        assertEquals("1 / 2", ((TextView) survey.findViewById(R.id.tv_number)).getText().toString());
        click(survey.findViewById(R.id.btn_xia));
        // The toast, with the counter unchanged, shows that an unanswered page blocks Next.
        assertEquals("请完成所有选项", ShadowToast.getTextOfLatestToast());
        assertEquals("1 / 2", ((TextView) survey.findViewById(R.id.tv_number)).getText().toString());

        Screens.tapRow(survey.getWindow().getDecorView(), "学生");
        Screens.tapRow(survey.getWindow().getDecorView(), "周末");
        // Both rows belong to the second question and are stored as two ids.
        Screens.tapRow(survey.getWindow().getDecorView(), "节假日");
        click(survey.findViewById(R.id.btn_xia));
        waitFor(() -> Screens.shownWithText(survey.getWindow().getDecorView(), "您是否有门店工作经验？") != null);
        assertEquals("2 / 2", ((TextView) survey.findViewById(R.id.tv_number)).getText().toString());
        // On the last page the same button reads "完成" and saves the answers.
        assertEquals("完成", ((TextView) survey.findViewById(R.id.btn_xia)).getText().toString());
        Screens.tapRow(survey.getWindow().getDecorView(), "有");
        click(survey.findViewById(R.id.btn_xia));
        assertHomeStarted(survey);

        JSONObject first = backend.store.area("certification").getJSONObject("surveyAnswers").getJSONObject("2").getJSONObject("0");
        // Each question's choices are stored as an array of id strings: one for the single-choice
        // question, two for the multi-choice one.
        assertEquals("[\"1011\"]", first.getJSONArray("101").toJSONString());
        assertEquals("[\"1023\",\"1024\"]", first.getJSONArray("102").toJSONString());
        // After the first questionnaire, pageGoStatus is "0", which routes home to the real-name
        // questionnaire opened next.
        assertEquals("0", backend.store.user("13800000002").getJSONObject("home").getString("pageGoStatus"));

        CRealSurveyActivity real = open(CRealSurveyActivity.class);
        waitFor(() -> Screens.shownWithText(real.getWindow().getDecorView(), "您每周可以工作几天？") != null);
        Screens.tapRow(real.getWindow().getDecorView(), "3-4天");
        Screens.tapRow(real.getWindow().getDecorView(), "服务员");
        Screens.tapRow(real.getWindow().getDecorView(), "咖啡师");
        // The single page has btn_ok instead of a Next button.
        click(real.findViewById(R.id.btn_ok));
        assertHomeStarted(real);

        JSONObject second = backend.store.area("certification").getJSONObject("surveyAnswers").getJSONObject("2").getJSONObject("1");
        assertEquals("[\"2012\"]", second.getJSONArray("201").toJSONString());
        assertEquals("[\"2021\",\"2024\"]", second.getJSONArray("202").toJSONString());
        // After the second questionnaire, pageGoStatus is "1", which starts no further screen.
        assertEquals("1", backend.store.user("13800000002").getJSONObject("home").getString("pageGoStatus"));
    }

    /** Home is brought back, not stacked; a questionnaire already on top is not started again. */
    private static void assertHomeStarted(Activity screen) throws Exception {
        Intent home = Screens.started();
        assertEquals(CHomeActicity.class.getName(), home.getComponent().getClassName());
        // The questionnaire finishes itself after starting home.
        assertEquals(true, screen.isFinishing());
        PackageManager packages = screen.getPackageManager();
        // Launch modes are read from the manifest through PackageManager, so these checks follow
        // the manifest entries, not the activity code.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, packages.getActivityInfo(home.getComponent(), 0).launchMode);
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, packages.getActivityInfo(screen.getComponentName(), 0).launchMode);
    }
}
