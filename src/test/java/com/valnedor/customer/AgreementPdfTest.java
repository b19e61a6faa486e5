/*
 * Opens the login screen and taps the privacy-policy link, then the user-agreement link. Each tap
 * opens a PdfActivity whose page container fills with one view per page: two for the first
 * document, three for the second.
 */
package com.valnedor.customer;

import static com.valnedor.customer.Screens.click;
import static com.valnedor.customer.Screens.next;
import static com.valnedor.customer.Screens.open;
import static com.valnedor.customer.Screens.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import com.valnedor.customer.Interface.activity.CLoginActivity;
import com.valnedor.customer.ui.activity.PdfActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * An agreement link on the login screen opens PdfActivity, which fetches the PDF and shows
 * its pages.
 */
@RunWith(RobolectricTestRunner.class)
public class AgreementPdfTest {

    @Test
    public void agreementShowsPages() {
        // Called for its setup before any screen opens; the returned backend is not needed here.
        Screens.backend();
        CLoginActivity login = open(CLoginActivity.class);
        click(login.findViewById(R.id.tv_register_private));
        PdfActivity pdf = next(PdfActivity.class);
        assertEquals("隐私政策", ((TextView) pdf.findViewById(com.valnedor.liblibrary.R.id.batch_action_title)).getText().toString());
        ViewGroup pages = pdf.findViewById(R.id.ll_pdf_pages);
        waitFor(() -> pages.getChildCount() > 0);
        assertEquals(2, pages.getChildCount());
        click(login.findViewById(R.id.tv_register_protocal));
        ViewGroup userPages = next(PdfActivity.class).findViewById(R.id.ll_pdf_pages);
        // Waiting for exactly three both waits for the second document and checks its page count.
        waitFor(() -> userPages.getChildCount() == 3);
    }
}
