/*
 * Opens home on a fresh backend, switches to the "me" tab and checks the figures it shows from
 * backend data: name, rates, credit, balance and two occupations. It then taps each entry on the
 * same home screen and reads the started activity name right after each tap. The rules and query
 * entries are checked through their intent extras, since both open generic pages. Last, the WeChat
 * manager popup shows the assigned name, and the certificate screen shows its visible title and
 * exactly one entry in ll_zzzs.
 */
package com.valnedor.customer;

import static com.valnedor.customer.Screens.click;
import static com.valnedor.customer.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valnedor.customer.Interface.activity.AdmireShopActivity;
import com.valnedor.customer.Interface.activity.BWalletActivity;
import com.valnedor.customer.Interface.activity.CCreditActivity;
import com.valnedor.customer.Interface.activity.CHomeActicity;
import com.valnedor.customer.Interface.activity.CHousekeeperActivity;
import com.valnedor.customer.Interface.activity.CProfessionalCertificationActivity;
import com.valnedor.customer.Interface.activity.CRecordActivity;
import com.valnedor.customer.Interface.activity.CSettingActivity;
import com.valnedor.customer.Interface.activity.CertificateActivity;
import com.valnedor.customer.Interface.activity.ComplaintProgressActivity;
import com.valnedor.customer.Interface.activity.OrederActivity;
import com.valnedor.customer.Interface.activity.WithdrawalActivity;
import com.valnedor.customer.ui.activity.H5Activity;
import com.valnedor.customer.ui.activity.PdfActivity;
import com.valnedor.customer.ui.activity.ZZZSfActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The "me" tab shows the worker's name, rates, credit, balance and occupations, and each
 * entry opens its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {

    /**
     * The id must belong to a TextView; its text is returned as a String.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void dashboardAndLinks() {
        CHomeActicity home = Screens.home(Screens.backend());
        // The "我的" label is found inside the tab bar, and the click goes to its parent, the tab
        // item that holds it.
        click((View) Screens.withText(home.findViewById(R.id.tabbar), "我的").getParent());
        // The test waits for the nickname to fill in as the sign that the tab's data has arrived;
        // the fields below are read right after it.
        waitFor(() -> "张三".equals(text(home, R.id.tv_nickName)));
        assertEquals("98%", text(home, R.id.haopin));
        assertEquals("2%", text(home, R.id.shichang));
        // Credit: base 80, +2 -3 +5 in the log; balance: the wallet's statement adds up to 587 yuan.
        assertEquals("84", text(home, R.id.sbfen));
        // The balance is shown with two decimals: 587 yuan reads "587.00".
        assertEquals("587.00", text(home, R.id.tv_numberye));
        RecyclerView occupations = home.findViewById(R.id.rcwdrz);
        // The rows count as the list's children, so two bound children means both occupations are
        // shown.
        waitFor(() -> occupations.getChildCount() == 2);
        assertEquals("咖啡师", ((TextView) occupations.getChildAt(0).findViewById(R.id.tvRoomState)).getText().toString());
        assertEquals("收银员", ((TextView) occupations.getChildAt(1).findViewById(R.id.tvRoomState)).getText().toString());
        // Only the second occupation's review state is checked; it reads "已通过".
        assertEquals("已通过", ((TextView) occupations.getChildAt(1).findViewById(R.id.tv_shenghe)).getText().toString());
        click(occupations.getChildAt(0));
        assertEquals(CHousekeeperActivity.class.getName(), Screens.startedName());

        // LinkedHashMap keeps insertion order, so the entries are tapped in the listed order. Both
        // flv and mingxi lead to the credit screen.
        Map<Integer, Class<?>> links = new LinkedHashMap<>();
        links.put(R.id.rv_setting, CSettingActivity.class);
        links.put(R.id.flv, CCreditActivity.class);
        links.put(R.id.mingxi, CCreditActivity.class);
        links.put(R.id.btn_withdrawal, WithdrawalActivity.class);
        links.put(R.id.rc_add_zy, CProfessionalCertificationActivity.class);
        links.put(R.id.rv_zhigongdangan, CRecordActivity.class);
        links.put(R.id.rv_certificate, CertificateActivity.class);
        links.put(R.id.rv_wallet, BWalletActivity.class);
        links.put(R.id.rv_xydp, AdmireShopActivity.class);
        links.put(R.id.rv_qbdd, OrederActivity.class);
        links.put(R.id.rl_ssjd, ComplaintProgressActivity.class);
        for (Map.Entry<Integer, Class<?>> link : links.entrySet()) {
            click(home.findViewById(link.getKey()));
            // The id's resource entry name is the assertion message, so a failure names the view,
            // for example "rv_wallet", instead of a bare integer.
            assertEquals(home.getResources().getResourceEntryName(link.getKey()), link.getValue().getName(), Screens.startedName());
        }
        click(home.findViewById(R.id.tv_xwsz));
        // Screens.started() gives the whole intent, so its extras can be checked as well as its
        // target.
        Intent rules = Screens.started();
        assertEquals(PdfActivity.class.getName(), rules.getComponent().getClassName());
        assertEquals("智工行为守则", rules.getStringExtra("key_title"));
        click(home.findViewById(R.id.tv_chaxunba));
        Intent query = Screens.started();
        assertEquals(H5Activity.class.getName(), query.getComponent().getClassName());
        // The query entry opens H5Activity with the page address passed in key_url.
        assertEquals("https://beian.miit.gov.cn/", query.getStringExtra("key_url"));

        // The WeChat manager: the one the server assigned, in a popup.
        click(home.findViewById(R.id.tv_wxgj));
        // Waits until a dialog holding tv_hit2 exists; the manager's name is then read from that
        // dialog's tv_name.
        waitFor(() -> Screens.dialogWith(R.id.tv_hit2) != null);
        assertEquals("王经理", ((TextView) Screens.dialogWith(R.id.tv_hit2).findViewById(R.id.tv_name)).getText().toString());

        click(home.findViewById(R.id.tv_zzzs));
        ZZZSfActivity certificates = Screens.next(ZZZSfActivity.class);
        TextView title = Screens.withText(certificates.getWindow().getDecorView(), "人力资源及资质证书");
        assertNotNull(title);
        assertEquals(View.VISIBLE, title.getVisibility());
        // The certificate screen lists exactly one certificate in ll_zzzs.
        assertEquals(1, ((ViewGroup) certificates.findViewById(R.id.ll_zzzs)).getChildCount());
    }
}
