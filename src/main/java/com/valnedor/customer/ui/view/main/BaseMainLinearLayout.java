/*
 * Base LinearLayout for main-screen panels. Its constructor inflates the layout tied to the
 * concrete subclass, reads the InitBean from UserManager, then calls initView and initClick in
 * that order. Clicks registered through setOnClickListener go through one LibDoubleClickListener
 * built around this view as listener. Hosts set an OnClickToOk; initData reloads the InitBean and
 * reports onInit to it.
 */
package com.valnedor.customer.ui.view.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.valnedor.customer.helper.UserManager;
import com.valnedor.customer.ui.mvvm.api.bean.InitBean;
import com.valnedor.liblibrary.anotate.AnotateHelper;
import com.valnedor.liblibrary.click.LibDoubleClickListener;

public abstract class BaseMainLinearLayout extends LinearLayout implements View.OnClickListener {

    /** 1、用户验证界面 */
    public static final int MainUserAttestationView = 1;
    public static final int MainUserTypeView = 2;
    public static final int UserWorkView = 3;
    /** 4、承保信息 */
    public static final int InsuranceInfo = 4;
    /** 5选择时间 */
    public static final int MainUserTypeViewTimeChoose = 5;
    public static final int MainSummerDetailsView = 6;


    /** 防止双击的 */
    private LibDoubleClickListener libDoubleClickListener;
    protected InitBean initBean;

    public BaseMainLinearLayout(Context context) {
        this(context, null);
    }

    public BaseMainLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseMainLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Created before inflation and initView, so setOnClickListener calls made in initView
        // already have a listener.
        libDoubleClickListener = new LibDoubleClickListener(this);
        // The layout id is looked up from the runtime subclass, for example the @BindLayout value
        // on InsuranceInfoView.
        LayoutInflater.from(context).inflate(AnotateHelper.getLayoutId(getClass()), this, true);
        initBean = UserManager.get().getInitBean();
        // initView and initClick run inside the superclass constructor, before subclass field
        // initializers and constructor bodies. A subclass field given an initializer would
        // overwrite what initView stored, and fields set in the subclass constructor are still
        // null here.
        initView(context);
        initClick(context);
    }

    /**
     * 返回类型 ，标定弹框的类型
     */
    public abstract int getType();

    /**
     * 子类初始化实例化控件
     */
    abstract void initView(Context context);

    protected void initClick(Context context) {
    }

    /**
     * Re-reads the InitBean, which may have changed since construction, and notifies only when a
     * listener is set.
     */
    public void initData() {
        initBean = UserManager.get().getInitBean();
        if (onClickToOk != null) {
            onClickToOk.onInit(this);
        }
    }

    @Override
    public void onClick(View v) {

    }

    protected void setOnClickListener(int id) {
        // A missing id gives null, which the overload below ignores.
        setOnClickListener((View) findViewById(id));
    }

    protected void setOnClickListener(View view) {
        if (view == null) {
            return;
        }
        view.setOnClickListener(libDoubleClickListener);
    }


    /**
     * Callbacks a panel uses to report to its host.
     */
    public interface OnClickToOk {
        /** 子类点确定然后通知 */
        void okClick(BaseMainLinearLayout baseMainLinearLayout);

        void okClickTest(BaseMainLinearLayout baseMainLinearLayout);

        void onInit(BaseMainLinearLayout baseMainLinearLayout);
    }

    protected BaseMainLinearLayout.OnClickToOk onClickToOk;

    public void setOnClickToOk(BaseMainLinearLayout.OnClickToOk onClickToOk) {
        this.onClickToOk = onClickToOk;
    }
}
