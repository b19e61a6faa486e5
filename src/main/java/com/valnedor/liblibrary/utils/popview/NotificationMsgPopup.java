/*
 * Shows a message string in a position-based XPopup as wide as the app screen. The constructor
 * only stores the text, and onCreate writes it into the layout's text view.
 */
package com.valnedor.liblibrary.utils.popview;

import android.content.Context;
import android.widget.TextView;

import com.valnedor.liblibrary.R;
import com.blankj.utilcode.util.ScreenUtils;
import com.lxj.xpopup.core.PositionPopupView;

public class NotificationMsgPopup extends PositionPopupView {

    private TextView tvClose;
    String tvmsg;

    public NotificationMsgPopup(Context context,String msg) {
        super(context);
        tvmsg=msg;
    }



    @Override protected int getImplLayoutId() {
        return R.layout.popup_notification_msg;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        tvClose=findViewById(R.id.tvClose);
        // The text is set here rather than in the constructor because the view lookup only finds
        // views once the layout has been inflated.
        tvClose.setText(tvmsg);
    }

    @Override
    protected int getPopupWidth() {
        return ScreenUtils.getAppScreenWidth();
    }
}
