/*
 * Shows a confirm dialog with three buttons, a content text and a wheel for picking a reward from
 * 0 to 20 yuan, and reports the tapped button to up to two listeners. Chained setters store texts
 * and listeners in fields, then init binds the views, copies the stored texts onto them and
 * registers the buttons for clicks. The wheel keeps rewardMoney current, and onClick passes it on
 * only for the second cancel button. Texts set after init are not shown, except through
 * setContent, which also writes to an already bound content view.
 */
package com.valnedor.customer.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.valnedor.customer.R;
import com.valnedor.customer.ui.mvvm.api.bean.TransferorAllBean;
import com.valnedor.liblibrary.anotate.BindLayout;
import com.valnedor.liblibrary.ui.dialog.BaseDialog;
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.List;

@BindLayout(R.layout.work_dialog_cancle_use_trans_two)
public class TransShopRepealOrAddialog extends BaseDialog {
    private OnEnsureDialogListener onEnsureDialogListener;
    private OnEnsureListener mListener;
    private String titleStr;
    private String mContentStr;
    private String mLeftBtnStr;
    private String mLeftBtnStr2;
    private String mRightBtnStr;
    protected TextView mTvContent;
    private TextView mTvTitle;
    private TextView mTvEnsure;
    private TextView mTvCancel;
    private TextView mTvCancel2;

    private TransferorAllBean.ListBean transferorAllBean;

    public TransShopRepealOrAddialog(Context context) {
        super(context);
    }


    /**
     * This overload and the next one each keep their own field, so setting one does not clear the
     * other, and both fire on a click.
     */
    public TransShopRepealOrAddialog setSelectedListener(OnEnsureListener listener) {
        mListener = listener;
        return this;
    }

    public TransShopRepealOrAddialog setSelectedListener(OnEnsureDialogListener listener) {
        onEnsureDialogListener = listener;
        return this;
    }


    public TransShopRepealOrAddialog setOnEnsureContentLongListener(OnEnsureContentLongListener onEnsureContentLongListener) {
        this.onEnsureContentLongListener = onEnsureContentLongListener;
        return this;
    }

    @Override
    protected void init() {
        // Views must be bound before initData writes the stored texts and before initEvent
        // registers them for clicks.
        initView();
        initData();
        initEvent();
        setCenter(0.8f);
    }

    private void initEvent() {
        setOnClickListener(mTvCancel);
        setOnClickListener(mTvCancel2);
        setOnClickListener(mTvEnsure);
    }

    @Override
    public void onClick(View v) {
        // Dismissal happens before either listener runs. With canDiss false the dialog stays open,
        // and an OnEnsureDialogListener can close it through the instance it receives.
        if (canDiss){
            dismiss();
        }
        // Codes per button: tv_ensure gives 0, tv_cancel gives 2, and tv_cance2 gives 1 with the
        // wheel's current amount, e.g. "5" after the sixth row was selected. The other two buttons
        // pass an empty string.
        if (mListener != null) {
            switch (v.getId()) {
                case R.id.tv_ensure:
                    mListener.selected(0, "");
                    break;
                case R.id.tv_cancel:
                    mListener.selected(2, "");
                    break;
                case R.id.tv_cance2:
                    mListener.selected(1, rewardMoney);
                    break;
            }
        }

        // isSure is true only for tv_ensure, so both cancel buttons report false.
        if (onEnsureDialogListener != null){
            onEnsureDialogListener.selected(v.getId() == R.id.tv_ensure,this);
        }

    }


    private boolean canDiss = true;

    public TransShopRepealOrAddialog setCanDiss(boolean canDiss){
        this.canDiss = canDiss;
        return this;
    }

    /**
     * The null checks keep the layout's default text for any setter not called before init.
     */
    private void initData() {
        if (mRightBtnStr != null) {
            mTvEnsure.setText(mRightBtnStr);
        }
        if (mLeftBtnStr != null) {
            mTvCancel.setText(mLeftBtnStr);
        }

        if (mLeftBtnStr2 != null) {
            mTvCancel2.setText(mLeftBtnStr2);
        }
        if (titleStr != null) {
            mTvTitle.setText(titleStr);
        }
        if (mContentStr != null) {
            mTvContent.setText(mContentStr);
        }
    }

    /**
     * Starts at "0", which matches the wheel's first row, so a click without scrolling still
     * reports zero.
     */
    private String rewardMoney = "0";

    private void initView() {
        mTvTitle = findViewById(R.id.tv_title);
        mTvContent = findViewById(R.id.tv_content);
        mTvEnsure = findViewById(R.id.tv_ensure);
        mTvCancel = findViewById(R.id.tv_cancel);
        mTvCancel2 = findViewById(R.id.tv_cance2);
        WheelView wheelview = findViewById(R.id.wheelview);
        wheelview.setDividerColor(Color.parseColor("#00A7DC"));
        wheelview.setTextColorCenter(Color.parseColor("#00A7DC"));
        wheelview.setCyclic(false);
        // 奖励金额选项：0 到 20 元
        List<String> mData = new ArrayList<>();
        // Builds 21 rows labelled "0元" to "20元". The row index equals the amount, so
        // onItemSelected can store the index instead of parsing the label.
        for (int i = 0; i < 21; i++) {
            mData.add(i + "元");
        }
        wheelview.setAdapter(new ArrayWheelAdapter(mData));
        wheelview.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                rewardMoney = "" + index;
            }
        });

        mTvContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onEnsureContentLongListener != null) {
                    onEnsureContentLongListener.contentLong();
                }
                // Returning false leaves the long press unconsumed, so the view's other long-press
                // handling still proceeds.
                return false;
            }
        });
    }


    public TransShopRepealOrAddialog setTitle(String title) {
        titleStr = title;
        return this;
    }

    /**
     * content must not be null because its tip is read at once. If the views are already bound the
     * text updates immediately, otherwise initData applies it later.
     */
    public TransShopRepealOrAddialog setContent(TransferorAllBean.ListBean content) {
        this.transferorAllBean = content;
        mContentStr = content.tip;
        if (mTvContent != null) {
            mTvContent.setText(mContentStr);
        }
        return this;
    }

    public TransShopRepealOrAddialog setCancelText(String cancelText) {
        mLeftBtnStr = cancelText;
        return this;
    }

    public TransShopRepealOrAddialog setCancel2Text(String cancelText2) {
        mLeftBtnStr2 = cancelText2;
        return this;
    }

    public TransShopRepealOrAddialog setEnsureText(String ensureText) {
        mRightBtnStr = ensureText;
        return this;
    }

    private OnEnsureContentLongListener onEnsureContentLongListener;

    public interface OnEnsureContentLongListener {
        void contentLong();
    }

    public interface OnEnsureListener {
        void selected(int select, String rewardMoney);
    }

    public interface OnEnsureDialogListener {
        void selected(boolean isSure, TransShopRepealOrAddialog take);
    }
}
