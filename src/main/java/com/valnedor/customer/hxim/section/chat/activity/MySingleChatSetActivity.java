/*
 * Single-chat settings screen where a switch puts the other party on or takes them off the
 * blacklist, plus a row that opens a report screen. initView reads the intent extras and sets the
 * switch from the cached contact list. Each switch click asks for confirmation in an EnsureDialog
 * and sends the confirmed request to one of two view models created in initData. A successful
 * result on either observer broadcasts contact_change and closes the activity.
 */
package com.valnedor.customer.hxim.section.chat.activity;

import android.view.View;
import android.widget.Switch;

import androidx.lifecycle.ViewModelProvider;

import com.valnedor.customer.Interface.activity.Im_ReportActivity;
import com.valnedor.customer.R;
import com.valnedor.customer.helper.ActivityInitHelper2;
import com.valnedor.customer.hxim.DemoHelper;
import com.valnedor.customer.hxim.common.interfaceOrImplement.OnResourceParseCallback;
import com.valnedor.customer.hxim.common.livedatas.LiveDataBus;
import com.valnedor.customer.hxim.section.base.HXBaseActivity;
import com.valnedor.customer.hxim.section.contact.activity.ciewmodels.ContactBlackViewModel;
import com.valnedor.customer.hxim.section.contact.activity.ciewmodels.ContactDetailViewModel;
import com.valnedor.customer.ui.dialog.EnsureDialog;
import com.valnedor.liblibrary.anotate.BindAction;
import com.valnedor.liblibrary.anotate.BindActivityInit;
import com.valnedor.liblibrary.anotate.BindLayout;
import com.valnedor.liblibrary.helper.ui.UiHelper;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.model.EaseEvent;

@BindAction(
        actionTitle = R.string.im_ltxx,
        actionNead = true,
        actionBackImage = R.mipmap.ic_work_black_back)
@BindLayout(R.layout.a_activity_imsingle)
@BindActivityInit(ActivityInitHelper2.class)
public class MySingleChatSetActivity extends HXBaseActivity {
    /**
     * Carries the add-to-blacklist request, whose result initData observes through
     * blackObservable.
     */
    private ContactDetailViewModel viewModel;
    private Switch sw_gexinhua;
    /**
     * Id of the other party from the "conversationId" extra; it is both the contact-list key and
     * the user id sent to the blacklist calls.
     */
    private String conversationId;
    /**
     * Defaults to 1 when the extra is absent and is only passed on to the report screen.
     */
    private int chatType;
    private ContactBlackViewModel blackViewModel;

    @Override
    protected void initView() {
        super.initView();
        sw_gexinhua = (Switch) findViewById(R.id.sw_gexinhua);
        conversationId = getIntent().getStringExtra("conversationId");
        chatType = getIntent().getIntExtra("chatType", 1);
        // Runs after conversationId is read, because it looks the contact up by that id.
        isBlack();
        sw_gexinhua.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The Switch has already toggled itself when onClick runs, so isChecked is the
                // requested state: off removes from the blacklist, on adds.
                if (!sw_gexinhua.isChecked()) {
                    removeBlack();
                }else {
                    addBlack();
                }
            }
        });
    }

    private void addBlack() {
        new EnsureDialog(this)
                .setTitle("系统提示")
                .setContent("是否加入黑名单?\n加入黑名单后无法收到对方消息")
                .setEnsureText("确认")
                .setCancelText("我再想想")
                .setSelectedListener(new EnsureDialog.OnEnsureListener() {
                    @Override
                    public void selected(boolean b) {
                        // b is true for the ensure button. The call needs initData to have created
                        // viewModel first.
                        if (b) {
                            viewModel.addUserToBlackList(conversationId, false);
                        }else {
                            // On cancel the switch is flipped back, undoing the click's toggle so
                            // it again matches the blacklist state.
                            sw_gexinhua.setChecked(!sw_gexinhua.isChecked());
                        }
                    }
                })
                .show();
    }

    private void removeBlack() {
        new EnsureDialog(this)
                .setTitle("系统提示")
                .setContent("是否移出黑名单?")
                .setEnsureText("确认")
                .setCancelText("我再想想")
                .setSelectedListener(new EnsureDialog.OnEnsureListener() {
                    @Override
                    public void selected(boolean b) {
                        if (b) {
                            blackViewModel.removeUserFromBlackList(conversationId);
                        }else {
                            sw_gexinhua.setChecked(!sw_gexinhua.isChecked());
                        }
                    }
                })
                .show();
    }

    @Override
    protected void initData() {
        super.initData();
        viewModel = new ViewModelProvider(this).get(ContactDetailViewModel.class);
        // On success a CONTACT-type contact_change event is posted on LiveDataBus and the screen
        // finishes. Only onSuccess is overridden, so parseResource handles any other outcome.
        viewModel.blackObservable().observe(this, response -> {
            parseResource(response, new OnResourceParseCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean data) {
                    LiveDataBus.get().with("contact_change").postValue(EaseEvent.create("contact_change", EaseEvent.TYPE.CONTACT));
                    finish();
                }
            });
        });
        blackViewModel = new ViewModelProvider(this).get(ContactBlackViewModel.class);
        // Mirrors the add observer for the removal result.
        blackViewModel.resultObservable().observe(this, response -> {
            parseResource(response, new OnResourceParseCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean data) {
                    LiveDataBus.get().with("contact_change").postValue(EaseEvent.create("contact_change", EaseEvent.TYPE.CONTACT));
                    finish();
                }
            });
        });
    }

    private void isBlack() {
        // The switch starts off. It turns on only when the cached contact list has an entry for
        // conversationId whose getContact() returns 1, so a missing entry leaves it off.
        sw_gexinhua.setChecked(false);
        EaseUser easeUser = DemoHelper.getInstance().getModel().getContactList().get(conversationId);
        if(easeUser != null){
            if(easeUser.getContact()==1){
                sw_gexinhua.setChecked(true);
            }
        }
    }
    @Override
    protected void initClick() {
        super.initClick();
        setOnClickListener(R.id.rlSafety);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rlSafety:
                // Opens Im_ReportActivity with the same conversationId and chatType this screen
                // received.
                UiHelper.with(mContext)
                        .put("conversationId", conversationId)
                        .put("chatType", chatType)
                        .startActivity(Im_ReportActivity.class);
                break;
        }
    }
}
