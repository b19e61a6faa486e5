package com.valnedor.customer.Interface.fragment;

import android.view.View;
import android.widget.TextView;

import com.valnedor.customer.Interface.activity.CAddSofActivity;
import com.valnedor.customer.Interface.fragment.base.IBaseFragment;
import com.valnedor.customer.Interface.fragment.sof.SofRecommendFragment;
import com.valnedor.customer.Interface.fragment.sof.SofRecommendMyFragment;
import com.valnedor.customer.R;
import com.valnedor.customer.helper.HomeMeanager;
import com.valnedor.customer.ui.mvvm.api.bean.CHomeData;
import com.valnedor.liblibrary.anotate.BindLayout;
import com.valnedor.liblibrary.helper.ui.UiHelper;
import com.valnedor.liblibrary.utils.ToastUtils;
import com.weikaiyun.fragmentation.SupportHelper;

//小包说
/**
 * Community tab. Two child fragments share fl_sof_container: the recommended feed (index 0, shown
 * first) and my posts (index 1); the two title tabs switch between them. tv_sof_add opens the post
 * composer.
 */
@BindLayout(R.layout.a_fragment_home_sof)
public class HomeSofFragment extends IBaseFragment {
    private SofRecommendFragment recommendFragment;
    private SofRecommendMyFragment recommendMyFragment;
    private TextView tv_sof_recommend, tv_sof_my;

    @Override
    protected void initView() {
        super.initView();
        tv_sof_recommend = findViewById(R.id.tv_sof_recommend);
        tv_sof_my = findViewById(R.id.tv_sof_my);
        // After recreation the child fragment manager has already restored both lists, so they are
        // reused instead of being added a second time.
        recommendFragment = SupportHelper.findFragment(getChildFragmentManager(), SofRecommendFragment.class);
        if (recommendFragment != null) {
            recommendMyFragment = SupportHelper.findFragment(getChildFragmentManager(), SofRecommendMyFragment.class);
            selectTab(recommendMyFragment != null && !recommendMyFragment.isHidden() ? 1 : 0);
        } else {
            recommendFragment = new SofRecommendFragment();
            recommendMyFragment = new SofRecommendMyFragment();
            loadMultipleRootFragment(R.id.fl_sof_container, 0, recommendFragment, recommendMyFragment);
            selectTab(0);
        }
    }

    @Override
    protected void initClick() {
        super.initClick();
        setOnClickListener(R.id.tv_sof_recommend);
        setOnClickListener(R.id.tv_sof_my);
        setOnClickListener(R.id.tv_sof_add);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_sof_recommend) {
            selectTab(0);
            showHideFragment(recommendFragment);
        } else if (id == R.id.tv_sof_my) {
            selectTab(1);
            showHideFragment(recommendMyFragment);
        } else if (id == R.id.tv_sof_add) {
            // Like opening a post: no home data ignores the tap, no canSend permission shows a toast.
            CHomeData cHomeData = HomeMeanager.get().getcHomeData();
            if (cHomeData == null) {
                return;
            }
            if (!cHomeData.baoSay.userPower.canSend) {
                ToastUtils.showShortToast("你暂无发布权限,请联系在线客服!");
                return;
            }
            UiHelper.with(_mActivity).startActivity(CAddSofActivity.class);
        }
    }

    /**
     * Marks the tab at index (0 recommended, 1 mine) as selected; its title turns dark.
     */
    private void selectTab(int index) {
        tv_sof_recommend.setSelected(index == 0);
        tv_sof_my.setSelected(index == 1);
        tv_sof_recommend.setTextColor(getResources().getColor(index == 0 ? R.color.color_333333 : R.color.color_999999));
        tv_sof_my.setTextColor(getResources().getColor(index == 1 ? R.color.color_333333 : R.color.color_999999));
    }
}
