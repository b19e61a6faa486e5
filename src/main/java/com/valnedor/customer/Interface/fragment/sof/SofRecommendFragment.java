/*
 * Shows a paged list of recommendation posts with pull-to-refresh and load-more, plus a list
 * header for a live room that is either running or scheduled. A refresh sets pageNum to 1 and
 * sends both the list request and the live-room request. Load-more increments pageNum and requests
 * the next page, and the list callback reads pageNum to decide whether to replace or append rows.
 * The like and delete callbacks send requests and then update the row in place or trigger a
 * refresh. Tapping the running-live header logs into the live app server and then opens the room,
 * choosing the role by comparing the user id with the anchor id; pageNum, liveId and both header
 * views are shared between these callbacks.
 */
package com.valnedor.customer.Interface.fragment.sof;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSONObject;
import com.alivc.live.pusher.AlivcLivePushInstance;
import com.aliyun.aliinteraction.base.Callback;
import com.aliyun.aliinteraction.common.base.callback.Callbacks;
import com.aliyun.aliinteraction.common.roombase.Const;
import com.aliyun.aliinteraction.liveroom.LivePrototype;
import com.aliyun.aliinteraction.liveroom.live.exposable.AliLiveMediaStreamOptions;
import com.aliyun.aliinteraction.liveroom.model.LiveModel;
import com.aliyun.aliinteraction.liveroom.network.AppServerTokenManager;
import com.aliyun.aliinteraction.liveroom.sp.LastLiveSp;
import com.aliyun.aliinteraction.liveroom.util.UserHelper;
import com.aliyunsdk.queen.menu.download.BeautyMenuMaterial;
import com.valnedor.customer.Interface.activity.SofBodyActivity;
import com.valnedor.customer.Interface.adapter.SofRecommendAdapter;
import com.valnedor.customer.Interface.base.DataCallback;
import com.valnedor.customer.Interface.base.PathRouter;
import com.valnedor.customer.Interface.fragment.base.IBaseFragment;
import com.valnedor.customer.R;
import com.valnedor.customer.aliLive.AliLivePrototype;
import com.valnedor.customer.helper.HomeMeanager;
import com.valnedor.customer.ui.dialog.EnsureDialog;
import com.valnedor.customer.ui.mvvm.api.bean.BaseBean;
import com.valnedor.customer.ui.mvvm.api.bean.CHomeData;
import com.valnedor.customer.ui.mvvm.api.bean.CSofRecommendBean;
import com.valnedor.customer.ui.mvvm.api.bean.LiveingRoomBean;
import com.valnedor.imageloader.ImageLoader;
import com.valnedor.liblibrary.adapter.recycler.OnItemClickListener;
import com.valnedor.liblibrary.adapter.recycler.RvBaseAdapter;
import com.valnedor.liblibrary.anotate.BindLayout;
import com.valnedor.liblibrary.helper.ui.UiHelper;
import com.valnedor.liblibrary.utils.ToastUtils;
import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.mmkv.MMKV;

import me.bakumon.statuslayoutmanager.library.OnStatusChildClickListener;
import me.bakumon.statuslayoutmanager.library.StatusLayoutManager;

@BindLayout(R.layout.a_fragment_sof_recommend)
public class SofRecommendFragment extends IBaseFragment {
    private ShimmerRecyclerView rvMessage;
    private SofRecommendAdapter messageAdapter;
    private RefreshLayout mRefreshLayout;
    /**
     * One-based page index sent to the server: a refresh resets it to 1, load-more increments it
     * before the request, and a failed later page decrements it again so that the same page is
     * requested on the next load-more.
     */
    private int pageNum = 1;
    private StatusLayoutManager statusLayoutManager;
    static {
        //加载推流所需的 so 库
        AlivcLivePushInstance.loadLibrariesOnce();
    }
    /**
     * Wires the list, the adapter callbacks and the refresh layout, starts the first refresh, then
     * wraps the refresh layout in a status manager that can swap the list for an empty view.
     */
    @Override
    protected void initView() {
        super.initView();
        rvMessage=findViewById(R.id.rvMessage);
        rvMessage.setLayoutManager(new LinearLayoutManager(mContext));
        messageAdapter = new SofRecommendAdapter(mContext, new OnItemClickListener<CSofRecommendBean.ListDTO>() {
            @Override
            public void itemClick(CSofRecommendBean.ListDTO data, int position, View view, RvBaseAdapter adapter) {
                // Home data comes from the HomeMeanager cache; if none is loaded the tap is
                // ignored, and without canGetDiscuss only a toast is shown.
                CHomeData cHomeData = HomeMeanager.get().getcHomeData();
                if(cHomeData==null){
                    return;
                }
                if(!cHomeData.baoSay.userPower.canGetDiscuss){
                    ToastUtils.showShortToast("你暂无查看权限,请联系在线客服!");
                    return;
                }
                // Opens the detail screen with the post id under the key "ID".
                UiHelper.with(_mActivity).put("ID",data.id).startActivity(SofBodyActivity.class);

            }
        }, new SofRecommendAdapter.SofClick() {
            @Override
            public void dz(Long id, CSofRecommendBean.ListDTO data,int position) {
                initDatadz(id,data,position);
            }

            @Override
            public void deldz(Long id) {
                delSof(id);
            }
        });
        rvMessage.setAdapter(messageAdapter);
        mRefreshLayout=findViewById(R.id.refreshLayout);
        mRefreshLayout.setEnableAutoLoadMore(true);
        mRefreshLayout.setOnRefreshListener(refresh);
        mRefreshLayout.setOnLoadMoreListener(loadMore);

        // Triggers the refresh listener, which loads page 1 and the live-room header.
        mRefreshLayout.autoRefresh();
        statusLayoutManager = new StatusLayoutManager.Builder((View) mRefreshLayout)
                .setEmptyLayout(R.layout.layout_empty)
                .setEmptyClickViewID(R.id.tv_empty)
                .setOnStatusChildClickListener(new OnStatusChildClickListener() {
                    @Override
                    public void onEmptyChildClick(View view) {
                        // Tapping the empty view restores the list layout before refreshing, so
                        // the refresh indicator is visible again.
                        statusLayoutManager.showSuccessLayout();
                        mRefreshLayout.autoRefresh();
                    }

                    @Override
                    public void onErrorChildClick(View view) {

                    }

                    @Override
                    public void onCustomerChildClick(View view) {

                    }
                })
                .build();
    }

    /**
     * Shows a confirmation dialog; cancelling does nothing, and only a confirmed choice sends
     * sayInfoId to the delete endpoint.
     */
    private void delSof(Long id) {
        EnsureDialog dialog = new EnsureDialog(mContext);
        dialog.setContent("是否删除!").setTitle("系统提示").setEnsureText("确认").setCancelText("取消").setSelectedListener(new EnsureDialog.OnEnsureListener() {
            @Override
            public void selected(boolean ensure) {

                if (ensure) {
                    req(PathRouter.say_delBaoSayById, new JSONObject() {{
                        put("sayInfoId", id);
                    }}, null, BaseBean.class, new DataCallback<BaseBean>() {
                        @Override
                        public void basebean(BaseBean data) {
                            super.basebean(data);
                            // Reloads by resetting to page 1 through a fresh refresh.
                            if (data.code == 0) {
                                mRefreshLayout.autoRefresh();
                            }
                        }
                    });
                }
            }
        }).show();

    }

    /**
     * Requests page pageNum with a page size of 10, sent as a string. The callback reads the
     * pageNum field when the response arrives, not the value that was sent, so a refresh or
     * load-more started in between changes which branch runs.
     */
    private void initDataSof() {
        req(PathRouter.say_getBaoSayList, new JSONObject() {{
            put("pageNum", pageNum);
            put("pageCount", 10+"");
        }}, null, CSofRecommendBean.class, new DataCallback<CSofRecommendBean>() {
            @Override
            public void data(CSofRecommendBean mData) {
                super.data(mData);
                messageAdapter.setLoading(false);
                // An empty first page from the server switches to the empty layout.
                if (mData.list.size() <= 0 && pageNum == 1) {
                    statusLayoutManager.showEmptyLayout();
                } else {
                    statusLayoutManager.showSuccessLayout();
                }
                // Page 1 replaces the adapter contents and ends the refresh indicator; later pages
                // append and end the load-more indicator. For example, page 3 with 10 items is
                // appended after the 20 rows already shown.
                if(pageNum==1){
                    messageAdapter.refreshNew(mData.list);
                    mRefreshLayout.finishRefresh();
                }else {
                    messageAdapter.refresh(mData.list);
                    mRefreshLayout.finishLoadMore();
                }
                // Marks the footer as having no more data, so load-more stops after the last page
                // reported by the server.
                if (!mData.hasNextPage){
                    mRefreshLayout.finishLoadMoreWithNoMoreData();
                }
            }

            @Override
            public void basebean(BaseBean data) {
                // A failure can happen during a refresh or a load-more, so both indicators are
                // stopped; a failed later page is retried next time, page 1 shows the empty layout.
                if (data.code == -1) {
                    messageAdapter.setLoading(false);
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMore();
                    if (pageNum > 1) {
                        pageNum--;
                    } else {
                        statusLayoutManager.showEmptyLayout();
                    }
                }
            }
        });
    }

    /**
     * Sends the like toggle for sayInfoId. Only on code 0 does it flip isDz on the row object the
     * adapter holds and adjust lightUpNum. For example, false with a count of 4 becomes true with
     * 5, and true with 0 becomes false with 0 because the decrement is guarded.
     */
    private void initDatadz(Long id, CSofRecommendBean.ListDTO data,int position) {
        req(PathRouter.say_baoSayLightUp, new JSONObject() {{
            put("sayInfoId", id);
        }}, null, BaseBean.class, new DataCallback<BaseBean>() {
            @Override
            public void basebean(BaseBean data1) {
                super.basebean(data1);
                if (data1.code == 0) {
                    if (data.isDz){
                       data.isDz= false;
                       if(data.lightUpNum>0){
                           data.lightUpNum--;
                       }
                    }else {
                        data.isDz= true;
                        data.lightUpNum++;
                    }
                    // Passing the row as a payload asks the adapter to rebind only that position
                    // instead of the whole list.
                    messageAdapter.notifyItemChanged(position,data);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private OnRefreshListener refresh = new OnRefreshListener() {
        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            // Resetting to page 1 here is what makes the list callback replace rather than append.
            pageNum = 1;
            initDataSof();
            getLivingRoom();
        }
    };

    /**
     * 上拉加载更多
     */
    private OnLoadMoreListener loadMore = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            // Incremented before the request; the failure path in initDataSof undoes this when the
            // page fails.
            pageNum++;
            initDataSof();
        }
    };

    private void initali(){
        myLiveLogin();
    }
    /**
     * Header for a running live, inflated once and reused across refreshes.
     */
    private View LiveView;
    /**
     * Shows the loading indicator and takes the id from the MMKV key "hxname", falling back to
     * UserHelper.parseUserId() when that value is empty; the same string is passed as both login
     * arguments. On success the id is stored in Const before gotoLivePage runs, because
     * gotoLivePage reads Const.getUserId() for the nickname and the role check. Both outcomes hide
     * the loading indicator, and an error shows its message.
     */
    private void myLiveLogin() {
        getLoading().showLoading(null);

        String  hxName = MMKV.defaultMMKV().decodeString("hxname");
        if(TextUtils.isEmpty(hxName)){
            hxName= UserHelper.parseUserId();
        }
        String userId = hxName;
        AppServerTokenManager.login(userId, userId, new Callback<Void>() {
            @Override
            public void onSuccess(Void data) {
                Const.setUserId(userId);
                BeautyMenuMaterial.getInstance().prepare(mContext);
                LiveModel model1 = new LiveModel();
                // liveId holds whatever the last getLivingRoom response stored for a running live.
                model1.id = liveId;
                model1.anchorId="-1";
                gotoLivePage(model1.id, model1.anchorId);
                getLoading().hindLoading(null);
            }


            @Override
            public void onError(com.aliyun.aliinteraction.base.Error error) {
                ToastUtils.showShortToast(error.msg);
                getLoading().hindLoading(null);
            }
        });
    }
    /**
     * Returns the IM nickname from the cached home data, or the given user id when no home data is
     * loaded.
     */
    public static String asNick(String userId) {
        String nick = userId;
        CHomeData cHomeData = HomeMeanager.get().getcHomeData();
       if(cHomeData!=null){
           nick=cHomeData.imConfig.imNickName;
       }
        return nick;
    }

    /**
     * Builds the open-live parameters and hands them to AliLivePrototype. When the current user id
     * equals the anchor id the role is ANCHOR with fresh push options; otherwise it is AUDIENCE.
     */
    private void gotoLivePage(final String liveId, final String anchor) {

        AliLivePrototype.OpenLiveParam param  = new AliLivePrototype.OpenLiveParam();
        param.liveId = liveId;
        param.nick = asNick(Const.getUserId());

        Callbacks.Lambda<String> lambda = new Callbacks.Lambda<String>(new Callbacks.Lambda.CallbackWrapper<String>() {
            @Override
            public void onCall(boolean success, String data, String message) {
                if (success) {
                    // If no live id was passed, the id returned through the callback is stored as
                    // the last live id.
                    String liveId1 = liveId != null ? liveId : data;
                    LastLiveSp.INSTANCE.setLastLiveId(liveId1);
                    LastLiveSp.INSTANCE.setLastLiveAnchorId(anchor);
                } else {
                    ToastUtils.showShortToast(message);
                }
            }
        });

        // TextUtils.equals treats two nulls as equal and a null against a non-null value as
        // unequal.
        boolean isAnchor = TextUtils.equals(Const.getUserId(), anchor);

        if (isAnchor) {
            param.role = LivePrototype.Role.ANCHOR;
            param.mediaPusherOptions = new AliLiveMediaStreamOptions();
        } else {
            param.role = LivePrototype.Role.AUDIENCE;
        }

        if (isAnchor) {
            AliLivePrototype.getInstance().setup(mContext, param, lambda);

        } else {
            AliLivePrototype.getInstance().setup(mContext, param, lambda);
        }
    }
    /**
     * Removes both headers before adding any again, so repeated refreshes never stack duplicate
     * headers. When a live is running and its liveId is non-empty, the id is stored and the live
     * header is shown. When no live is running but publishInfo exists, a reservation header is
     * inflated and filled.
     */
    private void getLivingRoom() {
        req(PathRouter.live_getLivingRoom, new JSONObject() {{

        }}, null, LiveingRoomBean.class, new DataCallback<LiveingRoomBean>() {
            @Override
            public void data(LiveingRoomBean data) {
                super.data(data);
                messageAdapter.removeHeader(LiveView);
                messageAdapter.removeHeader(yyLiveView);
                if(data.hasLive){
                    if (!TextUtils.isEmpty(data.liveInfo.liveId)){
                        liveId=data.liveInfo.liveId;
                        showliveView(data.liveInfo);
                    }
                }else {
                    if(data.publishInfo!=null){
                        yyLiveView = getLayoutInflater().inflate(R.layout.a_ali_yy_live_hender, null);
                        messageAdapter.addHeaderFooter(yyLiveView,null);
                        Button btn_yy=yyLiveView.findViewById(R.id.btn_yy);
                        ImageView img_gf=yyLiveView.findViewById(R.id.img_gf);
                        TextView tv_livename= yyLiveView.findViewById(R.id.tv_livename);
                        TextView tv_livedesc =yyLiveView.findViewById(R.id.tv_livedesc);
                        tv_livename.setText(data.publishInfo.liveTitle);
                        tv_livedesc.setText(data.publishInfo.liveDetail);
                        ImageLoader.with(img_gf).setCircle(true).into(data.publishInfo.liveIcon);
                        // The button mirrors the server's hasOrdered flag: enabled with a blue
                        // background until the user has reserved, then disabled and grey.
                        if(!data.publishInfo.hasOrdered){
                            btn_yy.setText("预约");
                            btn_yy.setEnabled(true);
                            btn_yy.setBackgroundResource(R.drawable.a_bg_lan_5);
                        }else {
                            btn_yy.setEnabled(false);
                            btn_yy.setBackgroundResource(R.drawable.a_bg_hui_5);
                            btn_yy.setText("已预约");
                        }
                        // The click disables the button at once, without waiting for the response;
                        // orderPublish then reloads the header, which rebuilds the button from
                        // server state.
                        btn_yy.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                orderPublish(data.publishInfo.liveId);
                                btn_yy.setEnabled(false);
                                btn_yy.setBackgroundResource(R.drawable.a_bg_hui_5);
                                btn_yy.setText("已预约");
                            }
                        });
                    }

                }
            }
        });
    }
    /**
     * Inflated anew on every refresh that has a scheduled live; the reference is kept so the next
     * refresh can remove it.
     */
    private View yyLiveView;
    /**
     * Set only when a running live reports a non-empty id, and read when the live header is
     * tapped.
     */
    private String liveId;

    /**
     * Adds the reused live header and scrolls to position 0 so the header is visible, then fills
     * in the images, the name, the title and the description from liveInfo.
     */
    private void showliveView(LiveingRoomBean.LiveInfoDTO liveInfo) {
        if(LiveView==null){
            LiveView = getLayoutInflater().inflate(R.layout.a_ali_live_hender, null);
        }
        messageAdapter.addHeaderFooter(LiveView,null);
        rvMessage.scrollToPosition(0);
        ImageView ivLive=LiveView.findViewById(R.id.iv_bg_live);
        ImageView img_lodo=LiveView.findViewById(R.id.img_lodo);
        ImageLoader.with(img_lodo).setGif(true).into(R.mipmap.ali_login_bg2);
        ImageView img_gf=LiveView.findViewById(R.id.img_gf);
        try {
            // A ".gif" suffix picks the animated loader for the background. Any exception, such as
            // from a null liveBg, is caught, so the rest of the header is still filled in.
            if(liveInfo.liveBg.endsWith(".gif")){
                ImageLoader.with(ivLive).setRadius(20).setGif(true).into(liveInfo.liveBg);
            }else {
                ImageLoader.with(ivLive).setRadius(20).into(liveInfo.liveBg);
            }
        }catch (Exception e){

        }
        ImageLoader.with(img_gf).setCircle(true).into(liveInfo.userIcon);
        LinearLayout ll_live_open= LiveView.findViewById(R.id.ll_live_open);
        ll_live_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the login, which opens the live room once it succeeds.
                initali();
            }
        });
        TextView tv_nine=LiveView.findViewById(R.id.tv_nine);
        TextView tv_livename= LiveView.findViewById(R.id.tv_livename);
        TextView tv_livedesc =LiveView.findViewById(R.id.tv_livedesc);
        tv_nine.setText(liveInfo.userName);
        tv_livename.setText(liveInfo.liveTitle);
        tv_livedesc.setText(liveInfo.liveDesc);

    }

    /**
     * Sends the reservation for publishId and shows a toast only on code 0. The header is reloaded
     * whatever the result, so a failed reservation brings the button back to its server state.
     */
    private void orderPublish(long publishId) {

        req(PathRouter.live_orderPublish, new JSONObject() {{
            put("publishId", publishId);
        }}, null, BaseBean.class, new DataCallback<BaseBean>() {
            @Override
            public void basebean(BaseBean data) {
                super.basebean(data);
                if (data.code == 0) {
                    ToastUtils.showShortToast("预约成功，开播前会以推送短信等方式通知到您");
                }
                getLivingRoom();
            }
        });
    }

}
