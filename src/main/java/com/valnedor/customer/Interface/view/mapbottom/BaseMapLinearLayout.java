/*
 * Base for the panels shown at the bottom of the map. Each subclass supplies a layout through its
 * annotation, fills in initView, can override initClick, and reports a type constant through
 * getType. The constructor inflates the layout, binds a DelViewModel to the hosting activity and
 * reads the init bean. It then calls initView followed by initClick, so both run before any
 * subclass constructor body or subclass field initializer. initData is called later to refresh the
 * init bean and notify the OnClickToOk listener. req lets subclasses send routed requests through
 * the shared view model.
 */
package com.valnedor.customer.Interface.view.mapbottom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.valnedor.customer.Interface.base.DataCallback;
import com.valnedor.customer.Interface.base.PathRouter;
import com.valnedor.customer.Interface.base.ReqCallback;
import com.valnedor.customer.helper.UserManager;
import com.valnedor.customer.ui.mvvm.api.bean.InitBean;
import com.valnedor.customer.ui.mvvm.user.DelViewModel;
import com.valnedor.liblibrary.anotate.AnotateHelper;
import com.valnedor.liblibrary.click.LibDoubleClickListener;

public abstract class BaseMapLinearLayout extends LinearLayout implements View.OnClickListener {
    protected Context mContext;
    protected OnClickToOk onClickToOk;
    protected InitBean initBean;

    public BaseMapLinearLayout(Context context) {
        this(context, null);
        // Set only after the chained constructors have finished, so it is still null inside
        // initView and initClick, and it is never set when the two- or three-argument constructors
        // are called directly.
        mContext = context;
    }

    public BaseMapLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseMapLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(AnotateHelper.getLayoutId(getClass()), this, true);
        // The context must be a FragmentActivity, otherwise this cast throws.
        delViewModel = DelViewModel.bind((FragmentActivity) context, DelViewModel.class);
        initBean = UserManager.get().getInitBean();
        // Runs before the subclass's own fields are assigned, so a subclass field with an
        // initializer, even one set to null, would overwrite whatever initView stored in it.
        initView(context);
        initClick(context);
    }

    /**
     * 初始化View
     */
    public abstract void initView(Context context);

    /**
     * Every view wired through setOnClickListener shares this one listener, which is built around
     * this view.
     */
    private LibDoubleClickListener libDoubleClickListener = new LibDoubleClickListener(this);


    protected DelViewModel delViewModel;

    protected void initClick(Context context) {
    }

    public void initData() {
        initBean = UserManager.get().getInitBean();
        if (onClickToOk != null) {
            onClickToOk.onInit(this);
        }
    }

    /**
     * 视图的类型
     */
    public abstract int getType();

    /**
     * A missing id makes findViewById return null, which the overload below ignores without error.
     */
    protected void setOnClickListener(int id) {
        View viewById = findViewById(id);
        setOnClickListener(viewById);
    }

    protected void setOnClickListener(View v) {
        if (v == null) {
            return;
        }
        v.setOnClickListener(libDoubleClickListener);
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Values that subclasses return from getType to say which panel is shown.
     */
    public static final int MapUserTypeScreenIconByTimeView_2 = 7;
    public static final int MapdemoView_2 = 8;//演示
    public static final int MapUserToFaceView_2 = 9;//店员二维码
    public static final int MapTransferPiazzaView_2 = 16;//转让大厅
    public static final int MapNearbyShopsView_2 = 17;//附近门店
    public static final int MapWorkingView_2 = 18;

    public static final int MapCheckView = 19;//店员认证 资源认证
    public static final int MapWorkListView_2 = 20;//店员工作列表

    public interface OnClickToOk {
        void onInit(BaseMapLinearLayout baseMapLinearLayout);

        void okClick(BaseMapLinearLayout baseMapLinearLayout);

        void okClickTest(BaseMapLinearLayout baseMapLinearLayout);

    }

    public void setOnClickToOk(OnClickToOk onClickToOk) {
        this.onClickToOk = onClickToOk;
    }

    /**
     * The router picks the request method from the query. The call is queued rather than run
     * inline, and its result reaches dataCallback through a ReqCallback that also carries the
     * method and the target class.
     */
    protected <T> void req(PathRouter pathRouter, JSONObject querys, String path, Class<T> tClass, DataCallback<T> dataCallback) {
        String method = pathRouter.getMethod(querys);
        delViewModel.router(pathRouter.getV(), method, querys, path).enqueue(new ReqCallback<T>(method, dataCallback, tClass));
    }
}
