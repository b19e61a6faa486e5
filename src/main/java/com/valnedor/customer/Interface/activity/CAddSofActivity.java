/*
 * Composes and publishes a post with text, up to nine photos and an optional location. Photos are
 * picked through EasyPhotos after camera and storage permission are granted, and mSelectList
 * mirrors slectphotos as URI strings plus a trailing empty entry that the grid adapter shows as an
 * add slot. On submit, addSubmit runs on a new thread, reads each photo into byteData, asks
 * say_getQNToken for one upload token per random key, and hands each key, token and byte array to
 * QiNUtil. The upload handler counts successes in imglist, and when all have arrived fabu posts
 * the text, keys and location to say_publishBaoSay, with a loading popup covering the whole
 * process.
 */
package com.valnedor.customer.Interface.activity;

import android.Manifest;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.valnedor.customer.Interface.adapter.CaddNineGridAdapter;
import com.valnedor.customer.Interface.base.DataCallback;
import com.valnedor.customer.Interface.base.PathRouter;
import com.valnedor.customer.Interface.dialog.LocationSearchPopup;
import com.valnedor.customer.R;
import com.valnedor.customer.helper.ActivityInitHelper;
import com.valnedor.customer.hxim.section.base.HXBaseActivity;
import com.valnedor.customer.ui.activity.PdfActivity;
import com.valnedor.customer.ui.mvvm.api.bean.BaseBean;
import com.valnedor.customer.ui.mvvm.api.bean.CGetQNTokenBean;
import com.valnedor.customer.ui.mvvm.api.bean.CTokenBeans;
import com.valnedor.customer.utils.FilePathUtils;
import com.valnedor.liblibrary.anotate.BindActivityInit;
import com.valnedor.liblibrary.anotate.BindLayout;
import com.valnedor.liblibrary.helper.ui.UiHelper;
import com.valnedor.liblibrary.photoPick.GlideEngine;
import com.valnedor.liblibrary.ui.permission.PermissionCallback;
import com.valnedor.liblibrary.ui.permission.PermissionUtils;
import com.valnedor.liblibrary.utils.LogUtils;
import com.valnedor.liblibrary.utils.ToastUtils;
import com.valnedor.liblibrary.utils.Utils;
import com.valnedor.liblibrary.utils.popview.NotificationMsgPopup;
import com.valnedor.map.bean.PoiSerchBean;
import com.valnedor.qinu.QiNUploadBean;
import com.valnedor.qinu.QiNUtil;
import com.gyf.barlibrary.ImmersionBar;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.callback.RequestCallback;

import java.util.ArrayList;
import java.util.List;

@BindLayout(R.layout.a_activity_caddsof)
@BindActivityInit(ActivityInitHelper.class)
public class CAddSofActivity extends HXBaseActivity {
    private RecyclerView rvImages;
    private EditText edit_neirong;
    private CaddNineGridAdapter adapter;
    /**
     * URI strings of the chosen photos, in the same order as slectphotos, followed by an empty
     * string while fewer than nine are chosen; the adapter is given this list.
     */
    private List<String> mSelectList;
    private TextView tv_address;

    private LoadingPopupView loadingPopup;
    /**
     * Place chosen in the location popup, or null when none is chosen; fabu sends the location
     * fields only when it is set.
     */
    private PoiSerchBean poiSerchBean;
    /**
     * Photo bytes filled by addSubmit in slectphotos order; the token callback pairs entry i with
     * the i-th returned token.
     */
    private List<byte[]> byteData = new ArrayList<>();
    private ArrayList<Photo> slectphotos = new ArrayList<>();
    /**
     * Counts upload-success messages (what == 10) for the current batch. It is reset to 0 once the
     * whole batch has arrived, or when an upload of the batch fails.
     */
    private int imglist = 0;

    @Override
    protected void initView() {
        super.initView();
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        edit_neirong = findViewById(R.id.edit_neirong);
        rvImages = findViewById(R.id.mRecyclerView);
        rvImages.setLayoutManager(new GridLayoutManager(this, 3));
        // Deleting removes the same index from both lists, which stay aligned because the
        // placeholder sits at the end. A full grid of nine photos has no placeholder, so when a
        // deletion leaves eight the empty add slot is appended again; below eight it is already
        // there.
        adapter = new CaddNineGridAdapter(this, null, new CaddNineGridAdapter.DelClick() {
            @Override
            public void del(int position) {
                mSelectList.remove(position);
                slectphotos.remove(position);
                if (slectphotos.size() == 8) {
                    mSelectList.add("");
                }
                adapter.refreshNew(mSelectList);
            }
        });
        rvImages.setAdapter(adapter);
        adapter.setOnAddPicturesListener(new CaddNineGridAdapter.OnAddPicturesListener() {
            @Override
            public void onAdd() {
                pickImage();
            }
        });
        // The list starts with a single empty entry, so the grid opens showing only the add slot.
        mSelectList = new ArrayList<>();
        mSelectList.add("");
        adapter.refreshNew(mSelectList);
        tv_address = findViewById(R.id.tv_address);
    }

    @Override
    protected void initClick() {
        super.initClick();
        setOnClickListener(R.id.add_Submit);
        setOnClickListener(R.id.im_close);
        setOnClickListener(R.id.tv_xbssqgy);
        setOnClickListener(R.id.rl_szwz);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.add_Submit:
                // Blank or whitespace-only text stops the submit before any popup or upload
                // starts.
                if (TextUtils.isEmpty(edit_neirong.getText().toString().trim())) {
                    ToastUtils.showShortToast(R.string.c_addsof_bdwk);
                    return;
                }

                // The loading popup is built once, cannot be closed by back or outside taps, and
                // is reused on later submits; fabu or an upload failure dismisses it.
                if (loadingPopup == null) {
                    loadingPopup = (LoadingPopupView) new XPopup.Builder(this).dismissOnBackPressed(false).isLightNavigationBar(true)
                            .dismissOnTouchOutside(false).asLoading("发布中...").show();
                } else {
                    loadingPopup.show();
                }

                // addSubmit runs off the main thread because it reads every selected photo into
                // memory before requesting tokens.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        addSubmit();
                    }
                }).start();
                break;
            case R.id.im_close:
                finish();
                break;
            case R.id.rl_szwz:
                showSzwz();
                break;
            case R.id.tv_xbssqgy:
                UiHelper.with(this).put("key_url", "http://static.shop.example/v4/agreement/%E5%B0%8F%E5%8C%85%E8%AF%B4%E7%A4%BE%E5%8C%BA%E5%85%AC%E7%BA%A6.pdf").put("key_title", "小包说社区公约").startActivity(PdfActivity.class);
                break;
        }
    }

    private void showSzwz() {
        // The previous location is cleared and the label reset before the popup opens, so
        // cancelling the search leaves the post without a location.
        poiSerchBean = null;
        tv_address.setText("所在位置");
        new XPopup.Builder(this).dismissOnTouchOutside(false).isViewMode(true).isRequestFocus(false).positionByWindowCenter(true).popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
                .asCustom(new LocationSearchPopup(this, "", new LocationSearchPopup.OnLocationSearchCallback() {
                    @Override
                    public void onPoiClick(PoiSerchBean data) {
                        poiSerchBean = data;
                        // The label shows the city and place name joined by a middle dot, the same
                        // text fabu sends as custLocation.
                        tv_address.setText(poiSerchBean.city + "·" + poiSerchBean.name);
                    }

                    @Override
                    public void onCancle() {

                    }
                })).show();
    }

    private void addSubmit() {
        byteData.clear();
        // Each photo gets a freshly generated key; for three photos, the token request carries
        // three keys and byteData holds three arrays in the same order.
        List<CTokenBeans> tokenList = new ArrayList<>();
        for (int i = 0; i < slectphotos.size(); i++) {
            CTokenBeans rBean = new CTokenBeans();
            rBean.key = QiNUtil.getRandomKey();
            tokenList.add(rBean);
            byteData.add(Utils.UriToByte(this, slectphotos.get(i).uri));
        }

        // With no photos, the post is published directly with null image keys and no token
        // request.
        if (tokenList.size() == 0) {
            fabu(null);
        } else {
            req(PathRouter.say_getQNToken, new JSONObject() {{
                put("tokenBeans",tokenList);
            }}, null, CGetQNTokenBean.class, new DataCallback<CGetQNTokenBean>() {
                @Override
                public void data(List<CGetQNTokenBean> data) {
                    LogUtils.d("getQNToken==data" + JSONObject.toJSONString(data));
                    List<QiNUploadBean> qiNUploadBeans = new ArrayList<>();
                    // Loops over the returned tokens and takes the bytes at the same index, so
                    // results are matched to photos purely by position.
                    for (int i = 0; i < data.size(); i++) {
                        CGetQNTokenBean tokenBean = data.get(i);
                        qiNUploadBeans.add(new QiNUploadBean(tokenBean.key, tokenBean.token, byteData.get(i)));
                    }
                    qinuHttp(qiNUploadBeans);
                }
            });
        }
    }

    private static final String NAME_CARD = "app_sof_card.jpg";
    private static final int CODE_JIANKANG_CARD = 0x01;

    private void pickImage() {
        BasePopupView bpop = new XPopup.Builder(mContext).isDestroyOnDismiss(true).popupAnimation(PopupAnimation.TranslateFromTop).hasShadowBg(false).asCustom(new NotificationMsgPopup(mContext, "相机、存储权限使用说明：\n" +
                "本应用需要您的相机和存储权限，以便您能够拍照或导入图片以发布带图的小包说社群文章。请放心，我们会严格保护您的个人信息安全。"));
        bpop.show();
        // The notice popup stays up while PermissionX asks for camera and storage access, and it
        // is dismissed with the result; if either is denied, nothing else happens. When both are
        // granted, a second check through getPermision with the camera config must also succeed
        // before the album opens.
        PermissionX.init(mContext)
                .permissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
                .request(new RequestCallback() {
                    @Override
                    public void onResult(boolean allGranted, @NonNull List<String> grantedList, @NonNull List<String> deniedList) {
                        bpop.dismiss();
                        if (allGranted) {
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
                    }
                });
    }

    private void takePicture(String path, int code) {
        // Opens the album with the camera enabled, a limit of nine and the current selection
        // preselected. The chosen photos replace slectphotos entirely and mSelectList is rebuilt
        // from them, with the add slot appended only when fewer than nine are chosen. Cancelling
        // keeps the previous selection.
        EasyPhotos.createAlbum(this, true, false, GlideEngine.getInstance())
                .setFileProviderAuthority("com.valnedor.customer.fileprovider")
                .setCount(9)
                .setCameraLocation(0)
                .setSelectedPhotos(slectphotos)
                .setPuzzleMenu(false)
                .start(new SelectCallback() {
                    @Override
                    public void onResult(ArrayList<Photo> photos, boolean isOriginal) {
                        slectphotos = photos;
                        mSelectList.clear();
                        for (int i = 0; i < slectphotos.size(); i++) {
                            mSelectList.add(slectphotos.get(i).uri.toString());
                        }
                        if (slectphotos.size() < 9) {
                            mSelectList.add("");
                        }
                        adapter.refreshNew(mSelectList);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    private void qinuHttp(final List<QiNUploadBean> qiNUploadBeans) {
        QiNUtil.getInstance().uploadBatchbyteData(qiNUploadBeans, new Handler(new Handler.Callback() {
            // Belongs to this batch's handler, so a failure in one submit does not block the next
            // submit, which gets a new handler.
            private boolean failed = false;

            @Override
            public boolean handleMessage(@androidx.annotation.NonNull Message msg) {
                // Message 10 arrives once per successful upload. Message 11 reports a failure,
                // after which the rest of this batch is ignored.
                if (msg.what == 10 && !failed) {
                    imglist += 1;
                    try {
                        // For example, with three uploads the third success makes imglist 3, equal
                        // to the batch size, so the counter resets and the keys are published in
                        // upload order.
                        if (qiNUploadBeans.size() > 0 && qiNUploadBeans.size() == imglist) {
                            imglist = 0;

                            List<String> keyList = new ArrayList<>();
                            for (int i = 0; i < qiNUploadBeans.size(); i++) {
                                keyList.add(qiNUploadBeans.get(i).key);
                            }

                            fabu(keyList);
                        }
                    } catch (Exception e) {
                        loadingPopup.dismiss();
                    }
                } else if (msg.what == 11 && !failed) {
                    // The first failure stops further counting for this batch, clears the shared
                    // counter, tells the user and dismisses the popup; later messages of either
                    // kind are then ignored.
                    failed = true;
                    imglist = 0;
                    ToastUtils.showShortToast("图片上传失败");
                    loadingPopup.dismiss();
                }
                // Returning false lets the message continue to the Handler's own handleMessage.
                return false;
            }
        }));
    }

    private void fabu (List<String> imgKeys) {
        // The request body always carries the untrimmed text and the image keys, which are null
        // for a text-only post; longitude, latitude and the combined location label are added only
        // when a location was chosen.
        req(PathRouter.say_publishBaoSay, new JSONObject() {{
            put("text", edit_neirong.getText().toString());
            put("imgKeys", imgKeys);
            if (poiSerchBean != null) {
                put("custLon", poiSerchBean.longitude);
                put("custLat", poiSerchBean.latitude);
                put("custLocation", poiSerchBean.city + "·" + poiSerchBean.name);
            }
        }}, null, BaseBean.class, new DataCallback<BaseBean>() {
            @Override
            public void basebean(BaseBean bean) {
                // Only code 0 closes the screen; the popup is dismissed in either case, so the
                // user can retry after an error.
                if (bean.code == 0) {
                    finish();
                }
                loadingPopup.dismiss();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        byteData = null;
        slectphotos = null;
    }
}
