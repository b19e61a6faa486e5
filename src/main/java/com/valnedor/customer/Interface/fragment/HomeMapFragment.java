/*
 * Runs the customer home screen: a map of nearby shop markers with three bottom sheets (home, shop
 * detail and current work) that take turns being visible. Marker data comes from getIconList,
 * which turns the server list into ShopBean objects and hands them to addMark. Tapping a marker
 * either redraws its info window or loads shop details through getCompDetail. Most sheet switching
 * goes through showDrawr, driven by the "open_work_drawer" event with values "0" (work), "1"
 * (home) and "2" (shop), which many listeners here post. The work sheet is filled by workState and
 * kept current by timeChange ticks and socketType messages, while shared fields such as
 * jobItemsDTO, mJobsSynopsisBean and currentMarker carry the current selection between these
 * callbacks.
 */
package com.valnedor.customer.Interface.fragment;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.valnedor.customer.Interface.activity.CShopCalendarActivity;
import com.valnedor.customer.Interface.activity.SaoyiSaoActivity;
import com.valnedor.customer.Interface.adapter.JobItemAdapter;
import com.valnedor.customer.Interface.adapter.Job_GraListAdapter;
import com.valnedor.customer.Interface.base.DataCallback;
import com.valnedor.customer.Interface.base.PathRouter;
import com.valnedor.customer.Interface.dialog.LocationSearchPopup;
import com.valnedor.customer.Interface.dialog.WorkScorePopup;
import com.valnedor.customer.Interface.fragment.base.IBaseFragment;
import com.valnedor.customer.Interface.view.ObserverMapDrawManager;
import com.valnedor.customer.MapUtil;
import com.valnedor.customer.R;
import com.valnedor.customer.helper.HomeMeanager;
import com.valnedor.customer.ui.activity.NaviActivity;
import com.valnedor.customer.ui.activity.H5Activity;
import com.valnedor.customer.ui.dialog.EnsureDialog;
import com.valnedor.customer.ui.dialog.NaviChooseDialog;
import com.valnedor.customer.ui.dialog.PhoneDialog;
import com.valnedor.customer.ui.mvvm.api.bean.BaseBean;
import com.valnedor.customer.ui.mvvm.api.bean.CHomeData;
import com.valnedor.customer.ui.mvvm.api.bean.HomeIconBean;
import com.valnedor.customer.ui.mvvm.api.bean.JobEvalBean;
import com.valnedor.customer.ui.mvvm.api.bean.JobItemBean;
import com.valnedor.customer.ui.mvvm.api.bean.JobsSynopsisBean;
import com.valnedor.customer.ui.mvvm.api.bean.ScanBBean;
import com.valnedor.customer.ui.mvvm.user.Constant;
import com.valnedor.customer.ui.service.SocketCallback;
import com.valnedor.customer.ui.service.SocketHelper;
import com.valnedor.customer.ui.service.time.TimeCallback;
import com.valnedor.customer.ui.service.time.TimeHelper;
import com.valnedor.customer.ui.service.time.TimeService;
import com.valnedor.customer.utils.MWXUtils;
import com.valnedor.customer.utils.QRCodeUtil;
import com.valnedor.customer.utils.gaode.GaoDeBottomSheetBehavior;
import com.valnedor.customer.utils.gaode.MyBottomSheetBehavior;
import com.valnedor.customer.utils.gaode.WorkBottomSheetBehavior;
import com.valnedor.imageloader.ImageLoadProcessInterface;
import com.valnedor.imageloader.ImageLoader;
import com.valnedor.liblibrary.adapter.recycler.OnItemClickListener;
import com.valnedor.liblibrary.adapter.recycler.RvBaseAdapter;
import com.valnedor.liblibrary.anotate.BindLayout;
import com.valnedor.liblibrary.helper.AppHelper;
import com.valnedor.liblibrary.helper.ui.UiHelper;
import com.valnedor.liblibrary.helper.view_anim.ViewAnimScaleHelper;
import com.valnedor.liblibrary.ui.rating.ScaleRatingBar;
import com.valnedor.liblibrary.utils.ToastUtils;
import com.valnedor.liblibrary.utils.popview.NotificationMsgPopup;
import com.valnedor.map.MapSearchLocationToLatLng;
import com.valnedor.map.OnLocationSerchCallback;
import com.valnedor.map.OnMapInitCallback;
import com.valnedor.map.OnMarkerClickCallback;
import com.valnedor.map.bean.PoiSerchBean;
import com.valnedor.map.bean.ShopBean;
import com.valnedor.map.bean.ShopIconBean;
import com.valnedor.map.view.CustomMyLocationView;
import com.valnedor.map.view.LocationSearchView;
import com.blankj.utilcode.util.PermissionUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lib.pay.um.MobclickHelper;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.permissionx.guolindev.PermissionX;
import com.superluo.textbannerlibrary.TextBannerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The fragment implements the location search, time tick and socket callbacks itself, so mapIml,
 * TimeHelper and SocketHelper call straight back into it. Registration happens in initClick,
 * onResume or showDrawr and is undone in onPause, showDrawr or onDestroy.
 */
@BindLayout(R.layout.a_fragment_home_map)
public class HomeMapFragment extends IBaseFragment implements OnLocationSerchCallback, TimeCallback, SocketCallback {

    /**
     * Wraps the map view and is the entry point for locating (startLocation), moving the camera,
     * adding and clearing shop markers, and reporting search results back through the callbacks
     * set in initClick.
     */
    private MapSearchLocationToLatLng mapIml;
    private MapView mMap;
    private AMap aMap = null;
    /**
     * Shops currently drawn as markers. addMark replaces it only when a new list differs, and the
     * info window adapter looks shops up in it by markerId, so it has to match what is on the map.
     */
    private List<ShopBean> mMarkList = new ArrayList<>();
    private RelativeLayout rl_head_title, rl_lb;
    /**
     * The three bottom sheets. Several callbacks read their visibility to decide what a map tap, a
     * back press or a hidden sheet should do next.
     */
    private ViewGroup JobDrawer, WorkDrawer, HomeDrawer;
    private ObserverMapDrawManager mainDrawManager;
    private CustomMyLocationView pmvMap;
    private TextView tvAddress;
    private EditText ed_head_search;
    private ImageView iv_head_sys, image_hend_0, image_hend_1, image_hend_2, iv_work_erweeimaCode, iv_work_phone, dingwei, iv_work_wydd;
    private TextView tv_compWay, tv_work_ygz, tv_work_arriveTime, tv_work_showFromTime, tv_work_workTimeLong, tvBxian, tv_work_daka, tv_work_yjjs, tv_work_compName, tv_work_occName, tv_work_jobStatusDesc, tv_work_bName, tv_work_cSalaryStr, tv_work_jssj;
    private RecyclerView rv_workitem;
    private RelativeLayout rcl_bootm_0, rcl_bootm_1, rcl_bootm_2, rcl_bootm_3, rcl_bootm_4, rv_work_jssj, rv_work_kssj, rv_work_ddsj, rv_work_gzsc, rv_work_dksj, rv_work_yjjssj, rv_work_ygz, rv_work_sr, rv_work_shuang;
    private LinearLayout lv_work_zgm, ll_work_gwzt, ll_pingjia;
    public TextBannerView tvHeadDes;
    private ImageView ivBxian, iv_comp_img, iv_job_close;
    private Button btn_saoyisao;

    private JobItemAdapter jobItemAdapter;
    /**
     * The job last chosen in the work list. It starts as an empty object so it is never null. The
     * phone, navigation, arrival, rating and timer code all read from it.
     */
    private JobItemBean.JobItemsDTO jobItemsDTO = new JobItemBean.JobItemsDTO();
    private LocationSearchView locationSearchView;//搜索地址界面

    /**
     * One info window view, inflated on first use and reused for every marker; render resets all
     * its parts each time.
     */
    private View infoWindow = null; //自定义infoWindow.
    private TextView tv_job_tag, tv_job_address, tv_job_compName, tv_job_foodType, tv_job_distance, tv_job_score;
    private ScaleRatingBar scale_rating_bar;
    private RecyclerView rv_job;
    private Job_GraListAdapter job_graListAdapter;
    private MyBottomSheetBehavior behaviorJob;
    private WorkBottomSheetBehavior behaviorWork;
    private GaoDeBottomSheetBehavior behaviorHome;

    /**
     * Counter that throttles icon refreshes in searchEnd: a refresh runs each time it reaches 3,
     * and it then restarts at 0. The timer in runnable sets it to 2 so the next searchEnd call
     * reaches 3 and reloads.
     */
    private int pls = 1;
    /**
     * Link opened by the insurance text. workState sets it only when tipInsurance is not empty.
     */
    private String tipInsuranceUrl;
    /**
     * Shop detail from the last getCompDetail reply, read by initjobView and by the "job_bootm"
     * actions.
     */
    private JobsSynopsisBean mJobsSynopsisBean = new JobsSynopsisBean();


    /**
     * Marker tapped most recently. It is kept so its info window can be hidden on the next map
     * tap, marker tap or icon reload.
     */
    private Marker currentMarker;
    /**
     * Bound to the looper of the thread that creates the fragment, so runnable runs on that
     * thread.
     */
    private Handler dWhandler = new Handler();
    // 创建一个Runnable对象
    private Runnable runnable = new Runnable() {
        // Once started it repeats every 30000 ms. It sets pls to 2 so the next searchEnd reaches 3
        // and reloads the icons, then asks for a fresh location. showDrawr starts it only for the
        // work sheet, and every showDrawr call and onDestroy remove it.
        public void run() {
            pls = 2;
            // 在这里执行你想定时执行的操作
            mapIml.startLocation(true);
            // 设置定时任务再次执行
            dWhandler.postDelayed(this, 30000);//时间毫秒
        }
    };
    /**
     * Pattern that salaryFromTime must follow for timeChange. Any other shape makes parse throw
     * ParseException, which timeChange catches.
     */
    private SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Binds views and sets up the map and the three sheets. initMap runs before the sheets are
     * bound, and its listeners read HomeDrawer, JobDrawer and WorkDrawer. This works because the
     * listeners only fire on user taps, after this method has returned.
     */
    @Override
    protected void initView() {
        super.initView();
        initHead();

        tvAddress = findViewById(R.id.tvAddress);
        pmvMap = findViewById(R.id.pmvMap);
        initMap();

        // The bottom tabs call this manager's show methods, and each boolean result decides
        // whether that tab's icon is shown as active. It needs behaviorHome, which is passed in
        // below.
        mainDrawManager = new ObserverMapDrawManager(mContext, findViewById(R.id.drawerContent));

        //抽屉
        HomeDrawer = findViewById(R.id.bottom_sheet);
        // The bottom tabs sit inside the home sheet, so they are bound before its behavior is
        // created.
        initBottomView();

        behaviorHome = GaoDeBottomSheetBehavior.from(HomeDrawer);
        mainDrawManager.setbehavior(behaviorHome);
        behaviorHome.setBottomSheetCallback(new GaoDeBottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Any settle into collapsed or half-expanded is pushed straight back to expanded,
                // so the user cannot leave the home sheet partly open by dragging.
                if (newState == BottomSheetBehavior.STATE_COLLAPSED || newState == BottomSheetBehavior.STATE_HALF_EXPANDED) {
                    behaviorHome.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }

        });
        // Starts the home sheet on its working view.
        mainDrawManager.showWorkingView();

        initJobD();
        initWorkD();
        // Starts TimeService only if it is not already running. The check matches by a class-name
        // string, so that string must stay equal to TimeService's full name if the class moves.
        if (!AppHelper.isServiceRunning(mContext, "com.valnedor.customer.ui.service.time.TimeService")) {
            mContext.startService(new Intent(mContext, TimeService.class));
        }
    }

    private void initHead() {
        iv_head_sys = findViewById(R.id.iv_head_sys);
        rl_head_title = findViewById(R.id.rl_head_title);
        ed_head_search = findViewById(R.id.ed_head_search);
        ed_head_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The header is GONE while head_title_hide has slid it away, so taps on its hidden
                // field are ignored.
                if (rl_head_title.getVisibility() == View.GONE)
                    return;
                // Opens the search popup seeded with the current text. Picking a result only moves
                // the camera to the chosen point.
                new XPopup.Builder(_mActivity)
                        .dismissOnTouchOutside(false)
                        .isViewMode(true)
                        .isRequestFocus(false)
                        .positionByWindowCenter(true)
                        .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
                        .asCustom(new LocationSearchPopup(_mActivity, ed_head_search.getText().toString(), new LocationSearchPopup.OnLocationSearchCallback() {
                            @Override
                            public void onPoiClick(PoiSerchBean data) {
                                mapIml.changeCamera(data.latitude, data.longitude);
                            }

                            @Override
                            public void onCancle() {

                            }
                        })).show();
            }
        });
        iv_head_sys.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the scanner with request code 100, the same code that the scan button uses
                // after its camera check.
                UiHelper.with(_mActivity).setCode(100).startActivity(SaoyiSaoActivity.class);
            }
        });

    }

    //初始化
    private void initJobD() {
        // Binds the shop detail sheet. Its image row scrolls sideways and starts with no data
        // until initjobView fills it.
        tv_job_tag = (TextView) findViewById(R.id.tv_job_tag);
        scale_rating_bar = (ScaleRatingBar) findViewById(R.id.scale_rating_bar);
        tv_job_distance = (TextView) findViewById(R.id.tv_job_distance);
        tv_job_compName = (TextView) findViewById(R.id.tv_job_compName);
        tv_job_foodType = (TextView) findViewById(R.id.tv_job_foodType);
        tv_job_score = (TextView) findViewById(R.id.tv_job_score);
        tv_job_address = (TextView) findViewById(R.id.tv_job_address);

        rv_job = (RecyclerView) findViewById(R.id.rv_job);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_job.setLayoutManager(linearLayoutManager);
        job_graListAdapter = new Job_GraListAdapter(mContext, null);
        rv_job.setAdapter(job_graListAdapter);
        //关闭
        iv_job_close = (ImageView) findViewById(R.id.iv_job_close);
        //出现显示
        JobDrawer = findViewById(R.id.ll_item);
        // The sheet starts hidden; only showDrawr("2") makes it visible.
        JobDrawer.setVisibility(View.GONE);
        behaviorJob = MyBottomSheetBehavior.from(JobDrawer);
        behaviorJob.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // When this sheet has just hidden and neither the work sheet nor this sheet is
                // visible, the home sheet is brought back by posting "1".
                if (WorkDrawer.getVisibility() != View.VISIBLE && JobDrawer.getVisibility() != View.VISIBLE
                        && newState == BottomSheetBehavior.STATE_HIDDEN) {
                    LiveEventBus.get("open_work_drawer").post("1");
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                // Any drag snaps the state back to collapsed.
                behaviorJob.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }

        });
        iv_job_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing the sheet returns to the home sheet.
                LiveEventBus.get("open_work_drawer").post("1");
            }
        });
    }

    //初始化WorkD
    private void initWorkD() {
        // Binds the work sheet, whose views are filled by showWorkcheckedView and workState.
        // Clicks on tvBxian, ll_pingjia, iv_work_wydd, btn_saoyisao, iv_work_phone and dingwei go
        // to onClick.
        rl_lb = findViewById(R.id.rl_lb);
        ivBxian = findViewById(R.id.iv_baoxianicon);
        tvBxian = findViewById(R.id.tvBxian);
        tvBxian.setOnClickListener(this);
        tvHeadDes = (TextBannerView) findViewById(R.id.tvHeadDes);


        rv_work_jssj = findViewById(R.id.rv_work_jssj);//结束时间
        rv_work_kssj = findViewById(R.id.rv_work_kssj);//开始时间
        rv_work_ddsj = findViewById(R.id.rv_work_ddsj);//预计到达
        rv_work_gzsc = findViewById(R.id.rv_work_gzsc);//工作时长
        rv_work_dksj = findViewById(R.id.rv_work_dksj);//打卡时间
        rv_work_yjjssj = findViewById(R.id.rv_work_yjjssj);//预计结束
        rv_work_ygz = findViewById(R.id.rv_work_ygz);//已工作
        rv_work_sr = findViewById(R.id.rv_work_sr); //收入XX元
        lv_work_zgm = findViewById(R.id.lv_work_zgm); //操作信息（导航到店 扫码打卡 扫码签退）
        rv_work_shuang = findViewById(R.id.rv_work_shuang); //双人提示框
        ll_work_gwzt = findViewById(R.id.ll_work_gwzt); //岗位暂停
        ll_pingjia = findViewById(R.id.ll_pingjia); //评价
        ll_pingjia.setOnClickListener(this);
        //
        iv_work_erweeimaCode = findViewById(R.id.iv_work_erweeimaCode);
        iv_work_phone = findViewById(R.id.iv_work_phone);
        dingwei = findViewById(R.id.dingwei);
        iv_work_wydd = findViewById(R.id.iv_work_wydd);
        iv_work_wydd.setOnClickListener(this);
        tv_work_ygz = findViewById(R.id.tv_work_ygz);
        //
        btn_saoyisao = (Button) findViewById(R.id.btn_saoyisao);
        btn_saoyisao.setOnClickListener(this);
        tv_work_cSalaryStr = findViewById(R.id.tv_work_cSalaryStr);
        tv_work_jssj = findViewById(R.id.tv_work_jssj);
        tv_work_yjjs = findViewById(R.id.tv_work_yjjs);
        tv_work_daka = findViewById(R.id.tv_work_daka);
        tv_work_workTimeLong = findViewById(R.id.tv_work_workTimeLong); //工作时长
        tv_work_showFromTime = findViewById(R.id.tv_work_showFromTime);//开始时间
        tv_work_arriveTime = findViewById(R.id.tv_work_arriveTime);//预计到达
        tv_compWay = findViewById(R.id.tv_compWay); //人脸识别/扫码组队
        tv_work_bName = findViewById(R.id.tv_work_bName); //求职方岗位名称
        tv_work_occName = findViewById(R.id.tv_work_occName); //匹配职位
        tv_work_jobStatusDesc = findViewById(R.id.tv_work_jobStatusDesc); //工作状态
        tv_work_compName = findViewById(R.id.tv_compName); //公司名称
        iv_comp_img = (ImageView) findViewById(R.id.iv_comp_img); //公司LOGO
        rv_workitem = findViewById(R.id.rv_workitem);//item列表
        //初始化WORK列表数据
        rv_workitem.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        // Tapping a job card makes that job the selection and refills the sheet with its data.
        jobItemAdapter = new JobItemAdapter(mContext, new OnItemClickListener<JobItemBean.JobItemsDTO>() {
            @Override
            public void itemClick(JobItemBean.JobItemsDTO data, int position, View view, RvBaseAdapter adapter) {
                showWorkcheckedView(data);
            }
        });
        rv_workitem.setAdapter(jobItemAdapter);


        //工作抽屉
        WorkDrawer = findViewById(R.id.ll_work);
        // Hidden at start; showDrawr("0") shows it.
        WorkDrawer.setVisibility(View.GONE);
        behaviorWork = WorkBottomSheetBehavior.from(WorkDrawer);
        behaviorWork.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // While the shop sheet is visible, hiding this sheet must not reopen the home
                // sheet, because showDrawr("2") hides this sheet itself on the way to the shop
                // view.
                if (JobDrawer.getVisibility() == View.VISIBLE) return;
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    LiveEventBus.get("open_work_drawer").post("1");
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }

        });
        // A second close button, held in a local variable, also returns to the home sheet.
        ImageView iv_job_close = (ImageView) findViewById(R.id.iv_job_closework);
        iv_job_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LiveEventBus.get("open_work_drawer").post("1");

            }
        });
        //打电话
        iv_work_phone.setOnClickListener(this);
        //导航
        dingwei.setOnClickListener(this);
    }

    //工作列表点击方法
    private void showWorkcheckedView(JobItemBean.JobItemsDTO data) {

        // Stores the job as the selection first, so the phone, navigation, arrival, rating and
        // timer code read this job from now on.
        jobItemsDTO = data;
        //公司头像
        ImageLoader.with(iv_comp_img).setRadius(20).setScaleType(ImageView.ScaleType.CENTER_CROP).into(data.headUrl);
        //公司名称
        tv_work_compName.setText(data.compName);
        //工作状态
        tv_work_jobStatusDesc.setText(data.jobStatusDesc);
        //匹配岗位
        tv_work_occName.setText("匹配职位:" + data.occName);
        //求职岗位名称
        tv_work_bName.setText(data.bName);
        //人脸识别/扫码组队
        if (data.supportBQrCode) {
            tv_compWay.setVisibility(View.VISIBLE);
        } else {
            tv_compWay.setVisibility(View.INVISIBLE);
        }
        //预计到达
        tv_work_arriveTime.setText(data.arriveTime);
        //开始时间
        tv_work_showFromTime.setText(data.showFromTime);
        //工作时长
        tv_work_workTimeLong.setText(data.workTimeLong);
        //打卡时间
        tv_work_daka.setText(data.showFromTime);
        //预计结束时间
        tv_work_yjjs.setText(data.showToTime);
        //结束时间
        tv_work_jssj.setText(data.showToTime);
        //收入显示
        tv_work_cSalaryStr.setText(data.cSalaryStr);
        //生成二维码
        iv_work_erweeimaCode.setImageBitmap(QRCodeUtil.createQRCode(JSONObject.toJSONString(data.qrCodeData)));

        // The rating entry appears only for status "7" and is hidden for every other code.
        if (data.jobStatusCode.equals("7")) {
            ll_pingjia.setVisibility(View.VISIBLE);
        } else {
            ll_pingjia.setVisibility(View.GONE);
        }
        //jobStatusCode
        switch (data.jobStatusCode) {
            // Each case sets the time, income, action and status rows for one status code. For "1"
            // and "4" the action row is hidden and the status block is shown instead.
            case "1":
            case "4": ///在岗暂停
                //预计到达
                rv_work_ddsj.setVisibility(View.GONE);
                //开始时间
                rv_work_kssj.setVisibility(View.VISIBLE);
                //结束时间
                rv_work_jssj.setVisibility(View.GONE);
                //工作时长
                rv_work_gzsc.setVisibility(View.VISIBLE);
                //打卡时间
                rv_work_dksj.setVisibility(View.GONE);
                //预计结束时间
                rv_work_yjjssj.setVisibility(View.GONE);
                //已工作时长
                rv_work_ygz.setVisibility(View.GONE);
                //收入
                rv_work_sr.setVisibility(View.GONE);
                //显示第一行操作信息
                lv_work_zgm.setVisibility(View.GONE);
                //总岗位状态
                ll_work_gwzt.setVisibility(View.VISIBLE);
                break;
            // "5", "5.2" and the later "5.1" case give the same layout: expected arrival, start
            // time, work length and the action row.
            case "5":
            case "5.2":
                //预计到达
                rv_work_ddsj.setVisibility(View.VISIBLE);
                //开始时间
                rv_work_kssj.setVisibility(View.VISIBLE);
                //结束时间
                rv_work_jssj.setVisibility(View.GONE);
                //工作时长
                rv_work_gzsc.setVisibility(View.VISIBLE);
                //打卡时间
                rv_work_dksj.setVisibility(View.GONE);
                //预计结束时间
                rv_work_yjjssj.setVisibility(View.GONE);
                //已工作时长
                rv_work_ygz.setVisibility(View.GONE);
                //收入
                rv_work_sr.setVisibility(View.GONE);
                //显示第一行操作信息
                lv_work_zgm.setVisibility(View.VISIBLE);
                //双人操作
                if (data.supportBQrCode) {
                    rv_work_shuang.setVisibility(View.VISIBLE);
                } else {
                    rv_work_shuang.setVisibility(View.GONE);
                }
                //总岗位状态
                ll_work_gwzt.setVisibility(View.GONE);


                break;
            // For "6" only the clock-in, expected end and worked-time rows show, plus the action
            // row. timeChange then keeps tv_work_ygz counting.
            case "6":
                //预计到达
                rv_work_ddsj.setVisibility(View.GONE);
                //开始时间
                rv_work_kssj.setVisibility(View.GONE);
                //结束时间
                rv_work_jssj.setVisibility(View.GONE);
                //工作时长
                rv_work_gzsc.setVisibility(View.GONE);
                //打卡时间
                rv_work_dksj.setVisibility(View.VISIBLE);
                //预计结束时间
                rv_work_yjjssj.setVisibility(View.VISIBLE);
                //已工作时长
                rv_work_ygz.setVisibility(View.VISIBLE);
                //收入
                rv_work_sr.setVisibility(View.GONE);
                //显示第一行操作信息
                lv_work_zgm.setVisibility(View.VISIBLE);
                //双人操作
                if (data.supportBQrCode) {
                    rv_work_shuang.setVisibility(View.VISIBLE);
                } else {
                    rv_work_shuang.setVisibility(View.GONE);
                }
                //总岗位状态
                ll_work_gwzt.setVisibility(View.GONE);
                break;
            // "7" adds the income row and shows start, end and length. The rating entry set above
            // is visible for this status too.
            case "7":
                //预计到达
                rv_work_ddsj.setVisibility(View.GONE);
                //开始时间
                rv_work_kssj.setVisibility(View.VISIBLE);
                //结束时间
                rv_work_jssj.setVisibility(View.VISIBLE);
                //工作时长
                rv_work_gzsc.setVisibility(View.VISIBLE);
                //打卡时间
                rv_work_dksj.setVisibility(View.GONE);
                //预计结束时间
                rv_work_yjjssj.setVisibility(View.GONE);
                //已工作时长
                rv_work_ygz.setVisibility(View.GONE);
                //收入
                rv_work_sr.setVisibility(View.VISIBLE);
                //显示第一行操作信息
                lv_work_zgm.setVisibility(View.GONE);
                //双人操作
                if (data.supportBQrCode) {
                    rv_work_shuang.setVisibility(View.VISIBLE);
                } else {
                    rv_work_shuang.setVisibility(View.GONE);
                }
                //总岗位状态
                ll_work_gwzt.setVisibility(View.GONE);
                break;
            // "-1" gives the same layout as "7", except that the income row stays hidden.
            case "-1":
                //预计到达
                rv_work_ddsj.setVisibility(View.GONE);
                //开始时间
                rv_work_kssj.setVisibility(View.VISIBLE);
                //结束时间
                rv_work_jssj.setVisibility(View.VISIBLE);
                //工作时长
                rv_work_gzsc.setVisibility(View.VISIBLE);
                //打卡时间
                rv_work_dksj.setVisibility(View.GONE);
                //预计结束时间
                rv_work_yjjssj.setVisibility(View.GONE);
                //已工作时长
                rv_work_ygz.setVisibility(View.GONE);
                //收入
                rv_work_sr.setVisibility(View.GONE);
                //显示第一行操作信息
                lv_work_zgm.setVisibility(View.GONE);
                //双人操作
                if (data.supportBQrCode) {
                    rv_work_shuang.setVisibility(View.VISIBLE);
                } else {
                    rv_work_shuang.setVisibility(View.GONE);
                }
                //总岗位状态
                ll_work_gwzt.setVisibility(View.GONE);
                break;
            case "5.1":
                //预计到达
                rv_work_ddsj.setVisibility(View.VISIBLE);
                //开始时间
                rv_work_kssj.setVisibility(View.VISIBLE);
                //结束时间
                rv_work_jssj.setVisibility(View.GONE);
                //工作时长
                rv_work_gzsc.setVisibility(View.VISIBLE);
                //打卡时间
                rv_work_dksj.setVisibility(View.GONE);
                //预计结束时间
                rv_work_yjjssj.setVisibility(View.GONE);
                //已工作时长
                rv_work_ygz.setVisibility(View.GONE);
                //收入
                rv_work_sr.setVisibility(View.GONE);
                //显示第一行操作信息
                lv_work_zgm.setVisibility(View.VISIBLE);
                //双人操作
                if (data.supportBQrCode) {
                    rv_work_shuang.setVisibility(View.VISIBLE);
                } else {
                    rv_work_shuang.setVisibility(View.GONE);
                }
                //总岗位状态
                ll_work_gwzt.setVisibility(View.GONE);

                break;
            // Any other code hides every time row and the action row.
            default:
                //预计到达
                rv_work_ddsj.setVisibility(View.GONE);
                //开始时间
                rv_work_kssj.setVisibility(View.GONE);
                //结束时间
                rv_work_jssj.setVisibility(View.GONE);
                //工作时长
                rv_work_gzsc.setVisibility(View.GONE);
                //打卡时间
                rv_work_dksj.setVisibility(View.GONE);
                //预计结束时间
                rv_work_yjjssj.setVisibility(View.GONE);
                //已工作时长
                rv_work_ygz.setVisibility(View.GONE);
                //收入
                rv_work_sr.setVisibility(View.GONE);
                //显示第一行操作信息
                lv_work_zgm.setVisibility(View.GONE);
                //双人操作
                if (data.supportBQrCode) {
                    rv_work_shuang.setVisibility(View.VISIBLE);
                } else {
                    rv_work_shuang.setVisibility(View.GONE);
                }
                //总岗位状态
                ll_work_gwzt.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Creates the map wrapper, then sets up the map's tap handling and its custom info window.
     */
    private void initMap() {
        mMap = (MapView) findViewById(R.id.map);
        mapIml = new MapSearchLocationToLatLng(mMap, _mActivity);
        aMap = mMap.getMap();
        aMap.showIndoorMap(true);
        //地图点击事件监听器
        aMap.addOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // A first tap only closes an open info window and goes no further.
                if (currentMarker != null) {
                    if (currentMarker.isInfoWindowShown()) {
                        currentMarker.hideInfoWindow();
                        return;
                    }
                }
                // When the home sheet is up, a tap clears the screen: the header slides away and
                // all sheets hide, leaving only the map. When the home sheet is down, the tap
                // posts "1", which restores both the home sheet and the header.
                if (HomeDrawer.getVisibility() == View.VISIBLE) {
                    head_title_hide(true);
                    behaviorHome.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    HomeDrawer.setVisibility(View.GONE);
                    JobDrawer.setVisibility(View.GONE);
                    WorkDrawer.setVisibility(View.GONE);
                } else {
                    LiveEventBus.get("open_work_drawer").post("1");
                }
            }
        });
        //自定义Marker的infoWindow层.
        aMap.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                // Finds the shop whose markerId equals the marker's period. addMark numbers shops
                // 1, 2, 3 and so on.
                ShopBean data = getShopBeanByMarkerId(mMarkList, marker.getPeriod());
                if (data == null) {
                    return null;
                }
                // Inflated once and reused, so render has to reset every part it shows.
                if (infoWindow == null) {
                    infoWindow = LayoutInflater.from(mContext).inflate(
                            R.layout.amap_infoblick_icon_window, null);
                }
                render(data, infoWindow, marker);
                return infoWindow;
            }

            @Override
            public View getInfoContents(Marker marker) {
                return null;
            }
        });

    }

    //获取当前点击的商家数据
    private ShopBean getShopBeanByMarkerId(List<ShopBean> mark_list, int markerId) {
        // Linear scan that returns the first shop with a matching markerId, or null when none
        // matches.
        for (ShopBean shopBean : mark_list) {
            if (shopBean.markerId == markerId) {
                return shopBean;
            }
        }
        return null;
    }

    //数据赋值显示
    private void render(ShopBean shopBean, View infoWindow, Marker marker) {
        TextView tv_comp_tip = infoWindow.findViewById(R.id.tv_comp_tip);
        TextView tv_compname = infoWindow.findViewById(R.id.tv_compname);
        TextView tv_compdesc = infoWindow.findViewById(R.id.tv_compdesc);
        TextView tv_qingqiu = infoWindow.findViewById(R.id.tv_qingqiu);
        // All four parts start hidden, so a shop whose blackIcon is false gets an empty window.
        tv_comp_tip.setVisibility(View.GONE);
        tv_compname.setVisibility(View.GONE);
        tv_compdesc.setVisibility(View.GONE);
        tv_qingqiu.setVisibility(View.GONE);

        // The id is captured once as text for the remind button listener below.
        String finalCompId = shopBean.id.toString();
        //如果当前没有商家需求，则展示气泡
        if (shopBean.blackIcon) {
            tv_comp_tip.setVisibility(View.VISIBLE);
            tv_compname.setVisibility(View.GONE);
            tv_compdesc.setVisibility(View.GONE);
            tv_qingqiu.setVisibility(View.GONE);
            tv_comp_tip.setText(shopBean.bubbleTip);
            if (shopBean.canNotify) {
                tv_comp_tip.setVisibility(View.GONE);
                tv_compname.setVisibility(View.VISIBLE);
                tv_compdesc.setVisibility(View.VISIBLE);
                tv_qingqiu.setVisibility(View.VISIBLE);
                tv_compname.setText(shopBean.compName);
                tv_compdesc.setText(shopBean.bubbleTip);
            }
        }
        // Set on every render because the view is shared. It binds this shop's id and marker,
        // replacing the previous shop's.
        tv_qingqiu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyBMakeOrder(finalCompId, marker);
            }
        });
    }

    //提醒商家发单
    private void notifyBMakeOrder(String compId, Marker marker) {
        // Asks the server to remind the shop. Only code 0 confirms with a toast and closes the
        // window. The double-brace JSONObject is an anonymous subclass that fills itself in its
        // initializer.
        req(PathRouter.cJob_notifyBMakeOrder, new JSONObject() {{
            put("compId", compId);
        }}, null, BaseBean.class, new DataCallback<BaseBean>() {
            @Override
            public void basebean(BaseBean basebean) {
                super.basebean(basebean);
                if (basebean.code == 0) {
                    ToastUtils.showShortToast("提醒成功!");
                    marker.hideInfoWindow();
                }
            }
        });
    }

    /**
     * Handles clicks on views registered with this fragment as listener, after the base class has
     * seen them.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_saoyisao:

                // Camera permission is requested on every tap. A denial lists the refused
                // permissions in a toast and does not open the scanner.
                PermissionX.init(this)
                        .permissions(Manifest.permission.CAMERA)
                        .onExplainRequestReason((scope, deniedList, beforeRequest) -> {
                            scope.showRequestReasonDialog(deniedList, "扫码需要您的摄像头权限", "我已明白");
                        })
                        .onForwardToSettings((scope, deniedList) -> {
                            scope.showForwardToSettingsDialog(deniedList, "您需要去应用程序设置当中手动开启权限", "我已明白");
                        })
                        .request((allGranted, grantedList, deniedList) -> {
                            if (allGranted) {
                                UiHelper.with(_mActivity).setCode(100).startActivity(SaoyiSaoActivity.class);
                            } else {
                                Toast.makeText(_mActivity, "您拒绝了如下权限：" + deniedList, Toast.LENGTH_SHORT).show();
                            }
                        });

                break;
            case R.id.dingwei:
                // The dialog reads coordinates through these methods, so it gets jobItemsDTO's
                // values at the moment it asks, not at the moment the dialog was built.
                NaviChooseDialog.MapClick mapClick = new NaviChooseDialog.MapClick() {
                    @Override
                    public double lat() {
                        return jobItemsDTO.lat;
                    }

                    @Override
                    public double lon() {
                        return jobItemsDTO.lng;
                    }

                    @Override
                    public String compName() {
                        return jobItemsDTO.compName;
                    }

                    @Override
                    public void goSelfNavi() {
                        UiHelper.with(mContext)
                                .put("lat", jobItemsDTO.lat)
                                .put("lng", jobItemsDTO.lng)
                                .startActivity(NaviActivity.class);
                    }
                };
                new NaviChooseDialog(mContext, mapClick).show();

                break;
            case R.id.ivLocation:
                // Setting an empty tag wakes the startLocation observer in initClick. That
                // observer asks for permission when no position is known and otherwise starts a
                // new location.
                getDelViewModel().startLocation.setValue("");
                break;
            case R.id.iv_work_phone://打电话的
                PhoneDialog comp = new PhoneDialog(mContext);
                comp.setPhone(jobItemsDTO.mobile);
                comp.setPhone2(jobItemsDTO.mobile2);
                comp.show();
                break;
            case R.id.iv_work_wydd: //我已到达

                // Spins the icon three full turns (0 to 1080 degrees) over 1000 ms while the
                // arrival step is sent.
                ObjectAnimator animator = ObjectAnimator.ofFloat(iv_work_wydd, "rotationY", 0, 360 * 3)
                        .setDuration(1000);
                animator.start();
                // 点击事件处理
                disPose(jobItemsDTO.jobId, "10");


                break;
            case R.id.ll_pingjia: //显示评价Popup
                // Opens the rating popup for the selected job.
                showpingjiaPopup(jobItemsDTO.jobId);
                break;
            // The insurance page opens only after workState has supplied a URL; before that, the
            // tap does nothing.
            case R.id.tvBxian:
                if(!TextUtils.isEmpty(tipInsuranceUrl)){
                    UiHelper.with(mContext).put("key_url", tipInsuranceUrl).put("key_title", "保险").startActivity(H5Activity.class);
                }
                break;
        }


    }

    /**
     * Fetches the rating form for the job and, when data comes back, shows a WorkScorePopup that
     * back and outside taps cannot close. The submitted stars, text and tag go to work_doJobEval
     * with no response type and no callback, so its result is not checked here.
     */
    private void showpingjiaPopup(long jobId) {
        req(PathRouter.work_buildJobEval, new JSONObject() {{
            put("jobId", jobId);
        }}, null, JobEvalBean.class, new DataCallback<JobEvalBean>() {
            @Override
            public void data(JobEvalBean data) {
                super.data(data);
                if (data != null) {
                    new XPopup.Builder(getContext())
                            .isViewMode(false)
                            .hasBlurBg(true)
                            .autoOpenSoftInput(false)
                            .autoFocusEditText(false)
                            .dismissOnBackPressed(false)
                            .dismissOnTouchOutside(false)
                            .isDestroyOnDismiss(true)
                            .asCustom(new WorkScorePopup(mContext, data, new WorkScorePopup.OnCk() {

                                @Override
                                public void Ok(float evalStar, float evalStarB, String evalContent, String evalTag) {
                                    req(PathRouter.work_doJobEval, new JSONObject() {{
                                        put("jobId", jobId);
                                        put("evalStarComp", evalStar);
                                        put("evalStarB", evalStarB);
                                        put("evalContent", evalContent);
                                        put("evalTag", evalTag);

                                    }}, null, null, null);
                                }
                            })).show();
                }
            }
        });

    }


    //重置底部按钮背景
    private void initBottomIMG() {
        // Resets all three tab icons to their inactive images before one of them is marked active,
        // so at most one tab looks selected.
        image_hend_0.setBackgroundResource(R.mipmap.iv_jgq_xzsj);
        image_hend_1.setBackgroundResource(R.mipmap.iv_jgq_gzlb);
        image_hend_2.setBackgroundResource(R.mipmap.iv_jgq_zygc);
    }


    /**
     * Wires the five bottom tabs. The first three share one guard: location first, then home data,
     * then a bottomStatus of "2" or "5".
     */
    private void initBottomView() {
        image_hend_0 = (ImageView) findViewById(R.id.image_hend_0);
        image_hend_1 = (ImageView) findViewById(R.id.image_hend_1);
        image_hend_2 = (ImageView) findViewById(R.id.image_hend_2);
        rcl_bootm_0 = (RelativeLayout) findViewById(R.id.rcl_bootm_0);//限制时间
        rcl_bootm_1 = (RelativeLayout) findViewById(R.id.rcl_bootm_1);// 工作
        rcl_bootm_2 = (RelativeLayout) findViewById(R.id.rcl_bootm_2);//自由工厂
        rcl_bootm_3 = (RelativeLayout) findViewById(R.id.rcl_bootm_3);
        rcl_bootm_4 = (RelativeLayout) findViewById(R.id.rcl_bootm_4);
        rcl_bootm_0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // No position yet: start locating, ask for permission and stop, so the user has to
                // tap again.
                if (MapUtil.latLng == null) {
                    mapIml.startLocation(true);
                    loadLocationPermission();
                    ToastUtils.showShortToast("请稍后重试！暂无法获取您的位置信息,请检测是否开启定位功能。");
                    return;
                }
                CHomeData cHomeData = HomeMeanager.get().getcHomeData();
                // Missing home data is requested through updateHomeDate, and the tap has to be
                // repeated once the data arrives. Any bottomStatus other than "2" or "5" only
                // shows a toast.
                if (cHomeData == null) {
                    updateHomeDate();
                } else if (!cHomeData.bottomStatus.equals("2") && !cHomeData.bottomStatus.equals("5")) {
                    ToastUtils.showShortToast("请先完成认证或等待审核!");
                } else {
                    initBottomIMG();
                    // The draw manager's result picks the icon. When the time screen closes, the
                    // stored time filter in Constant is cleared, so later getIconList calls send
                    // null fromDate, fromTime and toTime.
                    boolean isDr = mainDrawManager.showTimeScreenView();
                    //进行判断 true 改变背景   false 激活
                    if (isDr) {
                        image_hend_0.setBackgroundResource(R.mipmap.iv_jgq_xzsj_in);
                    } else {
                        image_hend_0.setBackgroundResource(R.mipmap.iv_jgq_xzsj);
                        Constant.start = null;
                        Constant.end = null;
                        Constant.checkTYpeNameSet = null;
                    }
                }
            }
        });

        rcl_bootm_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (MapUtil.latLng == null) {
                    mapIml.startLocation(true);
                    loadLocationPermission();
                    ToastUtils.showShortToast("请稍后重试！暂无法获取您的位置信息,请检测是否开启定位功能。");
                    return;
                }
                CHomeData cHomeData = HomeMeanager.get().getcHomeData();
                if (cHomeData == null) {
                    updateHomeDate();
                } else if (!cHomeData.bottomStatus.equals("2") && !cHomeData.bottomStatus.equals("5")) {
                    ToastUtils.showShortToast("请先完成认证或等待审核!");
                } else {
                    initBottomIMG();
                    // Same guard and icon toggle as the first tab, here for the work list view.
                    boolean isDr = mainDrawManager.showWorkListView();//true 点过
                    if (isDr) {
                        image_hend_1.setBackgroundResource(R.mipmap.iv_jgq_gzlb_in);
                    } else {
                        image_hend_1.setBackgroundResource(R.mipmap.iv_jgq_gzlb);
                    }

                }
            }
        });
        rcl_bootm_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (MapUtil.latLng == null) {
                    mapIml.startLocation(true);
                    loadLocationPermission();
                    ToastUtils.showShortToast("请稍后重试！暂无法获取您的位置信息,请检测是否开启定位功能。");
                    return;
                }
                CHomeData cHomeData = HomeMeanager.get().getcHomeData();
                if (cHomeData == null) {
                    updateHomeDate();
                } else if (!cHomeData.bottomStatus.equals("2") && !cHomeData.bottomStatus.equals("5")) {
                    ToastUtils.showShortToast("请先完成认证或等待审核!");
                } else {
                    initBottomIMG();
                    // Same guard and icon toggle again, for the third view.
                    boolean isDr = mainDrawManager.showUserTransferPiazzaView();
                    if (isDr) {
                        image_hend_2.setBackgroundResource(R.mipmap.iv_jgq_zygc_in);
                    } else {
                        image_hend_2.setBackgroundResource(R.mipmap.iv_jgq_zygc);
                    }
                }
            }
        });

        rcl_bootm_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs neither a location nor home data; it calls MWXUtils.wxXKf directly.
                MWXUtils.wxXKf(mContext);

            }
        });

        rcl_bootm_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the activity page from home data. Missing data and an empty actXcxPage
                // both show the same toast.
                CHomeData cHomeData = HomeMeanager.get().getcHomeData();
                if (cHomeData == null) {
                    ToastUtils.showShortToast("暂无活动!");
                } else if (TextUtils.isEmpty(cHomeData.actXcxPage)) {
                    ToastUtils.showShortToast("暂无活动!");
                } else {
                    MWXUtils.shouXcx(mContext, cHomeData.actXcxPage);
                }
            }
        });
    }

    /**
     * Posts a home data request and tells the user to retry. The tap that called it is not
     * repeated.
     */
    private void updateHomeDate() {
        LiveEventBus.get("getHomeData").post("getHomeData");
        ToastUtils.showShortToast("错误，请稍后重试！");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Forwards the map's saved state to the wrapper, as onActivityCreated below forwards
        // creation.
        mapIml.onSaveInstanceState(outState);
        outState.putString("isSave", "save");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mapIml.onCreate(savedInstanceState);

    }

    @Override
    protected void initData() {
        super.initData();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Time ticks are wanted only while the fragment is visible, so this callback is removed in
        // onPause. Home data is refreshed on every resume.
        TimeHelper.get().addCallback(this);
        LiveEventBus.get("getHomeData").post("getHomeData");
    }

    @Override
    public void onPause() {
        super.onPause();
        TimeHelper.get().removeCallback(this);
    }

    /**
     * Registers callbacks and event observers once the views exist. The socket callback added here
     * is removed in onDestroy. The LiveEventBus observers use mContext as lifecycle owner, so they
     * follow the activity's lifecycle rather than this fragment's.
     */
    @Override
    protected void initClick() {
        super.initClick();
        SocketHelper.get().addSocketCallback(this);
        // Routes ivLocation taps to onClick, where they set the startLocation tag.
        setOnClickListener(R.id.ivLocation);
        mapIml.setOnLocationSerchCallback(this);
        mapIml.setOnMapInitCallback(new OnMapInitCallback() {
            @Override
            public void onInitMap() {
                // With both location permissions granted, loadLocationPermission skips its notice
                // and just requests again, which starts locating. Otherwise a hint asks the user
                // to open the work list tab.
                if (PermissionUtils.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    loadLocationPermission();
                } else {
                    animAddress("无法获取您的位置，请点<工作列表>获取定位权限。");
                }
            }
        });

        mapIml.setOnMarkerClickCallback(new OnMarkerClickCallback() {

            @Override
            public void markerCallback(ShopIconBean data) {
                // Logs a click event. Shops with blackIcon redraw their info window: hiding and
                // then showing makes the adapter render again. Other shops close the previous
                // window and load their details into the shop sheet.
                MobclickHelper.onEvent(_mActivity, "btn_icon_click");
                // 展示infwindow 效果；
                if (data.shopBean.blackIcon) {
                    data.marker.hideInfoWindow();
                    data.marker.showInfoWindow();
                } else {
                    if (currentMarker != null) {
                        currentMarker.hideInfoWindow();
                    }
                    getCompDetail(data.shopBean.id);
                }
                // Remembered in both cases so that the next tap can close its window.
                currentMarker = data.marker;
            }

        });
        getDelViewModel().startLocation.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String tag) {

                // With no position, ask for permission, which starts locating once it is granted.
                // Otherwise any tag except "shop" relocates, and "shop" is ignored.
                if (MapUtil.latLng == null) {
                    //获取当前手机位置
                    loadLocationPermission();
                } else { //手动点击开始按钮的
                    if (!TextUtils.equals("shop", tag)) {
                        mapIml.startLocation(true);
                    }
                }
            }

        });
        //开启抽屉
        LiveEventBus
                .get("open_work_drawer", String.class)
                .observe(mContext, new Observer<String>() {
                    @Override
                    public void onChanged(String s) {
                        showDrawr(s);
                    }
                });

        //
        LiveEventBus
                .get("job_bootm", String.class)
                .observe(mContext, new Observer<String>() {
                    @Override
                    public void onChanged(String s) {
                        // Actions from the shop sheet. "0" flips rightB through cRightB. "1" opens
                        // navigation to the shop. "2" opens its calendar with request code 1010.
                        // "3" shows a toast and calls MWXUtils.wxXKf. Any other value does
                        // nothing.
                        switch (s) {
                            case "0":
                                cRightB(mJobsSynopsisBean.compId);
                                break;
                            case "1":
                                NaviChooseDialog.MapClick mapClick = new NaviChooseDialog.MapClick() {
                                    @Override
                                    public double lat() {
                                        return mJobsSynopsisBean.lat;
                                    }

                                    @Override
                                    public double lon() {
                                        return mJobsSynopsisBean.lng;
                                    }

                                    @Override
                                    public String compName() {
                                        return mJobsSynopsisBean.address;
                                    }

                                    @Override
                                    public void goSelfNavi() {
                                        UiHelper.with(mContext)
                                                .put("lat", mJobsSynopsisBean.lat)
                                                .put("lng", mJobsSynopsisBean.lng)
                                                .startActivity(NaviActivity.class);
                                    }
                                };
                                new NaviChooseDialog(getContext(), mapClick).show();
                                break;
                            case "2":
                                UiHelper.with(_mActivity)
                                        .setCode(1010)
                                        .put("compId", String.valueOf(mJobsSynopsisBean.compId))
                                        .put("compName", mJobsSynopsisBean.compName)
                                        .put("latestJobDate", mJobsSynopsisBean.latestJobDate)
                                        .startActivity(CShopCalendarActivity.class);
                                break;
                            case "3":
                                ToastUtils.showShortToast("即将跳转小包微信客服！");
                                MWXUtils.wxXKf(mContext);

                                break;
                        }
                    }
                });

        //
        LiveEventBus
                .get("QR_code", String.class)
                .observe(mContext, new Observer<String>() {
                    @Override
                    public void onChanged(String s) {
                        // Scan results arrive as text and are parsed and checked in cScanB.
                        cScanB(s);
                    }
                });

        LiveEventBus
                .get("selectIconList", String.class)
                .observe(mContext, new Observer<String>() {
                    @Override
                    public void onChanged(String s) {
                        // Any screen can force an icon reload by posting this event.
                        getIconList();
                    }
                });


    }

    @Override
    public void searchStart() {
        // Shows the loading animation on the location view and hides the address while a search
        // runs.
        pmvMap.startLoadingAnima();
        tvAddress.setVisibility(View.INVISIBLE);
    }

    /**
     * Runs after each location search. Every call updates the header text, but only every third
     * call saves the result and reloads the icons. Example: pls going 0 → 1 and 1 → 2 returns
     * early, while 2 → 3 resets pls to 0 and reloads.
     */
    @Override
    public void searchEnd(String address, String city, double lat, double lon, String searchTitle) {

        tvAddress.setVisibility(View.VISIBLE);
        ed_head_search.setText(searchTitle);
        pls = pls + 1;
        if (pls == 3) {
            pls = 0;
            // Passes both the wrapper's stored city, address and coordinates and the values that
            // came with this callback.
            MapUtil.bdToAddres(mapIml.getCity(), mapIml.getAddress(), mapIml.getLat(), mapIml.getLon(),
                    city, address, lat, lon);
            getIconList();
        } else {
            return;
        }

    }

    private void animAddress(String trim) {
        // Sets the message, then animates it into view from the centre.
        tvAddress.setText(trim);
        ViewAnimScaleHelper.scaleCenterXToVisible(tvAddress, null);
    }

    @Override
    public void serchAddressStart() {
        // Hides the address line while the map searches for an address.
        ViewAnimScaleHelper.scaleCenterXToGone(tvAddress, null);
    }

    //获取当前的授权定位
    private void loadLocationPermission() {
        // The notice popup is built on every call but shown only when permission is missing. The
        // request below always runs and dismisses the popup on any result.
        BasePopupView bpop = new XPopup.Builder(getContext())
                .isDestroyOnDismiss(true)
                .popupAnimation(PopupAnimation.TranslateFromTop)
                .hasShadowBg(false)
                .asCustom(new NotificationMsgPopup(getContext(), "定位权限使用说明：\n为了获取附近的商家信息，并帮助您导航到店，获取附近工作，建议您开启定位权限。请放心，我们会严格保护您的个人信息安全。"));
        if (!PermissionUtils.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) {
            bpop.show();
        }
        PermissionX.init(_mActivity)
                .permissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .request((allGranted, grantedList, deniedList) -> {
                    bpop.dismiss();
                    if (allGranted) {
                        // Starts locating on the UI thread once both permissions are granted.
                        _mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mapIml.startLocation(true);//打开定位
                            }
                        });
                    }
                    // After the location result, granted or not, the notification check runs. When
                    // intentNotification returns false, a dialog offers the settings screen.
                    // Exceptions in this part are caught and ignored.
                    try {

                        if (!com.valnedor.liblibrary.ui.permission.PermissionUtils.intentNotification(_mActivity)) {
                            EnsureDialog ensureDialog = new EnsureDialog(_mActivity);
                            ensureDialog.setTitle("不错过任何消息？");
                            ensureDialog.setContent("为了更好的告知您的工作以及资金动态，强烈建议您打开通知权限");
                            ensureDialog.setCancelText("取消");
                            ensureDialog.setEnsureText("开启通知");
                            ensureDialog.setCanDiss(true);
                            ensureDialog.setSelectedListener(new EnsureDialog.OnEnsureListener() {
                                @Override
                                public void selected(boolean ensure) {
                                    if (ensure) {
                                        Intent intent = new Intent();
                                        // From Android O the app details screen is opened with the
                                        // package URI. Older versions get the notification
                                        // settings action with app_package and app_uid extras.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                            intent.setData(Uri.fromParts("package", _mActivity.getPackageName(), null));
                                        } else {
                                            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                                            intent.putExtra("app_package", _mActivity.getPackageName());
                                            intent.putExtra("app_uid", _mActivity.getApplicationInfo().uid);
                                        }

                                        _mActivity.startActivity(intent);
                                        ensureDialog.dismiss();
                                    }
                                }
                            });
                            ensureDialog.show();
                        }
                    } catch (Exception e) {

                    }
                });
    }

    //请求附近工作icon列表
    public boolean getIconList() {
        // Uses zhenlatLng, not latLng. With no value it asks for permission and returns false.
        // Otherwise it sends the request and returns true at once, before any reply. distance is
        // sent as null, and the time filter comes from Constant.
        if (MapUtil.zhenlatLng == null) {
            ToastUtils.showShortToast("获取位置错误,请开启定位权限!");
            loadLocationPermission();
            return false;
        }
        req(PathRouter.cJob_getIconList,
                new JSONObject() {
                    {
                        put("lng", MapUtil.zhenlatLng.longitude);
                        put("lat", MapUtil.zhenlatLng.latitude);
                        put("distance", null);
                        put("fromDate", Constant.checkTYpeNameSet);
                        put("fromTime", Constant.start);
                        put("toTime", Constant.end);
                    }
                }, null, HomeIconBean.class, new DataCallback<HomeIconBean>() {
                    @Override
                    public void data(List<HomeIconBean> list) {
                        super.data(list);
                        // A fresh local list that shadows the field; addMark compares it with the
                        // field before replacing it.
                        List<ShopBean> mMarkList = new ArrayList<>();
                        if (list != null) {

                            // Any open info window is closed before the markers may be redrawn.
                            if (currentMarker != null) {
                                if (currentMarker.isInfoWindowShown()) {
                                    currentMarker.hideInfoWindow();
                                }
                            }
                            // An empty list shows a message based on bottomStatus. The empty list
                            // still reaches addMark, which clears the markers unless none were
                            // shown.
                            if (list.size() == 0) {
                                CHomeData cHomeData = HomeMeanager.get().getcHomeData();
                                if (cHomeData != null) {
                                    switch (cHomeData.bottomStatus) {
                                        case "-2": //未实名扫脸
                                            animAddress("请先完成扫脸认证");
                                            break;
                                        case "-1":
                                            animAddress("请先完成实名认证");
                                            break;
                                        case "0":
                                            animAddress("请先提交职业审核");
                                            break;
                                        case "1":
                                            animAddress("请等待职业审核通过");
                                            break;
                                        default:
                                            animAddress("附近没有可以预约的岗位了");
                                            break;
                                    }
                                }
                            }

                            // Copies each item's position, id, icon URL (into itemExt1), name and
                            // bubble settings. The first item's locationTip becomes the address
                            // message.
                            for (int i = 0; i < list.size(); i++) {
                                ShopBean shopBean = new ShopBean();
                                shopBean.compLatitude = list.get(i).lat;
                                shopBean.compLongitude = list.get(i).lng;
                                shopBean.id = list.get(i).compId;
                                shopBean.itemExt1 = list.get(i).icon;
                                shopBean.compName = list.get(i).compName;
                                shopBean.blackIcon = list.get(i).blackIcon;
                                shopBean.bubbleTip = list.get(i).bubbleTip;
                                shopBean.canNotify = list.get(i).canNotify;
                                mMarkList.add(shopBean);
                                if (i == 0) {
                                    animAddress(list.get(i).locationTip);
                                }
                            }
                            addMark(mMarkList);
                        } else {
                            // A null list gets the no-jobs message and leaves the markers as they
                            // were.
                            animAddress("附近没有可以预约的岗位了");
                        }
                    }
                });
        return true;
    }


    public void getCompDetail(Long compId) {
        // Needs latLng, unlike getIconList. On data, the bean is stored before "2" is posted,
        // because showDrawr("2") reads it through initjobView. rightB is cached and broadcast for
        // the shop sheet.
        if (MapUtil.latLng == null) {
            ToastUtils.showShortToast("获取位置错误,请开启定位权限!");
            return;
        }
        //请求商家详情
        req(PathRouter.cJob_getCompDetail, new JSONObject() {{
            put("lng", MapUtil.latLng.longitude);
            put("lat", MapUtil.latLng.latitude);
            put("compId", compId);
        }}, null, JobsSynopsisBean.class, new DataCallback<JobsSynopsisBean>() {
            @Override
            public void data(JobsSynopsisBean data) {
                super.data(data);

                mJobsSynopsisBean =data;
                if (mJobsSynopsisBean != null) {
                    LiveEventBus.get("open_work_drawer").post("2");
                    LiveEventBus.get("Whether_you_want_to_shop").post(mJobsSynopsisBean.rightB);
                    rightB = mJobsSynopsisBean.rightB;

                }
            }
        });


    }

    /**
     * Last known rightB for the shown shop. getCompDetail sets it, and cRightB flips it on
     * success.
     */
    private boolean rightB = false;

    /**
     * Synchronized. Skips the redraw when the new list has the same size and contains every
     * current shop, a test that relies on ShopBean's equals. Otherwise it swaps the list, clears
     * all markers and numbers the shops from 1, so three shops get markerId 1, 2 and 3 for the
     * info window lookup.
     */
    private synchronized void addMark(List<ShopBean> mark) {
        //请求接口结束后 对比 前后2次数据是一致 一致则不渲染,数据量不大
        if (mark.size() == mMarkList.size() && mark.containsAll(mMarkList)) {
            Log.i("zphs", "首页icon数据一致--不渲染");
            return;
        } else {
            Log.i("zphs", "首页icon数据不一致--渲染");
            mMarkList = mark;
        }
        mapIml.removeAllMark();
        for (int i = 0; i < mark.size(); i++) {
            ShopBean shopBean = mark.get(i);
            shopBean.markerId = i + 1;
            shopMark(shopBean);
        }
    }

    /**
     * Inflates a marker view, loads the shop icon into it, and adds the marker only in
     * onResourceReady, from a snapshot of the view. A failed load adds nothing, so that shop gets
     * no marker. Markers may also appear in load order rather than list order.
     */
    private void shopMark(ShopBean shopBean) {
        View view = LayoutInflater.from(_mActivity).inflate(R.layout.map_view_mark, null);
        ImageLoader.with((ImageView) view.findViewById(R.id.ivMark))
                .setOldInterface(true)
                .setImageLoadProcessInterface(new ImageLoadProcessInterface() {
                    @Override
                    public void onResourceReady() {
                        //图片加载完成后再添加标记
                        mapIml.addShop(shopBean, BitmapDescriptorFactory.fromView(view));
                    }

                    @Override
                    public void onLoadCleared() {

                    }

                    @Override
                    public void onLoadStarted() {

                    }

                    @Override
                    public void onLoadFailed() {

                    }
                })
                .into(shopBean.itemExt1);
    }

    /**
     * Every call first clears FLAG_SECURE, cancels the location timer and brings back the header
     * if it was slid away; only "0" turns the flag and the timer on again. Any other value stops
     * after that reset.
     */
    private void showDrawr(String info) {
        mContext.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        dWhandler.removeCallbacks(runnable);
        //隐藏搜索布局,搜索栏
        if (rl_head_title.getVisibility() == View.GONE) {
            head_title_hide(false);
        }
        switch (info) {
            case "0":
                // "0" opens the work sheet. The secure flag goes on, the location timer starts
                // after 1000 ms, the header slides away, time ticks start, the jobs reload and the
                // other sheets hide.
                mContext.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                        WindowManager.LayoutParams.FLAG_SECURE);
                dWhandler.postDelayed(runnable, 1000);
                head_title_hide(true);
                TimeHelper.get().addCallback(this);
                workState(); //查看任务
                behaviorHome.setState(BottomSheetBehavior.STATE_COLLAPSED);
                HomeDrawer.setVisibility(View.GONE);
                JobDrawer.setVisibility(View.GONE);
                WorkDrawer.setVisibility(View.VISIBLE);
                behaviorJob.setState(BottomSheetBehavior.STATE_COLLAPSED);
                behaviorWork.setState(BottomSheetBehavior.STATE_COLLAPSED);
                break;
            // "1" stops time ticks, hides the other two sheets and returns to the home sheet,
            // fully expanded.
            case "1":
                TimeHelper.get().removeCallback(this);
                behaviorJob.setState(BottomSheetBehavior.STATE_HIDDEN);
                behaviorWork.setState(BottomSheetBehavior.STATE_HIDDEN);
                HomeDrawer.setVisibility(View.VISIBLE);
                JobDrawer.setVisibility(View.GONE);
                WorkDrawer.setVisibility(View.GONE);
                behaviorHome.setState(BottomSheetBehavior.STATE_EXPANDED);
                MainFragment.go2();
                break;
            // "2" shows the shop sheet filled from mJobsSynopsisBean. The sheet is hidden first
            // and expanded last, after initjobView has filled it.
            case "2":
                //商家
                TimeHelper.get().removeCallback(this);
                behaviorJob.setState(BottomSheetBehavior.STATE_HIDDEN);
                initjobView();
                behaviorHome.setState(BottomSheetBehavior.STATE_COLLAPSED);
                behaviorWork.setState(BottomSheetBehavior.STATE_HIDDEN);
                HomeDrawer.setVisibility(View.GONE);
                WorkDrawer.setVisibility(View.GONE);
                JobDrawer.setVisibility(View.VISIBLE);
                behaviorJob.setState(BottomSheetBehavior.STATE_EXPANDED);
                MainFragment.go();
                break;
        }

    }


    //定位栏 的隐藏与出现
    private void head_title_hide(boolean isHide) {
        // Slides the header 300 px up or down over 500 ms. Visibility changes at once, and other
        // code treats GONE as slid away. fillAfter keeps the end position drawn.
        if (isHide) {
            TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, -300); //向上移出
            translateAnimation.setFillAfter(true);
            translateAnimation.setDuration(500);
            rl_head_title.setAnimation(translateAnimation);
            rl_head_title.setVisibility(View.GONE);
        } else {
            TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, -300, 0); //向下移入
            translateAnimation.setFillAfter(true);
            translateAnimation.setDuration(500);
            rl_head_title.setAnimation(translateAnimation);
            rl_head_title.setVisibility(View.VISIBLE);
        }
    }

    private void initjobView() {
        // Fills the shop sheet from mJobsSynopsisBean. The tag row hides when tag is empty, the
        // score shows with a 分 suffix, and the image row hides when imgs is empty.
        scale_rating_bar.setRating((float) mJobsSynopsisBean.score);
        //
        tv_job_tag.setText((mJobsSynopsisBean.tag));

        if (TextUtils.isEmpty(mJobsSynopsisBean.tag)) {
            tv_job_tag.setVisibility(View.GONE);
        } else {
            tv_job_tag.setVisibility(View.VISIBLE);
        }
        tv_job_distance.setText(mJobsSynopsisBean.distance);
        tv_job_compName.setText(mJobsSynopsisBean.compName);
        tv_job_foodType.setText(mJobsSynopsisBean.foodType);
        tv_job_score.setText(mJobsSynopsisBean.score + "分");
        tv_job_address.setText(mJobsSynopsisBean.address);
        //有图
        if (mJobsSynopsisBean.imgs.size() > 0) {
            rv_job.setVisibility(View.VISIBLE);
            job_graListAdapter.refreshNew(mJobsSynopsisBean.imgs);
        } else {
            rv_job.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters the socket callback and cancels the location timer, so neither runs after
        // the fragment is gone.
        SocketHelper.get().removeSocketCallback(this);
        dWhandler.removeCallbacks(runnable);
        super.onDestroy();
    }

    @Override
    public boolean onBackPressedSupport() {
        // When any other sheet is up, back returns to the home sheet and consumes the key. Only
        // with the home sheet visible does the base class handle it.
        if (HomeDrawer.getVisibility() != View.VISIBLE) {
            //返回键关闭   不是首页 首页不做 处理 直接返回
            LiveEventBus.get("open_work_drawer").post("1");
            return true;
        }
        return super.onBackPressedSupport();
    }

    private void workState() {

        // Loads the user's jobs with an empty body. The first job is marked checked and shown
        // before the list refreshes, so the card and the detail agree. Insurance info shows only
        // with a non-empty tipInsurance; otherwise the row becomes INVISIBLE and keeps its space.
        req(PathRouter.work_workState, new JSONObject() {{
        }}, null, JobItemBean.class, new DataCallback<JobItemBean>() {
            @Override
            public void data(JobItemBean data) {
                super.data(data);
                if (data != null) {
                    //默认显示第一个数据
                    if (data.jobItems.size() > 0) {
                        data.jobItems.get(0).isCheck = true;
                        showWorkcheckedView(data.jobItems.get(0));
                    }
                    //item
                    jobItemAdapter.refreshNew(data.jobItems);
                    //显示保险信息
                    if (!TextUtils.isEmpty(data.tipInsurance)) {
                        rl_lb.setVisibility(View.VISIBLE);
                        tvBxian.setText(data.tipInsurance);
                        tipInsuranceUrl = data.tipInsuranceUrl;
                        ImageLoader.with(ivBxian).setScaleType(ImageView.ScaleType.CENTER_CROP).into(data.logoInsurance);
                    } else {
                        rl_lb.setVisibility(View.INVISIBLE);
                    }
                    //显示动态标签
                    tvHeadDes.setDatas(data.tipWorks);
                }
            }
        });
    }

    /**
     * On each tick while the work sheet is visible, it refreshes the cards and, for status "6",
     * shows the time since salaryFromTime. Example: 3725000 ms elapsed gives formatTime(3725) =
     * "01:02:05". Before that start time it shows the planned start instead.
     */
    @Override
    public void timeChange() {
        //刷新时间
        if (WorkDrawer.getVisibility() == View.VISIBLE) {
            try {
                if (jobItemsDTO.jobStatusCode != null) {
                    // Redraws the cards so that their time texts follow the tick.
                    jobItemAdapter.refresh();
                    if (jobItemsDTO.jobStatusCode.equals("6")) {//已打卡
                        // 获取到目标时间
                        long targetTime = simpleDateFormat1.parse(jobItemsDTO.salaryFromTime).getTime();
                        // 获取当前时间
                        long currentTime = System.currentTimeMillis();
                        // 计算时间差，单位转换为秒
                        long timeDiff = (currentTime - targetTime);
                        // 格式化显示
                        if (timeDiff > 0) {
                            // timeDiff is in milliseconds, so it is divided by 1000 before
                            // formatting.
                            String formattedTimeDiff = formatTime(timeDiff / 1000);
                            tv_work_ygz.setText("工作开始:" + formattedTimeDiff);
                        } else {
                            tv_work_ygz.setText("打卡成功,预计" + jobItemsDTO.showFromTime + "开始计时");
                        }


                    }
                }

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    //到店签到等
    private void disPose(long jobId, String step) {
        // Sends a work step with the current position. Without latLng it triggers locating through
        // startLocation and stops, so the user must retry. On code 0 the jobs reload, and step
        // "10" also plays its sound.
        if (MapUtil.latLng == null) {
            getDelViewModel().startLocation.setValue("");
            ToastUtils.showShortToast("暂无法获取您的位置,请检测是否开启定位功能!");
            return;
        }
        req(PathRouter.work_disPose, new JSONObject() {{
            put("lat", MapUtil.latLng.latitude);
            put("lng", MapUtil.latLng.longitude);
            put("jobId", jobId);
            put("step", step);
        }}, null, BaseBean.class, new DataCallback<BaseBean>() {
            @Override
            public void basebean(BaseBean bean) {
                super.basebean(bean);
                if (bean.code == 0) {
                    ToastUtils.showShortToast("操作成功!");
                    workState();
                    if (step.equals("10")) {
                        playAudio("wyddmybx.mp3");
                    }


                }
            }
        });
    }

    /**
     * Turns seconds into H:MM:SS, with each part zero-padded to two digits. Hours are not capped,
     * so 360000 s gives "100:00:00".
     */
    public String formatTime(long seconds) {
        long h = seconds / 3600;
        long m = (seconds / 60) % 60;
        long s = seconds % 60;
        String time = (h > 9 ? "" : "0") + h + ":" + (m > 9 ? "" : "0") + m + ":" + (s > 9 ? "" : "0") + s;
        return time;
    }

    @Override
    public void socketType(String s) {
        // Handles server push messages. "workFlow" reloads the jobs; "3", "4" and "6" play sounds;
        // "webSite" and "homeData" are re-posted as bus events. Any other text falls through to
        // the check below.
        switch (s) {
            case "workFlow":
                workState();
                break;
            case "4":
                playAudio("gzyjsxkl.mp3");
                break;
            case "6":
                playAudio("yzxqtgzjsxkl.mp3");
                break;
            case "3":
                playAudio("dkcgkyksgzl.mp3");

                break;
            case "webSite":
                LiveEventBus.get("getwebSite").post("getwebSite");

                break;
            case "homeData":
                LiveEventBus.get("getHomeData").post("getHomeData");

                break;
        }
        // Runs after the switch for any message that contains "pingjia:". The popup uses
        // Constant.jobId, not an id taken from the message.
        if (s.contains("pingjia:")) { //需要评价
            showpingjiaPopup(Long.parseLong(Constant.jobId));
        }

    }

    
    /**
     * Plays an asset sound with a new MediaPlayer that releases itself on completion. The asset
     * descriptor is closed after setDataSource. Any error, such as a missing asset, is printed and
     * ignored.
     */
    private void playAudio(String audioFileName) {
        try {
            // 使用getAssets()方法获取assets文件夹中的音频文件
            AssetFileDescriptor audioFileDescriptor = mContext.getAssets().openFd(audioFileName);

            // 创建MediaPlayer对象
            MediaPlayer mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnCompletionListener(MediaPlayer::release);
            mediaPlayer.setDataSource(audioFileDescriptor.getFileDescriptor(), audioFileDescriptor.getStartOffset(), audioFileDescriptor.getLength());
            audioFileDescriptor.close();

            // 准备播放
            mediaPlayer.prepare();

            // 开始播放
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from the shop sheet's "0" action with mJobsSynopsisBean.compId.
     */
    private void cRightB(Long compId) {
        req(PathRouter.cJob_cRightB, new JSONObject() {{
            put("compId", compId);
        }}, null, BaseBean.class, new DataCallback<BaseBean>() {
            @Override
            public void basebean(BaseBean basebean) {
                super.basebean(basebean);
                // The follow flag flips only when the server accepted the change, and the new
                // value is broadcast to the drawer.
                if (basebean.code == 0) {
                    rightB = !rightB;
                    LiveEventBus.get("Whether_you_want_to_shop").post(rightB);
                }
            }
        });
    }


    /**
     * Accepts only text that parses to a JSON object. Anything else, such as bad JSON, an array or
     * a bare number, returns silently. The object is sent as bQrData, and the reply's model picks
     * the step: "begin" sends "50", "finish" sends "70", and any other model does nothing.
     */
    private void cScanB(String s) {
        Object parsed;
        try {
            parsed = JSON.parse(s);
        } catch (Exception e) {
            return;
        }
        if (!(parsed instanceof Map)) {
            return;
        }
        Map qrData = (Map) parsed;
        req(PathRouter.work_cScanB, new JSONObject() {{
            put("bQrData", qrData);
        }}, null, ScanBBean.class, new DataCallback<ScanBBean>() {
            @Override
            public void data(ScanBBean data) {
                super.data(data);
                if (data != null) {
                    if (data.model.equals("begin")) {
                        disPose(data.jobId, "50");
                    } else if (data.model.equals("finish")) {
                        disPose(data.jobId, "70");
                    }
                }

            }
        });
    }
}
