/*
 * Full-screen guide that pages through six fixed images in a NoScrollViewPager; the adapter's ok
 * callback moves it forward one page. Reaching the last page opens an EnsureDialog that cannot be
 * cancelled. Either choice in that dialog dismisses both the dialog and the guide. One of the two
 * choices also starts CProfessionalCertificationActivity from the popup's context.
 */
package com.valnedor.customer.Interface.dialog;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.valnedor.customer.Interface.activity.CProfessionalCertificationActivity;
import com.valnedor.customer.Interface.adapter.GuideFullAdapter;
import com.valnedor.customer.R;
import com.valnedor.customer.ui.dialog.EnsureDialog;
import com.valnedor.customer.ui.view.NoScrollViewPager;
import com.valnedor.liblibrary.helper.ui.UiHelper;
import com.lxj.xpopup.impl.FullScreenPopupView;

import java.util.ArrayList;
import java.util.List;

public class GuideFullPopup extends FullScreenPopupView {

    private NoScrollViewPager vp_1;
    private GuideFullAdapter adapter;

    public GuideFullPopup(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        vp_1 = findViewById(R.id.vp_1);
        adapter = new GuideFullAdapter(new GuideFullAdapter.FuyiClick() {
            @Override
            public void ok() {
                // Moves one page forward, for example from index 2 to index 3. The adapter's ok
                // callback is what drives the guide from page to page.
                vp_1.setCurrentItem(vp_1.getCurrentItem()+1);
            }
        });
        vp_1.setAdapter(adapter);
        // Six image resources at indices 0 to 5. Adding or removing one means changing the index
        // checked in onPageSelected.
        List<Integer> list = new ArrayList<>();
        list.add(R.mipmap.iv_bg_yd0);
        list.add(R.mipmap.iv_bg_yd1);
        list.add(R.mipmap.iv_bg_yd2);
        list.add(R.mipmap.iv_bg_yd3);
        list.add(R.mipmap.iv_bg_yd4);
        list.add(R.mipmap.iv_bg_yd5);
        adapter.notifyDataSetChanged(list);
        vp_1.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Index 5 is the sixth and last image, so the prompt appears when the guide
                // reaches its final page.
                if (position == 5){
                    EnsureDialog ensureDialog = new EnsureDialog(getContext());
                    ensureDialog.setTitle("系统提示");
                    ensureDialog.setContent("检测到您暂未添加该岗位是添加?");
                    ensureDialog.setCancelText("确认添加?");
                    ensureDialog.setEnsureText("我再想想");
                    ensureDialog.setCanDiss(false);
                    ensureDialog.setSelectedListener(new EnsureDialog.OnEnsureListener() {
                        @Override
                        public void selected(boolean ensure) {
                            // A false selection dismisses the prompt and the guide and then starts
                            // the certification screen; this needs the popup's context to be an
                            // Activity for the cast. A true selection only dismisses both.
                            if (!ensure) {
                                ensureDialog.dismiss();
                                dismiss();
                                UiHelper.with((Activity) getContext()).startActivity(CProfessionalCertificationActivity.class);
                            }else {
                                ensureDialog.dismiss();
                                dismiss();
                            }
                        }
                    });
                    ensureDialog.cancelable(false).show();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }



    @Override
    protected int getImplLayoutId() {
        return R.layout.a_popup_guidefull;
    }
}
