package com.valnedor.customer.aliLive;

import android.view.View;

import com.aliyun.aliinteraction.common.base.callback.Callbacks;
import com.aliyun.aliinteraction.common.roombase.Const;
import com.aliyun.aliinteraction.liveroom.LivePrototype;
import com.aliyun.aliinteraction.liveroom.live.exposable.AliLiveMediaStreamOptions;
import com.aliyun.aliinteraction.liveroom.sp.LastLiveSp;
import com.valnedor.customer.Interface.fragment.sof.SofRecommendFragment;
import com.valnedor.customer.R;
import com.valnedor.customer.helper.ActivityInitHelper2;
import com.valnedor.customer.hxim.section.base.HXBaseActivity;
import com.valnedor.liblibrary.anotate.BindAction;
import com.valnedor.liblibrary.anotate.BindActivityInit;
import com.valnedor.liblibrary.anotate.BindLayout;
import com.valnedor.liblibrary.utils.ToastUtils;

/**
 * Anchor's start screen, opened from MainFragment after live.createLivingRoom and the live login
 * (Const user id already set). The live kit offers one room type, the normal live room; choosing
 * it opens a new room as ANCHOR with push options, remembers it as the last live and closes this
 * screen.
 */
@BindAction(actionBackImage = R.mipmap.ic_work_black_back,
        actionBackground = R.color.lib_white,
        actionNead = true,
        actionTitle = R.string.ali_choose_room_type,
        actionTitleColor = R.color.lib_black)
@BindActivityInit(ActivityInitHelper2.class)
@BindLayout(R.layout.a_activity_ali_choose_room_type)
public class AliChooseRoomTypeActivity extends HXBaseActivity {

    @Override
    protected void initClick() {
        super.initClick();
        setOnClickListener(R.id.ll_room_type_normal);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.ll_room_type_normal) {
            openLive();
        }
    }

    private void openLive() {
        final String anchorId = Const.getUserId();
        LivePrototype.OpenLiveParam param = new LivePrototype.OpenLiveParam();
        // No live id: the kit creates a new room for the anchor and reports its id back.
        param.role = LivePrototype.Role.ANCHOR;
        param.nick = SofRecommendFragment.asNick(anchorId);
        param.mediaPusherOptions = new AliLiveMediaStreamOptions();
        AliLivePrototype.getInstance().setup(mContext, param, new Callbacks.Lambda<String>(new Callbacks.Lambda.CallbackWrapper<String>() {
            @Override
            public void onCall(boolean success, String liveId, String message) {
                if (success) {
                    LastLiveSp.INSTANCE.setLastLiveId(liveId);
                    LastLiveSp.INSTANCE.setLastLiveAnchorId(anchorId);
                    finish();
                } else {
                    ToastUtils.showShortToast(message);
                }
            }
        }));
    }
}
