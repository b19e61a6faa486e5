/*
 * Collects an IM complaint and submits it. The complaint has chat messages picked on
 * Im_reportSelectActivity, up to nine photos and a typed description. Picked messages come back
 * through the LiveDataBus key "text_select_list", and only those flagged "text_select" are kept as
 * evidence. On submit, a worker thread reads each photo's bytes and asks the server for one upload
 * token per photo. The batch is then uploaded with QiNUtil, counting success messages. Once every
 * file has succeeded, fabu posts the joined keys and chat logs to the appeal endpoint and opens
 * the success screen when the reply code is 0.
 */
package com.valnedor.customer.Interface.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.valnedor.customer.Interface.adapter.CaddNineGridAdapter;
import com.valnedor.customer.Interface.base.DataCallback;
import com.valnedor.customer.Interface.base.PathRouter;
import com.valnedor.customer.R;
import com.valnedor.customer.helper.ActivityInitHelper2;
import com.valnedor.customer.hxim.common.livedatas.LiveDataBus;
import com.valnedor.customer.hxim.section.base.HXBaseActivity;
import com.valnedor.customer.ui.mvvm.api.bean.BaseBean;
import com.valnedor.customer.ui.mvvm.api.bean.CGetQNTokenBean;
import com.valnedor.customer.ui.mvvm.api.bean.CTokenBeans;
import com.valnedor.customer.ui.mvvm.user.Constant;
import com.valnedor.customer.utils.FilePathUtils;
import com.valnedor.liblibrary.anotate.BindAction;
import com.valnedor.liblibrary.anotate.BindActivityInit;
import com.valnedor.liblibrary.anotate.BindLayout;
import com.valnedor.liblibrary.helper.ui.UiHelper;
import com.valnedor.liblibrary.photoPick.GlideEngine;
import com.valnedor.liblibrary.ui.permission.PermissionCallback;
import com.valnedor.liblibrary.ui.permission.PermissionUtils;
import com.valnedor.liblibrary.utils.ToastUtils;
import com.valnedor.liblibrary.utils.Utils;
import com.valnedor.qinu.QiNUploadBean;
import com.valnedor.qinu.QiNUtil;
import com.blankj.utilcode.util.TimeUtils;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.LoadingPopupView;

import java.util.ArrayList;
import java.util.List;

@BindLayout(R.layout.a_activity_im_report_sub)
@BindAction(actionTitle = R.string.im_ts, actionNead = true, actionBackground = R.color.lib_white, actionBackImage = R.mipmap.ic_work_black_back, actionTitleColor = R.color.lib_black)
@BindActivityInit(value = ActivityInitHelper2.class)
public class Im_ReportSubmitActivity extends HXBaseActivity {

    /**
     * tv_imageSize shows the picked photo count as "n/9张", and tv_isMsg shows how many chat
     * messages were chosen as evidence.
     */
    private TextView tv_imageSize, tv_isMsg;
    private EditText edit_neirong;
    private RecyclerView rvImages;
    private CaddNineGridAdapter adapter;

    /**
     * All three come from the launching intent, and chatType falls back to 1 when absent; 2 routes
     * the appeal to a group id, any other value to a user id.
     */
    private String conversationId;
    private int chatType;
    private String appealType;

    private LoadingPopupView loadingPopup;

    /**
     * Holds the picked photo URIs in the same order as slectphotos, plus a trailing "" entry while
     * fewer than nine are picked, which the grid shows as the add slot.
     */
    private List<String> mSelectList;
    private static final String NAME_CARD = "valnedor_sof_card.jpg";   //健康卡拍照名称
    private static final int CODE_JIANKANG_CARD = 1;  //请求码

    /**
     * emMessageList is every message posted back by the selection screen, and sub_messages is the
     * subset flagged "text_select" that gets submitted.
     */
    private List<EMMessage> emMessageList = new ArrayList<>();
    private List<EMMessage> sub_messages = new ArrayList<>();

    @Override
    protected void initView() {
        super.initView();

        appealType = getIntent().getStringExtra("im_appealType");
        conversationId = getIntent().getStringExtra("conversationId");
        chatType = getIntent().getIntExtra("chatType", 1);

        im_liveDataBus();

        tv_isMsg = findViewById(R.id.tv_isMsg);
        tv_imageSize = findViewById(R.id.tv_imageSize);
        edit_neirong = findViewById(R.id.edit_neirong);

        rvImages = findViewById(R.id.mRecyclerView);
        rvImages.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new CaddNineGridAdapter(this, null, new CaddNineGridAdapter.DelClick() {
            @Override
            public void del(int position) {
                // The same position is removed from both lists, which works because mSelectList
                // starts with the photos in slectphotos order and the placeholder, if any, is
                // last.
                mSelectList.remove(position);
                slectphotos.remove(position);
                // Eight left means there were nine and so no placeholder, so one is restored;
                // below eight a placeholder already exists and is not added twice.
                if (slectphotos.size() == 8) {
                    mSelectList.add("");
                }
                adapter.refreshNew(mSelectList);
                // One is subtracted for the placeholder; deleting from nine photos leaves 8 photos
                // plus "" and the label reads "8/9张".
                int datasi = adapter.getDatas().size() - 1;
                tv_imageSize.setText(datasi + "/9张");
            }
        });
        rvImages.setAdapter(adapter);
        adapter.setOnAddPicturesListener(new CaddNineGridAdapter.OnAddPicturesListener() {
            @Override
            public void onAdd() {
                //上传图片
                pickImage();
            }
        });

        // Starts with only the placeholder, so the grid first shows just the add slot.
        mSelectList = new ArrayList<>();
        mSelectList.add("");
        adapter.refreshNew(mSelectList);
    }

    @Override
    protected void initClick() {
        super.initClick();
        setOnClickListener(R.id.rl_immessage);
        setOnClickListener(R.id.btn_ok);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.rl_immessage:
                //选择投诉的聊天信息
                Constant.Constantemmessage = emMessageList;
                UiHelper.with(mContext).put("conversationId", conversationId)
                        .put("chatType", chatType)
                        .put("Ftext_select_list", true).startActivity(Im_reportSelectActivity.class);
                break;
            case R.id.btn_ok:
                //提交
                submit();
                break;
        }
    }

    //提交
    private void submit() {
        //获取信息
        if(sub_messages.size()==0){
            ToastUtils.showShortToast("请选择聊天证据！");
            return;
        }
        // Chat evidence is checked before image evidence, and the description is not checked at
        // all, so it may be sent empty.
        if(slectphotos.size()==0){
            ToastUtils.showShortToast("请选择图片证据！");
            return;
        }
        // The loading popup is built once and reshown on later submits; every end of the upload
        // and post path dismisses it.
        if (loadingPopup == null) {
            loadingPopup = (LoadingPopupView) new XPopup.Builder(this)
                    .dismissOnBackPressed(false)
                    .isLightNavigationBar(true)
                    .dismissOnTouchOutside(false)
                    .asLoading("提交中...")
                    .show();
        } else {
            loadingPopup.show();
        }
        // Reading image bytes and requesting tokens happen off the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                addSubmit();
            }
        }).start();
    }

    private List<byte[]> byteData = new ArrayList<>();

    // 上传图片
    private void addSubmit() {
        // Cleared first so byteData index i always matches the current slectphotos index i and
        // tokenBeans index i.
        byteData.clear();
        List<CTokenBeans> tokenBeans = new ArrayList<>();
        for (int i = 0; i < slectphotos.size(); i++) {
            CTokenBeans noContent = new CTokenBeans();
            noContent.key = QiNUtil.getRandomKey();
            tokenBeans.add(noContent);
            byteData.add(Utils.UriToByte(this, slectphotos.get(i).uri));
        }
        //根据图片数量与key 请求上传图片的 token
        req(PathRouter.check_getQNToken, new JSONObject() {
            {
                // One entry per photo, each with a fresh random key, so the token reply is
                // expected to list one token per photo.
                put("tokenBeans", tokenBeans);
            }
        }, null, CGetQNTokenBean.class, new DataCallback<CGetQNTokenBean>() {
            @Override
            public void data(List<CGetQNTokenBean> list) {
                List<QiNUploadBean> tList = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    CGetQNTokenBean nTokenBeans = list.get(i);
                    // Reply entries are paired with byteData by position, so the server must
                    // answer in request order with no more entries than photos.
                    QiNUploadBean uploadBean = new QiNUploadBean(nTokenBeans.key, nTokenBeans.token, byteData.get(i));
                    tList.add(uploadBean);
                }
                qinuHttp(tList);
            }
        });
    }

    /**
     * Counts successful uploads in the current batch and starts again from 0 for every batch.
     */
    private int imglist = 0;

    // 七牛上传图片
    private void qinuHttp(final List<QiNUploadBean> qiNUploadBeans) {
        // Reset here so a batch that failed part way does not carry its count into a retry.
        imglist = 0;
        QiNUtil.getInstance().uploadBatchbyteData(qiNUploadBeans, new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                // What 10 counts one file uploaded, and what 11 is a failure that stops the flow;
                // any other code is ignored.
                if (message.what == 10) {
                    imglist++;
                    try {
                        // The post fires only when the success count equals the batch size; with
                        // three files, the third success triggers it.
                        if (qiNUploadBeans.size() > 0 && qiNUploadBeans.size() == imglist) {
                            imglist = 0;
                            List<String> list = new ArrayList<>();
                            for (int i = 0; i < qiNUploadBeans.size(); i++) {
                                // Keys are gathered in batch order, not in upload completion
                                // order.
                                list.add(qiNUploadBeans.get(i).key);
                            }
                            //发布数据
                            fabu(list);
                        }
                    } catch (Exception e) {
                        // A failure inside fabu before the request is made only closes the popup
                        // and leaves the form as it was.
                        loadingPopup.dismiss();
                    }
                } else if (message.what == 11) {
                    //上传失败
                    ToastUtils.showShortToast("图片上传失败");
                    loadingPopup.dismiss();
                }
                // Returning false leaves the message unhandled for the Handler's own
                // handleMessage.
                return false;
            }
        }));
    }

    /**
     * One submitted chat message, serialized into "chatLogBeanList": sender id, type name,
     * formatted time and content.
     */
    public class ChatLogBean {
        public String msgImId;
        public String msgType;
        public String msgTime;
        public String msgContent;

    }

    //上传数据
    private void fabu(List<String> list) {
        // Comma-joins the uploaded keys with no trailing comma, so keys a, b and c become "a,b,c".
        StringBuilder sf = new StringBuilder();
        for (int j = 0; j < list.size(); j++) {
            if (j != 0) {
                sf.append(",");
            }
            sf.append(list.get(j));
        }

        List<ChatLogBean> chatLogBeans = new ArrayList<>();
        for (int i = 0; i < sub_messages.size(); i++) {
            ChatLogBean chatLogBean = new ChatLogBean();
            EMMessage emMessage = sub_messages.get(i);
            // The sender id is recorded, not the conversation id.
            chatLogBean.msgImId = emMessage.getFrom();
            chatLogBean.msgType = emMessage.getType().toString();
            chatLogBean.msgTime = TimeUtils.millis2String(emMessage.getMsgTime());
            // Text messages send their text and image messages their thumbnail URL; msgContent
            // stays null for any other type.
            if (emMessage.getType() == EMMessage.Type.TXT) {
                //文字
                chatLogBean.msgContent = ((EMTextMessageBody) emMessage.getBody()).getMessage();
            } else if (emMessage.getType() == EMMessage.Type.IMAGE) {
                //图片
                chatLogBean.msgContent = ((EMImageMessageBody) emMessage.getBody()).getThumbnailUrl();
            }
            chatLogBeans.add(chatLogBean);
        }

        // chatType 2 sends conversationId as "toGroupId", and every other type, including 3, sends
        // it as "toiImId".
        req(PathRouter.im_appeal_doAppeal, new JSONObject() {
            {
                put("appealType", appealType);
                //1单聊，2群聊，3聊天室
                if (chatType == 2) {
                    //群聊
                    put("toGroupId", conversationId);
                } else {
                    //单聊
                    put("toiImId", conversationId);
                }
                put("appealDetail", edit_neirong.getText().toString().trim());
                put("chatLogBeanList", chatLogBeans);
                // The joined key string goes in as the screenshot list.
                put("screenShots", sf);
            }
        }, null, BaseBean.class, new DataCallback<BaseBean>() {
            @Override
            public void basebean(BaseBean bean) {
                // On code 0 this screen is closed and replaced by the success screen; on any other
                // code the form stays for another try.
                if (bean.code == 0) {
                    UiHelper.with(mContext).finish().startActivity(Im_ReportSubmitOKActivity.class);
                }
                loadingPopup.dismiss();
            }
        });
    }

    // 聊天信息接收
    private void im_liveDataBus() {
        // Observed with this activity as lifecycle owner, so results posted by the selection
        // screen arrive here.
        LiveDataBus.get().with("text_select_list", Object.class).observe(this, messages -> {
            if (messages != null) {
                emMessageList.clear();
                sub_messages.clear();
                // The posted list replaces the field rather than being copied into it, so the list
                // from the selection screen is the one shared again on the next "rl_immessage"
                // tap.
                emMessageList = (List<EMMessage>) messages;
                for (int i = 0; i < emMessageList.size(); i++) {
                    EMMessage message = emMessageList.get(i);
                    // Messages without the "text_select" attribute count as unselected.
                    if (message.getBooleanAttribute("text_select", false)) {
                        sub_messages.add(message);
                    }
                }
                tv_isMsg.setText(sub_messages.size() + "条聊天证据");
            }
        });
    }

    private void appealTypeList() {
        req(PathRouter.im_appeal_appealTypeList, new JSONObject() {
            {
            }
        }, null, String.class, new DataCallback<String>() {
            @Override
            public void data(List<String> list) {
                super.data(list);

            }
        });
    }

    //上传图片
    private void pickImage() {
        // The album includes a camera entry, so camera permission is requested first; on refusal
        // nothing opens.
        getPermision().subscribe(PermissionUtils.getCameraPermissionConfig(), new PermissionCallback() {
            @Override
            public void callback(boolean isSuccess) {
                if (isSuccess) {
                    takePicture(FilePathUtils.getAttesPath(NAME_CARD), CODE_JIANKANG_CARD);
                } else {
                    ToastUtils.showShortToast("请允许相机权限");
                }
            }
        });
    }

    private ArrayList<Photo> slectphotos = new ArrayList<>();

    private void takePicture(final String outPath, final int requestCode) {
        // Up to nine photos, with current picks preselected, so each result holds the full
        // selection and not only new additions.
        EasyPhotos.createAlbum(this, true, false, GlideEngine.getInstance())
                .setFileProviderAuthority("com.valnedor.customer.fileprovider")
                .setCount(9)//最大可选9张图片
                .setCameraLocation(0)
                .setSelectedPhotos(slectphotos)//设置已选照片
                .setPuzzleMenu(false)
                .start(new SelectCallback() {
                    @Override
                    public void onResult(ArrayList<Photo> photos, boolean isOriginal) {
                        // The result replaces the selection, and mSelectList is rebuilt from it so
                        // both stay index-aligned.
                        slectphotos = photos;
                        mSelectList.clear();
                        for (int i = 0; i < slectphotos.size(); i++) {
                            mSelectList.add(slectphotos.get(i).uri.toString());
                        }
                        if (slectphotos.size() < 9) {
                            mSelectList.add("");
                        }

                        adapter.refreshNew(mSelectList);
                        // 选满9张时列表里没有添加占位项
                        if (slectphotos.size() == 9) {
                            int datasi = adapter.getDatas().size();
                            tv_imageSize.setText(datasi + "/9张");
                        } else {
                            int datasi = adapter.getDatas().size() - 1;
                            tv_imageSize.setText(datasi + "/9张");
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }
}
