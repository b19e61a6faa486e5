/*
 * Adds a non-cancelable progress dialog on top of the base loading view, for progress such as
 * downloads. Each initLoading overload first runs the base setup, then builds a fresh
 * ProgressDialog. One of them must therefore run before showProcessDialog, setProcessToDialog or
 * hideProcessDialog, which all use that dialog. getUpdateBundle supplies a bundle whose message
 * showProcessDialog then shows.
 */
package com.valnedor.liblibrary.ui.loading;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.valnedor.liblibrary.R;
import com.valnedor.liblibrary.ui.dialog.ProgressDialog;
import com.valnedor.liblibrary.utils.LogUtils;
import com.valnedor.liblibrary.utils.ResourceUtils;

public class DialogHelper extends LibLoadingDialogView {
    public static final String PROGRESS_MSG = "progress_msg";
    private ProgressDialog progressDialog;

    /**
     * Builds the bundle to pass to showProcessDialog, with the download_waiting text stored under
     * PROGRESS_MSG.
     */
    public static Bundle getUpdateBundle() {
        Bundle bundle = new Bundle();
        bundle.putString(PROGRESS_MSG, ResourceUtils.getString(R.string.download_waiting));
        return bundle;
    }

    @Override
    public void initLoading(Bundle bundle, Context context) {
        super.initLoading(bundle, context);
        progressDialog = new ProgressDialog(context);
        progressDialog.cancelable(false);
    }

    @Override
    public void initLoading(Bundle bundle, Fragment fragment) {
        super.initLoading(bundle, fragment);
        progressDialog = new ProgressDialog(fragment.getContext());
        progressDialog.cancelable(false);
    }

    @Override
    public void showProcessDialog(Bundle bundle) {
        String tip = bundle.getString(PROGRESS_MSG, "");
        // A missing or empty PROGRESS_MSG falls back to the loading text; for example, an empty
        // Bundle reads "" here and shows that default.
        tip = TextUtils.isEmpty(tip) ? ResourceUtils.getString(R.string.loading) : tip;
        // Resets to 0 so that a reused dialog does not start from the previous value.
        progressDialog.setProgress(0);
        progressDialog.setTip(tip);
        progressDialog.show();
    }

    @Override
    public void setProcessToDialog(Bundle bundle, int value) {
        LogUtils.d("setProcessToDialog ==> " + value);
        progressDialog.setProgress(value);
    }

    @Override
    public void hideProcessDialog(Bundle bundle) {
        progressDialog.dismiss();
    }
}
