/*
 * Hosts four tab pages in one container and switches between them from a bottom tab bar, reusing
 * the pages already in the child fragment manager after a restore instead of adding new ones. The
 * tab bar and a job bar are kept in static fields so the static go() and go2() can swap which bar
 * is visible; onDestroy clears those fields. Taps on the job bar post code strings on the
 * "job_bootm" LiveEventBus channel. initClick subscribes to two channels that update the shop icon
 * and the badge on the third tab. The middle tab button opens the calendar on click, and on long
 * press requests a live room, logs in and opens the room type chooser.
 */
package com.valnedor.customer.Interface.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.lifecycle.Observer;

import com.alibaba.fastjson.JSONObject;
import com.aliyun.aliinteraction.base.Callback;
import com.aliyun.aliinteraction.common.roombase.Const;
import com.aliyun.aliinteraction.liveroom.network.AppServerTokenManager;
import com.aliyun.aliinteraction.liveroom.util.UserHelper;
import com.aliyunsdk.queen.menu.download.BeautyMenuMaterial;
import com.valnedor.customer.Interface.activity.CUserCalendarActivity;
import com.valnedor.customer.Interface.base.DataCallback;
import com.valnedor.customer.Interface.base.PathRouter;
import com.valnedor.customer.Interface.fragment.base.IBaseFragment;
import com.valnedor.customer.R;
import com.valnedor.customer.aliLive.AliChooseRoomTypeActivity;
import com.valnedor.customer.helper.HomeMeanager;
import com.valnedor.customer.ui.mvvm.api.bean.BaseBean;
import com.valnedor.customer.ui.mvvm.api.bean.CHomeData;
import com.valnedor.liblibrary.anotate.BindLayout;
import com.valnedor.liblibrary.helper.ui.UiHelper;
import com.valnedor.liblibrary.utils.ToastUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.jpeng.jptabbar.JPTabBar;
import com.jpeng.jptabbar.OnTabSelectListener;
import com.lib.pay.um.MobclickHelper;
import com.tencent.mmkv.MMKV;
import com.weikaiyun.fragmentation.SupportHelper;

@BindLayout(R.layout.a_activity_home_main)
public class MainFragment extends IBaseFragment {

    static JPTabBar mTabbar;
    private HomeMyFragment homeMyFragment;
    private HomeMapFragment homeFragmentInStack, homeMapFragment;
    private HomeMessageFragment homeNewsFragment;
    private HomeSofFragment homeSofFragment;
    static RelativeLayout rcl_job_bootm;
    static Button btn_job_yygz, btn_job_daozhequ;
    private ImageView iv_job_jubao, iv_xinyi;


    @Override
    protected void initView() {
        super.initView();
        // A non-null result means the child fragments came back from saved state, so they are
        // looked up rather than created; loading new root fragments again would add a second set
        // on top of the restored ones.
        homeFragmentInStack = SupportHelper.findFragment(getChildFragmentManager(), HomeMapFragment.class);
        if (homeFragmentInStack != null) {
            homeMapFragment = homeFragmentInStack;
            homeSofFragment = SupportHelper.findFragment(getChildFragmentManager(), HomeSofFragment.class);
            homeNewsFragment = SupportHelper.findFragment(getChildFragmentManager(), HomeMessageFragment.class);
            homeMyFragment = SupportHelper.findFragment(getChildFragmentManager(), HomeMyFragment.class);
        } else {
            homeMapFragment = new HomeMapFragment();
            homeSofFragment = new HomeSofFragment();
            homeNewsFragment = new HomeMessageFragment();
            homeMyFragment = new HomeMyFragment();
            // Start index 0 shows the map page and hides the rest; the argument order must match
            // the tab indices 0 to 3 used in onTabSelect.
            loadMultipleRootFragment(R.id.fl_container, 0,
                    homeMapFragment, homeSofFragment,
                    homeNewsFragment,
                    homeMyFragment);
        }
        mTabbar = (JPTabBar) findViewById(R.id.tabbar);
        // The titles, normal icons and selected icons are positional: entry i of each list belongs
        // to tab i, and tab i switches to the fragment at position i in loadMultipleRootFragment.
        mTabbar.setTitles(R.string.home_bottom_navigation0, R.string.home_bottom_navigation1, R.string.home_bottom_navigation2, R.string.home_bottom_navigation3)
                .setNormalIcons(R.mipmap.icon_bottom_homepage, R.mipmap.icon_bottom_community, R.mipmap.icon_bottom_remind, R.mipmap.icon_bottom_mine)
                .setSelectedIcons(R.mipmap.icon_bottom_homepage_selected, R.mipmap.icon_bottom_community_selected, R.mipmap.icon_bottom_remind_selected, R.mipmap.icon_bottom_mine_selected)
                .generate();
        mTabbar.setTabListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int index) {
                // An index outside 0 to 3 matches no case and leaves the current page shown.
                switch (index) {
                    case 0:
                        showHideFragment(homeMapFragment);
                        break;
                    case 1:
                        showHideFragment(homeSofFragment);
                        break;
                    case 2:
                        showHideFragment(homeNewsFragment);
                        break;
                    case 3:
                        showHideFragment(homeMyFragment);
                        break;
                }
            }

            @Override
            public boolean onInterruptSelect(int index) {
                // Returning false never blocks a tab selection.
                return false;
            }
        });
        // Listeners are attached only when the tab bar provides a middle view.
        if (mTabbar.getMiddleView() != null) {
            mTabbar.getMiddleView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    MobclickHelper.onEvent(_mActivity, "page_calendar");
                    MMKV.defaultMMKV().encode("CshopCalendar", "");
                    UiHelper.with(_mActivity).startActivity(CUserCalendarActivity.class);
                    // Called right after startActivity so the calendar slides up from the bottom
                    // while the current screen uses no_anim.
                    mContext.overridePendingTransition(R.anim.activity_bottom_to_top_enter, R.anim.no_anim);

                }
            });
            mTabbar.getMiddleView().setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Nothing starts when home data is not loaded yet or its live config does not
                    // allow live; the method returns true in every case, which consumes the long
                    // press so the click listener does not also fire.
                    CHomeData cHomeData = HomeMeanager.get().getcHomeData();
                    if (cHomeData != null) {
                        if (cHomeData.liveConfig.canLive) {
                            myLiveLogin();
                        }
                    }
                    return true;
                }
            });
        }

        // Stored in static fields so that go() and go2() can reach these views without a fragment
        // instance.
        rcl_job_bootm = (RelativeLayout) findViewById(R.id.rcl_job_bootm);
        btn_job_yygz = (Button) findViewById(R.id.btn_job_yygz);
        btn_job_daozhequ = (Button) findViewById(R.id.btn_job_daozhequ);
        iv_xinyi = (ImageView) findViewById(R.id.iv_xinyi);
        iv_job_jubao = (ImageView) findViewById(R.id.iv_job_jubao);

        iv_xinyi.setOnClickListener(this);
        iv_job_jubao.setOnClickListener(this);
        btn_job_yygz.setOnClickListener(this);
        btn_job_daozhequ.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each job bar view posts its own code on "job_bootm": iv_xinyi "0", btn_job_daozhequ "1",
        // btn_job_yygz "2", iv_job_jubao "3"; what each code means is left to the subscribers.
        switch (v.getId()) {
            case R.id.iv_xinyi:
                LiveEventBus.get("job_bootm").post("0");
                break;
            case R.id.iv_job_jubao:
                LiveEventBus.get("job_bootm").post("3");
                break;
            case R.id.btn_job_yygz:
                LiveEventBus.get("job_bootm").post("2");
                break;
            case R.id.btn_job_daozhequ:
                LiveEventBus.get("job_bootm").post("1");
                break;
        }
    }


    /**
     * Shows the tab bar and middle button and hides the job bar. Like go(), it does nothing before
     * initView has run or after this fragment is destroyed, because it uses the static views.
     */
    static void go2() {
        if (mTabbar == null || rcl_job_bootm == null) {
            return;
        }
        rcl_job_bootm.setVisibility(View.GONE);
        mTabbar.setVisibility(View.VISIBLE);
        mTabbar.getMiddleView().setVisibility(View.VISIBLE);
    }

    /**
     * Shows the job bar in place of the tab bar and its middle button, the reverse of go2();
     * returns without effect while the static views are unset.
     */
    static void go() {
        if (mTabbar == null || rcl_job_bootm == null) {
            return;
        }
        rcl_job_bootm.setVisibility(View.VISIBLE);
        mTabbar.setVisibility(View.GONE);
        mTabbar.getMiddleView().setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    public void onDestroy() {
        // Static fields outlive this instance, so they are cleared here; otherwise go() and go2()
        // would keep changing views of a destroyed layout and keep that layout in memory.
        mTabbar = null;
        rcl_job_bootm = null;
        btn_job_yygz = null;
        btn_job_daozhequ = null;
        super.onDestroy();
    }

    @Override
    protected void initClick() {
        super.initClick();
        // Both observers are bound to mContext's lifecycle and stop receiving events when it is
        // destroyed.
        LiveEventBus.get("Whether_you_want_to_shop", Boolean.class).observe(mContext, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // true shows the iv_youxing background, false shows iv_wuxing.
                if (aBoolean) {
                    iv_xinyi.setBackgroundResource(R.mipmap.iv_youxing);
                } else {
                    iv_xinyi.setBackgroundResource(R.mipmap.iv_wuxing);
                }

            }
        });
        LiveEventBus.get("home_boottme_message", Integer.class).observe(mContext, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // A count of 0 hides the badge on tab index 2; any other count, for example 5,
                // shows "5" on that tab.
                if (integer == 0) {
                    mTabbar.hideBadge(2);
                } else {
                    mTabbar.showBadge(2, String.valueOf(integer));
                }
            }
        });
    }

    /**
     * Sets loaddingState to true, which the base class observer turns into the loading indicator,
     * then sends the create-room request. On any reply the state is set back to false; only code 0
     * goes on, showing the loader again by hand until the live login ends, where both success and
     * error hide it.
     */
    private void myLiveLogin() {
        getDelViewModel().loaddingState.setValue(true);
        // The empty anonymous JSONObject sends the request with no parameters.
        req(PathRouter.live_createLivingRoom, new JSONObject() {
        }, null, BaseBean.class, new DataCallback<BaseBean>() {
            @Override
            public void basebean(BaseBean baseBean) {
                super.basebean(baseBean);
                getDelViewModel().loaddingState.setValue(false);
                if (baseBean.code == 0) {
                    getLoading().showLoading(null);
                    final String hxname = MMKV.defaultMMKV().decodeString("hxname");
                    // Uses the stored "hxname" when it is neither null nor empty, else falls back
                    // to UserHelper.parseUserId().
                    String userId = TextUtils.isEmpty(hxname) ? UserHelper.parseUserId() : hxname;
                    // The same id is passed as both login arguments.
                    AppServerTokenManager.login(userId, userId, new Callback<Void>() {
                        @Override
                        public void onSuccess(Void data) {

                            // Const's user id is set only after login succeeds, before the beauty
                            // material is prepared and the chooser opens.
                            Const.setUserId(userId);
                            BeautyMenuMaterial.getInstance().prepare(mContext);
                            Intent intent = new Intent(mContext, AliChooseRoomTypeActivity.class);
                            mContext.startActivity(intent);
                            getLoading().hindLoading(null);
                        }

                        @Override
                        public void onError(com.aliyun.aliinteraction.base.Error error) {
                            ToastUtils.showShortToast(error.msg);
                            getLoading().hindLoading(null);
                        }
                    });
                }
            }
        });
    }
}
