/*
 * Shows a two-pane list with shops on the left and the selected shop's jobs on the right, filtered
 * by distance and job category. showShopData sends the user's location and both filters to
 * cJob_getListIcon. The reply fills the shop list and the category list and selects the first
 * shop. Selecting a shop stores its compId and loads that shop's jobs through getBJobList. Tapping
 * a job row that has a start time fetches its detail and opens UserOrShopCalenderPopup, whose
 * callback reloads the job list. The distance and category dropdowns store their choice and re-run
 * showShopData.
 */
package com.valnedor.customer.Interface.view.mapbottom.layout;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.alibaba.fastjson.JSONObject;
import com.valnedor.customer.Interface.base.DataCallback;
import com.valnedor.customer.Interface.base.PathRouter;
import com.valnedor.customer.Interface.dialog.UserOrShopCalenderPopup;
import com.valnedor.customer.Interface.view.mapbottom.BaseMapLinearLayout;
import com.valnedor.customer.MapUtil;
import com.valnedor.customer.R;
import com.valnedor.customer.ui.mvvm.api.bean.CCalendarBean;
import com.valnedor.customer.ui.mvvm.api.bean.CJobDetailBean;
import com.valnedor.customer.ui.mvvm.api.bean.CalenderByListBean;
import com.valnedor.customer.ui.mvvm.api.bean.NewShopiconListBean;
import com.valnedor.customer.ui.mvvm.api.bean.ShopiconListBean;
import com.valnedor.customer.ui.view.doublelist.MyUtils;
import com.valnedor.customer.ui.view.doublelist.Repository;
import com.valnedor.customer.ui.view.doublelist.SimpleRecyclerAdapter;
import com.valnedor.customer.ui.view.doublelist.adapter.LeftAdapter;
import com.valnedor.customer.ui.view.doublelist.adapter.RightAdapter;
import com.valnedor.liblibrary.anotate.BindLayout;
import com.valnedor.liblibrary.utils.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

//体验工作列表
@BindLayout(R.layout.a_fragment_view_work_list)
public class MapWorkListView extends BaseMapLinearLayout {
    private Context mContext;
    private RecyclerView leftRecyclerView;
    private RecyclerView rightRecyclerView;
    private LeftAdapter leftAdapter;
    private RightAdapter rightAdapter;
    private Repository repository;
    private SmartRefreshLayout refreshLayout;
    private TextView tvNearby,tvGraby;
    private ImageView ivsanjiao0,ivsanjiao1;
    /**
     * Distance limit in metres sent with the shop request; the first dropdown option maps to 0.
     */
    private int distance=0;
    /**
     * Category id sent with both requests. It stays 0 until a category is picked from graList.
     */
    private long graId=0;
    /**
     * Id of the shop selected on the left, set in onClickLeftItem; it selects the jobs that
     * getBJobList loads.
     */
    private long compId;


    public MapWorkListView(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public void initView(Context context) {
        tvNearby = findViewById(R.id.tvNearby);
        tvGraby = findViewById(R.id.tvGraby);
        tvNearby.setOnClickListener(this);
        tvGraby.setOnClickListener(this);

        ivsanjiao0=findViewById(R.id.ivsanjiao0);
        ivsanjiao1=findViewById(R.id.ivsanjiao1);

    }

    @Override
    protected void initClick(Context context) {
        super.initClick(context);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tvNearby:
                showNearby(v);
                break;

            case R.id.tvGraby:
                showGraby(v);
                break;

        }
    }

    @Override
    public int getType() {
        return 20;
    }

    @Override
    public void initData() {
        // The recycler views and adapters are built before the shop request, so the response
        // callback finds adapters ready.
        super.initData();
        initRecyclerView();
        showShopData();

    }

    /**
     * Both lists are replaced with the lists from each shop response; graList feeds the category
     * dropdown.
     */
    private List<ShopiconListBean> shopList=new ArrayList<>();
    private List<NewShopiconListBean.GraListDTO> graList=new ArrayList<>();

    /**
     *  两个RecyclerView的绑定
     */
    private void initRecyclerView() {
        leftRecyclerView = findViewById(R.id.rv_sort_left);
        rightRecyclerView = findViewById(R.id.rv_sort_right);
        repository = new Repository();  // 数据仓库
        initLeftRecyclerView();
        initRightRecyclerView();
    }
    //距离的
    private void showNearby(View view){
        // The arrow image is swapped while the dropdown is open and restored in onDismiss, whether
        // or not an option is picked.
        ivsanjiao0.setBackgroundResource(R.mipmap.zheng);
        new XPopup.Builder(getContext())
                .hasShadowBg(false)
                .atView(view)
                .setPopupCallback(new SimpleCallback(){
                    @Override
                    public void onDismiss(BasePopupView popupView) {
                        ivsanjiao0.setBackgroundResource(R.mipmap.dao);
                    }
                })
                .asAttachList(new String[]{"距离不限","1000m内","3000m内","5000m内"},null,
                        new OnSelectListener() {
                            @Override
                            public void onSelect(int position, String text) {
                                tvNearby.setText(text);
                                // Maps the option index to metres: 0 to 0, 1 to 1000, 2 to 3000, 3
                                // to 5000.
                                switch (position){
                                    case 0:
                                        distance=0;
                                        break;
                                    case 1:
                                        distance=1000;
                                        break;
                                    case 2:
                                        distance=3000;
                                        break;
                                    case 3:
                                        distance=5000;
                                        break;
                                }
                                // Reloads shops with the new distance; the current graId is kept.
                                showShopData();
                            }
                        },0,0)
                .show();
    }
    //岗位的
    private void showGraby(View view){
        ivsanjiao1.setBackgroundResource(R.mipmap.zheng);

        // Names are copied in graList order, so a selected position indexes graList directly.
        // Before the first shop response the list is empty and so is the dropdown.
        String[] ss=new String[graList.size()];
        for (int i=0;i<graList.size();i++){
            ss[i]=graList.get(i).graName;
        }
        new XPopup.Builder(getContext())
                .hasShadowBg(false)
                .atView(view)
                .setPopupCallback(new SimpleCallback(){
                    @Override
                    public void onDismiss(BasePopupView popupView) {
                        ivsanjiao1.setBackgroundResource(R.mipmap.dao);
                    }
                })
                .asAttachList(ss,null,
                        new OnSelectListener() {
                            @Override
                            public void onSelect(int position, String text) {
                                tvGraby.setText(text);
                                // Stores the chosen category and reloads shops; the job list then
                                // follows through the first-shop selection.
                                graId=graList.get(position).graId;
                                showShopData();
                            }
                        },0,0)
                .show();
    }
    //显示商家列表
    private void showShopData(){
        // Request body for the shop list; it reads MapUtil.latLng directly, plus the current graId
        // and distance.
        req(PathRouter.cJob_getListIcon, new JSONObject() {{
            put("lng", MapUtil.latLng.longitude);
            put("lat", MapUtil.latLng.latitude);
            put("graId", graId);
            put("distance", distance);
        }}, null, NewShopiconListBean.class, new DataCallback<NewShopiconListBean>() {
            @Override
            public void data(NewShopiconListBean list) {
                super.data(list);
                if (list!=null) {
                    shopList=list.compList;
                    graList=list.graList;
                    // Builds the adapters if they do not exist yet, so the setListData calls below
                    // have targets.
                    if(leftAdapter==null) {
                        initRecyclerView();
                    }
                    if(shopList!=null) {
                        leftAdapter.setListData(shopList);
                        // A non-empty result auto-selects the first shop, which loads its jobs. An
                        // empty result clears the right pane. A null compList leaves both panes as
                        // they were.
                        if (shopList.size() > 0) {
                            onClickLeftItem(0);
                        } else {
                            rightAdapter.setListData(null);
                        }
                    }
                }
            }
        });


    }
    /**
     *  初始化左侧RecyclerView：
     */
    private void initLeftRecyclerView() {
        leftRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        // 关闭item变更动画
        ((SimpleItemAnimator) leftRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        leftAdapter = new LeftAdapter();
        leftRecyclerView.setAdapter(leftAdapter);

        // 监听左侧RecyclerView点击事件
        leftAdapter.setOnItemClickListener(new SimpleRecyclerAdapter.OnItemClickListener<ShopiconListBean>() {
            @Override
            public void onItemClick(ShopiconListBean item, int index) {
                onClickLeftItem(index);
            }
        });
    }

    private void initRightRecyclerView() {
        rightRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        rightAdapter = new RightAdapter();
        rightRecyclerView.setAdapter(rightAdapter);

        refreshLayout = findViewById(R.id.refreshLayout);
        //是否在列表滚到底部时触发加载更多事件
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                CalendarByList();
            }
        });


        // 监听右侧列表项的点击事件
        rightAdapter.setOnItemClickListener(new SimpleRecyclerAdapter.OnItemClickListener<CalenderByListBean>() {
            @Override
            public void onItemClick(CalenderByListBean item, int index) {
                // Rows marked 0 by getBJobList, those with no fromTime, ignore taps.
                if(item.viewType==0){
                    return;
                }else{
                    showJob(item.jobId);
                }
            }
        });

        rightRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }
        });

    }

    // 左边点击事件
    private void onClickLeftItem(int index) {
        // Highlights the row, scrolls it toward the middle, then switches the right pane to this
        // shop's jobs.
        leftAdapter.setSelectedPosition(index);

        // 点击左侧时平滑滚动到中间位置
        MyUtils.moveToMiddle(leftRecyclerView, index);

        // 记录选中商家的id
        compId=shopList.get(index).compId;
        CalendarByList();

    }

    //刷新右侧工作列表
    private void CalendarByList(){
        // Shows the refresh header; finishRefresh in the job-list callback closes it.
        refreshLayout.autoRefresh();
        getBJobList();
    }

    //获取商家的工作列表
    private List<CalenderByListBean> calenderByListBeans = new ArrayList<>();
    private void getBJobList() {
        // Without a location the request is skipped and a toast asks the user to enable location.
        if (MapUtil.latLng == null) {
            ToastUtils.showShortToast("暂无法获取您的位置,请检测是否开启定位功能!");
            return;
        }
        req(PathRouter.cJob_getBJobList, new JSONObject() {{
            // Jobs are requested for the selected shop, narrowed by the current category.
            put("compId", compId);
            put("graId",graId);
        }}, null, CalenderByListBean.class, new DataCallback<CalenderByListBean>() {
            @Override
            public void data(List<CalenderByListBean> list) {
                super.data(list);
                // The refresh header closes before the null check, so it also ends when the reply
                // is null.
                refreshLayout.finishRefresh();
                if (list != null) {
                    calenderByListBeans = list;
                    // Tags each row by whether it has a start time: null fromTime gives viewType
                    // 0, otherwise 1. The right adapter and the tap handler both branch on this
                    // tag.
                    for (int i = 0; i < calenderByListBeans.size(); i++) {
                        if (calenderByListBeans.get(i).fromTime == null) {
                            calenderByListBeans.get(i).viewType = 0;
                        }else{
                            calenderByListBeans.get(i).viewType = 1;
                        }
                    }
                    rightAdapter.setListData(calenderByListBeans);
                }

            }
        });
    }

    //进入工作
    private void showJob(long jobId){
        //组建假数据 公共填充
        CCalendarBean.ItemsDTO mData=new CCalendarBean.ItemsDTO();
        // Only jobId is filled in this item; the popup gets the real details through the second
        // argument.
        mData.jobId=jobId;
        req(PathRouter.cJob_getJobDetailOfB, new JSONObject() {{
            put("jobId", jobId);
        }}, null, CJobDetailBean.class, new DataCallback<CJobDetailBean>() {
            @Override
            public void data(CJobDetailBean shopOrderDetailsBean) {
                super.data(shopOrderDetailsBean);
                if (shopOrderDetailsBean != null) {
                    // The popup is destroyed on dismiss, so each tap builds a fresh one from the
                    // fetched detail.
                    new XPopup.Builder(getContext())
                            .isDestroyOnDismiss(true)
                            .isViewMode(false)
                            .hasBlurBg(true).asCustom(new UserOrShopCalenderPopup(getContext(), mData,
                            shopOrderDetailsBean, new UserOrShopCalenderPopup.dateClick() {
                        @Override
                        public void dj() {
                            // The popup's dj callback reloads the current shop's job list so the
                            // right pane reflects the change.
                            getBJobList();
                        }
                    }))
                            .show();
                }

            }
        });
    }

}
