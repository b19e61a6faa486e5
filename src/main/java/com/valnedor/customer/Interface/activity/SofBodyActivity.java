/*
 * Shows one post's detail screen: a header with the post's text, author, time, pictures, location
 * and like and comment counts, above a paged list of first-level comments, each of which can
 * expand its own paged list of replies. initData reads the post ID and an optional discussId from
 * the intent and calls getBaoSayDetail. Its callback stores the response in mSofBodyBean, redraws
 * the header through initViewTitle, and replaces or appends comments depending on pageNum. The
 * like, comment and reply requests read mSofBodyBean.inParam.sayInfoId, so they depend on a detail
 * response having arrived. A top-level comment or any delete sends pageNum back to 1 and reloads
 * everything, while replies and likes patch single adapter items in place.
 */
package com.valnedor.customer.Interface.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.valnedor.customer.Interface.adapter.SofOnedAdapter;
import com.valnedor.customer.Interface.adapter.SofTwoadAdapter;
import com.valnedor.customer.Interface.base.DataCallback;
import com.valnedor.customer.Interface.base.PathRouter;
import com.valnedor.customer.Interface.view.ninegrid.NineGridLayout;
import com.valnedor.customer.R;
import com.valnedor.customer.helper.ActivityInitHelper2;
import com.valnedor.customer.hxim.section.base.HXBaseActivity;
import com.valnedor.customer.ui.mvvm.api.bean.BaseBean;
import com.valnedor.customer.ui.mvvm.api.bean.SofBodyBean;
import com.valnedor.customer.ui.mvvm.api.bean.SofTwoBean;
import com.valnedor.imageloader.ImageLoader;
import com.valnedor.liblibrary.adapter.recycler.OnItemClickListener;
import com.valnedor.liblibrary.adapter.recycler.RvBaseAdapter;
import com.valnedor.liblibrary.anotate.BindActivityInit;
import com.valnedor.liblibrary.anotate.BindLayout;
import com.valnedor.liblibrary.utils.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnInputConfirmListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/**
 * The activity is its own click listener for ed_titlepl, iv1 and iv2, registered in initView, and
 * for the back button registered in initClick; every one of these clicks is routed through
 * onClick.
 */
@BindActivityInit(ActivityInitHelper2.class)
@BindLayout(R.layout.a_activity_sofbody)
public class SofBodyActivity extends HXBaseActivity {
    private NineGridLayout layout;
    private RefreshLayout mRefreshLayout;
    private SofOnedAdapter messageAdapter;
    private RecyclerView rvMessage;
    private ImageView img;
    private TextView tv_textDesc;
    private TextView tv_nine;
    private TextView tv_createTime;
    private ImageView iv1;
    private ImageView iv2;
    private ImageView image_location;
    private TextView tv_address;
    private EditText ed_pl;
    private TextView tv_lightUpNum;
    private TextView tv_discussNum;
    private TextView text_plnum1;
    private RelativeLayout ed_titlepl;
    private ImageView iv_my;
    /**
     * Latest detail response. It stays null until the first successful getBaoSayDetail, and the
     * like, comment and reply requests dereference it.
     */
    private SofBodyBean mSofBodyBean;
    /**
     * Page of first-level comments that getBaoSayDetail asks for, at ten per page. A value of 1
     * replaces the adapter's list; any higher value appends to it.
     */
    private int pageNum = 1;
    @Override
    protected void initView() {
        super.initView();
        image_location = findViewById(R.id.image_location);
        tv_address = findViewById(R.id.tv_address);
        layout = findViewById(R.id.layout_nine_grid);
        img = findViewById(R.id.img);
        tv_textDesc = findViewById(R.id.tv_textDesc);
        tv_nine = findViewById(R.id.tv_nine);
        tv_createTime = findViewById(R.id.tv_createTime);
        iv1 = findViewById(R.id.iv1);
        iv2 = findViewById(R.id.iv2);
        ed_pl = findViewById(R.id.ed_pl);
        tv_lightUpNum = findViewById(R.id.tv_lightUpNum);
        tv_discussNum = findViewById(R.id.tv_discussNum);
        text_plnum1 = findViewById(R.id.text_plnum1);
        ed_titlepl = findViewById(R.id.ed_titlepl);
        iv_my = findViewById(R.id.iv_my);

        ed_titlepl.setOnClickListener(this);
        iv1.setOnClickListener(this);
        iv2.setOnClickListener(this);
        // Sends a top-level comment when the keyboard's send action fires. Input that is empty or
        // only whitespace is rejected with a toast, but the text sent is the untrimmed field
        // content. The field is cleared as soon as the request is issued, before any result.
        // Returning false means the action is never reported as consumed.
        ed_pl.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    String trim = ed_pl.getText().toString().trim();
                    if(TextUtils.isEmpty(trim)){
                        ToastUtils.showLongToast("评论内容不能为空!");
                        return false;
                    }

                    // A parentId of 0 is what this screen sends for a comment on the post itself;
                    // replies pass the id of the comment being answered.
                    baoSayDiscuss(0,ed_pl.getText().toString());
                    ed_pl.setText(null);
                }
                return false;
            }
        });

        //message
        rvMessage = findViewById(R.id.rvMessage);
        rvMessage.setLayoutManager(new LinearLayoutManager(this));
        // Tapping a first-level comment opens an input popup addressed to that comment's author.
        // On confirm it posts a reply whose parentId is the tapped comment's id, and the position
        // lets that row's reply list be reloaded.
        messageAdapter = new SofOnedAdapter(this, new OnItemClickListener<SofBodyBean.DiscussListDTO.ListDTO>() {
            @Override
            public void itemClick(SofBodyBean.DiscussListDTO.ListDTO data, int position, View view, RvBaseAdapter adapter) {
                // 一级评论
                new XPopup.Builder(SofBodyActivity.this)
                        .hasStatusBarShadow(false)
                        .isDestroyOnDismiss(true)
                        .autoOpenSoftInput(true)
                        .isViewMode(false)
                        .asInputConfirm(null, null, null, "回复 @" + data.nickName, new OnInputConfirmListener() {
                            @Override
                            public void onConfirm(String text) {
                                baoSayDiscuss2(data, data.id, text,position);
                            }
                        }).show();
            }

        }, new SofOnedAdapter.SofClick() {
            @Override
            public void dz(Long jeId, SofBodyBean.DiscussListDTO.ListDTO data, int bindingAdapterPosition) {
                // 一级 点赞
                SayDiscussLightUp(data,bindingAdapterPosition);
            }

            @Override
            public void ckgd(Long jeId, SofBodyBean.DiscussListDTO.ListDTO data, int bindingAdapterPosition) {
                // 查看更多
                ChildBaoSayDiscuss(data,bindingAdapterPosition);
            }

            @Override
            public void delpl(Long jeId, SofBodyBean.DiscussListDTO.ListDTO data, int bindingAdapterPosition) {
                // 删除评论
                discussDel(jeId,bindingAdapterPosition);
            }

            @Override
            public void erjidianzan(Long jeId, SofTwoBean.ListDTO data, int bindingAdapterPosition, SofTwoadAdapter twoadapter) {
                // 二级 点赞
                erSayDiscussLightUp(jeId,data,bindingAdapterPosition,twoadapter);
            }

            // Second-level deletes use the same discussDel as first-level ones, so a successful
            // delete reloads the whole comment list from page 1 rather than only the nested reply
            // list.
            @Override
            public void erjiDel(Long jeId, SofTwoBean.ListDTO data, int bindingAdapterPosition, SofTwoadAdapter twoadapter) {
                // 二级 删除评论
                discussDel(jeId,bindingAdapterPosition);
            }

            // Replying to a reply sends the reply's id as parentId, but reloads replies for the
            // parent comment listDTO at position fi, which is the row whose reply list shows the
            // new entry.
            @Override
            public void erjipinglun(SofBodyBean.DiscussListDTO.ListDTO listDTO, SofTwoBean.ListDTO data, int xi, int fi, RvBaseAdapter adapter) {
                // 评论
                new XPopup.Builder(SofBodyActivity.this)
                        .hasStatusBarShadow(false)
                        .isDestroyOnDismiss(true)
                        .autoOpenSoftInput(true)
                        .isViewMode(false)
                        .asInputConfirm(null, null, null, "回复 @" + data.nickName, new OnInputConfirmListener() {
                            @Override
                            public void onConfirm(String text) {
                                baoSayDiscuss2(listDTO, data.id, text,fi);
                            }
                        }).show();
            }
        });
        rvMessage.setAdapter(messageAdapter);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        // Pull-to-refresh is switched off and auto load-more is on, so paging normally runs
        // through loadMore; the refresh listener is still attached.
        mRefreshLayout.setEnableAutoLoadMore(true);
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setOnRefreshListener(refresh);
        mRefreshLayout.setOnLoadMoreListener(loadMore);
    }

    @Override
    protected void initClick() {
        super.initClick();
        setOnClickListener(R.id.batch_action_back);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.batch_action_back:
                finish();
                break;
            case R.id.ed_titlepl:
            case R.id.iv2:
                //  评论
                ed_pl.setFocusable(true);
                ed_pl.setFocusableInTouchMode(true);
                ed_pl.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) ed_pl.getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(ed_pl, 0);
                break;
            case R.id.iv1:
                //  点赞
                initDatadz();
                break;
        }
    }

    /**
     * Optional comment ID from the intent. The default -1 means none, and only other values are
     * added to the detail request.
     */
    long discussId=-1;
    @Override
    protected void initData() {
        super.initData();
        getIntent().getLongExtra("ID", -1);
        discussId = getIntent().getLongExtra("discussId", -1);
        getBaoSayDetail();
    }

    /**
     * Loads the post and one page of first-level comments, reading the post ID from the intent on
     * every call. Example: after two load-more calls pageNum is 3, so comments 21 to 30 are
     * requested and appended. When hasNextPage is false the footer switches to its no-more-data
     * state.
     */
    private void getBaoSayDetail() {//查看
        req(PathRouter.say_getBaoSayDetail, new JSONObject() {{
            put("sayInfoId", getIntent().getLongExtra("ID", -1));
            if(discussId!=-1){
                put("discussId",discussId);
            }
            put("pageNum", pageNum);
            put("pageCount", 10);
        }}, null, SofBodyBean.class, new DataCallback<SofBodyBean>() {
            @Override
            public void data(SofBodyBean sofBodyBean) {
                super.data(sofBodyBean);
                if (sofBodyBean != null) {
                    mSofBodyBean = sofBodyBean;
                    initViewTitle();
                    // Page 1 replaces the list and closes a refresh; later pages append and close
                    // the load-more footer.
                    if(pageNum==1){
                        messageAdapter.refreshNew(sofBodyBean.discussList.list);
                        mRefreshLayout.finishRefresh();
                    }else{
                        messageAdapter.refresh(sofBodyBean.discussList.list);
                        mRefreshLayout.finishLoadMore();
                    }
                    // setNoMoreData(false) re-arms loading when a reload to page 1 still has more
                    // pages, after an earlier response had reported the end.
                    if (!sofBodyBean.discussList.hasNextPage) {
                        mRefreshLayout.finishLoadMoreWithNoMoreData();
                    }else{
                        mRefreshLayout.setNoMoreData(false);
                    }
                }
            }

            @Override
            public void basebean(BaseBean baseBean) {
                super.basebean(baseBean);
                // A base response code of -1 closes the screen.
                if (baseBean.code == -1) {
                    SofBodyActivity.this.finish();
                }
            }
        });
    }

    /**
     * Copies outParam into the header views. The counts are joined with an empty string before
     * setText, because TextView.setText with a bare int would treat the number as a string
     * resource ID.
     */
    private void initViewTitle() {//title部分
        layout.setIsShowAll(true);
        layout.setUrlList(mSofBodyBean.outParam.pictureAddress);
        tv_textDesc.setText(mSofBodyBean.outParam.textDesc);
        tv_nine.setText(mSofBodyBean.outParam.nickName);
        tv_createTime.setText(mSofBodyBean.outParam.createTime);
        tv_lightUpNum.setText(mSofBodyBean.outParam.lightUpNum+"");
        tv_discussNum.setText(mSofBodyBean.outParam.discussNum+"");
        ImageLoader.with(img).setCircle(true).into(mSofBodyBean.outParam.headPhoto);
        ImageLoader.with(iv_my).setCircle(true).into(mSofBodyBean.outParam.myHeadPhoto);
        // The like icon is chosen from isDz, so each reload reflects the server's like state.
        if (mSofBodyBean.outParam.isDz) {//是否点赞
            iv1.setBackgroundResource(R.mipmap.iv_sof_praise_seleccyt);
        } else {
            iv1.setBackgroundResource(R.mipmap.iv_sof_praise);
        }
        text_plnum1.setText("共" + mSofBodyBean.outParam.discussNum + "条评论");
        // The location icon and its text are hidden together when custLocation is null or empty,
        // and shown together otherwise.
        if(TextUtils.isEmpty(mSofBodyBean.outParam.custLocation)){
            image_location.setVisibility(View.GONE);
            tv_address.setVisibility(View.GONE);
        }else {
            image_location.setVisibility(View.VISIBLE);
            tv_address.setVisibility(View.VISIBLE);
            tv_address.setText(mSofBodyBean.outParam.custLocation);
        }
    }

    /**
     * Toggles the like on the post through a single endpoint. The local state flips only after a
     * response code of 0, so the icon and count change only once the server has accepted the
     * request. Example: isDz false with lightUpNum 4 becomes isDz true with 5. Unliking at 0 swaps
     * the icon but keeps the count at 0.
     */
    private void initDatadz() {//点赞
        req(PathRouter.say_baoSayLightUp, new JSONObject() {{
            put("sayInfoId", mSofBodyBean.inParam.sayInfoId);
        }}, null, BaseBean.class, new DataCallback<BaseBean>() {
            @Override
            public void basebean(BaseBean baseBean) {
                super.basebean(baseBean);
                if (baseBean.code == 0) {
                    if (mSofBodyBean.outParam.isDz) {
                        mSofBodyBean.outParam.isDz = false;
                        iv1.setBackgroundResource(R.mipmap.iv_sof_praise);
                        if (mSofBodyBean.outParam.lightUpNum > 0) {
                            mSofBodyBean.outParam.lightUpNum--;
                            tv_lightUpNum.setText(mSofBodyBean.outParam.lightUpNum+"");
                        }
                    } else {
                        mSofBodyBean.outParam.isDz = true;
                        iv1.setBackgroundResource(R.mipmap.iv_sof_praise_seleccyt);
                        // Increments whenever the stored count is zero or more, so a negative
                        // count from the server is left unchanged.
                        if (mSofBodyBean.outParam.lightUpNum >= 0) {
                            mSofBodyBean.outParam.lightUpNum++;
                            tv_lightUpNum.setText(mSofBodyBean.outParam.lightUpNum+"");
                        }
                    }
                }
            }
        });
    }

    //发表评论
    private void baoSayDiscuss(long parentId,String disText) {
        // Posts a comment with an empty imgKey. On success the header count goes up at once, then
        // the list reloads from page 1. The reload runs initViewTitle again, so the count is
        // overwritten by the server's value.
        req(PathRouter.say_baoSayDiscuss, new JSONObject() {{
            put("sayInfoId", mSofBodyBean.inParam.sayInfoId);
            put("parentId",parentId);
            put("imgKey","");
            put("disText",disText);
        }}, null, BaseBean.class, new DataCallback<BaseBean>() {
            @Override
            public void basebean(BaseBean baseBean) {
                super.basebean(baseBean);
                if (baseBean.code == 0) {
                    mSofBodyBean.outParam.discussNum++;
                    tv_discussNum.setText(mSofBodyBean.outParam.discussNum+"");
                    ToastUtils.showShortToast("评论成功");
                    pageNum=1;
                    getBaoSayDetail();
                }
            }
        });
    }
    //二级发表评论
    private void baoSayDiscuss2(SofBodyBean.DiscussListDTO.ListDTO data, long parentId,String disText,int position) {
        // Posts a reply under parentId. Setting the row's twoNum to 0 first makes the following
        // ChildBaoSayDiscuss call ask for page 1 and replace that row's reply list. Example: after
        // three reply pages have been loaded, twoNum goes 3, then 0, then 1.
        req(PathRouter.say_baoSayDiscuss, new JSONObject() {{
            put("sayInfoId", mSofBodyBean.inParam.sayInfoId);
            put("parentId",parentId);
            put("imgKey","");
            put("disText",disText);
        }}, null, BaseBean.class, new DataCallback<BaseBean>() {
            @Override
            public void basebean(BaseBean baseBean) {
                super.basebean(baseBean);
                if (baseBean.code == 0) {
                    messageAdapter.getDatas().get(position).twoNum=0;
                    ChildBaoSayDiscuss(data,position);
                    ToastUtils.showShortToast("评论成功");
                }
            }
        });
    }
    // 一级评论 点赞
    private void SayDiscussLightUp(SofBodyBean.DiscussListDTO.ListDTO data,int p) {
        // Toggles the like on one first-level comment using the same rules as initDatadz. The
        // unlike branch keeps the count from going below 0, while the like branch always adds one.
        // notifyItemChanged with data as the payload redraws only row p.
        req(PathRouter.say_baoSayDiscussLightUp, new JSONObject() {{
            put("sayInfoId", mSofBodyBean.inParam.sayInfoId);
            put("sayDiscussId",data.id);
        }}, null, BaseBean.class, new DataCallback<BaseBean>() {
            @Override
            public void basebean(BaseBean baseBean) {
                super.basebean(baseBean);
                if (baseBean.code == 0) {
                    if(data.isDz){
                        data.isDz=false;
                        if(data.lightUpNum>0){
                            data.lightUpNum--;
                        }
                    }else{
                        data.isDz=true;
                        data.lightUpNum++;
                    }
                    messageAdapter.notifyItemChanged(p,data);
                }
            }
        });
    }
    //二级评论 点赞
    private void erSayDiscussLightUp(long id,SofTwoBean.ListDTO data,int p,SofTwoadAdapter twoadapter) {
        // Same toggle for a reply. The request is keyed by data.id, and the redraw goes to the
        // nested reply adapter at p rather than to messageAdapter.
        req(PathRouter.say_baoSayDiscussLightUp, new JSONObject() {{
            put("sayInfoId", mSofBodyBean.inParam.sayInfoId);
            put("sayDiscussId",data.id);
        }}, null, BaseBean.class, new DataCallback<BaseBean>() {
            @Override
            public void basebean(BaseBean baseBean) {
                super.basebean(baseBean);
                if (baseBean.code == 0) {
                    if(data.isDz){
                        data.isDz=false;
                        if(data.lightUpNum>0){
                            data.lightUpNum--;
                        }
                    }else{
                        data.isDz=true;
                        data.lightUpNum++;
                    }
                    twoadapter.notifyItemChanged(p,data);
                }
            }
        });
    }

    //查看更多
    private void ChildBaoSayDiscuss(SofBodyBean.DiscussListDTO.ListDTO data,int bindingAdapterPosition) {
       // twoNum is this comment's reply page counter. It is raised before the request, so the
       // first call asks for page 1. The callback then uses the page it asked for to choose
       // between replacing and appending.
       messageAdapter.getDatas().get(bindingAdapterPosition).twoNum++;
       final int page = messageAdapter.getDatas().get(bindingAdapterPosition).twoNum;
        req(PathRouter.say_getChildBaoSayDiscuss, new JSONObject() {{
            put("parentId",data.id);
            put("sayInfoId",mSofBodyBean.inParam.sayInfoId);
            put("pageNum",data.twoNum);
            // Replies are fetched five per page, while first-level comments are fetched ten per
            // page.
            put("pageCount","5");
        }}, null, SofTwoBean.class, new DataCallback<SofTwoBean>() {
            @Override
            public void data(SofTwoBean sofTwoBean) {
                super.data(sofTwoBean);
                if (sofTwoBean != null) {
                    // Page 1 stores the whole response on the row. Later pages keep the existing
                    // object, copy its hasNextPage and append each reply. That branch needs an
                    // earlier page to have set sofTwoBean on the row.
                    if(page==1){
                        messageAdapter.getDatas().get(bindingAdapterPosition).sofTwoBean=sofTwoBean;
                    }else{
                        messageAdapter.getDatas().get(bindingAdapterPosition).sofTwoBean.hasNextPage=sofTwoBean.hasNextPage;
                        for(int i=0;i<sofTwoBean.list.size();i++){
                            SofTwoBean.ListDTO listDTO = sofTwoBean.list.get(i);
                            messageAdapter.getDatas().get(bindingAdapterPosition).sofTwoBean.list.add(listDTO);
                        }
                    }
                    // The nested data was changed on the adapter's own items, so the parent
                    // adapter is told to redraw them.
                    messageAdapter.refresh();
                }
            }
        });
    }

    //删除评论
    private void discussDel(long parentId,int position) {
        // Deletes by sayDiscussId. Callers pass the comment's jeId under the name parentId, and
        // position is not used here.
        req(PathRouter.say_discussDel, new JSONObject() {{
            put("sayDiscussId", parentId);
        }}, null, BaseBean.class, new DataCallback<BaseBean>() {
            @Override
            public void basebean(BaseBean baseBean) {
                super.basebean(baseBean);
                if (baseBean.code == 0) {
                    // Reloads the comments from page 1 after a delete of either
                    // level.
                    pageNum=1;
                    getBaoSayDetail();
                    ToastUtils.showShortToast("操作成功");
                }
            }
        });
    }
    //下拉刷新
    private OnRefreshListener refresh = new OnRefreshListener() {
        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            // Resets the page and ends the refresh animation without issuing a request. The next
            // load-more then raises pageNum to 2.
            pageNum = 1;
            mRefreshLayout.finishRefresh();
        }
    };
    //上拉加载
    private OnLoadMoreListener loadMore = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            // Increments before the request. Example: pageNum 1 becomes 2, so comments 11 to 20
            // are requested and the response is appended to the list.
            pageNum = pageNum + 1;
            getBaoSayDetail();
        }
    };
}
