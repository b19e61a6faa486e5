/*
 * Keeps two independent first-time flags through SpUtil, each stored under its own name and key
 * pair, and each read as true until its change method writes false.
 */
package com.valnedor.customer.helper;

import com.valnedor.liblibrary.db.sp.SpUtil;

public class AgreementHelper {
    private static final String AFREEMENT = "agreement";
    private static final String ISFIRST = "is_first";

    public static void changeIsFirst() {
        SpUtil.putBoolean(AFREEMENT, ISFIRST, false);
    }

    public static boolean isFirst() {
        // The default of true means that with nothing stored yet, the app counts as first run.
        return SpUtil.getBoolean(AFREEMENT, ISFIRST, true);
    }

    private static final String AFREEMENT2 = "agreement2";
    private static final String ISFIRST2 = "is_first2";

    public static void changeIsFirst2() {
        SpUtil.putBoolean(AFREEMENT2, ISFIRST2, false);
    }

    public static boolean isFirst2() {
        return SpUtil.getBoolean(AFREEMENT2, ISFIRST2, true);
    }
}
