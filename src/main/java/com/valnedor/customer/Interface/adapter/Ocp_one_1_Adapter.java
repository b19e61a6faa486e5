/*
 * Renders a survey as a list in which each question (a GraExtractListDTO) is drawn by one of four
 * holders chosen from its type string: single choice, multiple choice, free text, or one photo.
 * getItemViewType turns the type into a view-type number and initViewHolder turns that number into
 * a holder, so the two switches must be changed together. Each holder writes the answer straight
 * into the bound bean (option isChecked flags, data0, mSlectphotos) and sets the bean's isOK flag
 * to whether the question now has an answer. The choice and photo holders then notify the adapter
 * so that bindDada redraws from the bean.
 */
package com.valnedor.customer.Interface.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valnedor.customer.R;
import com.valnedor.customer.ui.mvvm.api.bean.COcpOneBean;
import com.valnedor.liblibrary.adapter.recycler.OnItemClickListener;
import com.valnedor.liblibrary.adapter.recycler.RvBaseAdapter;
import com.valnedor.liblibrary.adapter.recycler.RvBaseHolder;
import com.valnedor.liblibrary.click.LibTextWatcher;
import com.valnedor.liblibrary.photoPick.GlideEngine;
import com.valnedor.liblibrary.ui.act.BaseActivity;
import com.valnedor.liblibrary.ui.permission.PermissionCallback;
import com.valnedor.liblibrary.ui.permission.PermissionUtils;
import com.valnedor.liblibrary.utils.ToastUtils;
import com.bumptech.glide.Glide;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.util.ArrayList;
import java.util.List;

public class Ocp_one_1_Adapter extends RvBaseAdapter<COcpOneBean.GraExtractListDTO> {

    public Ocp_one_1_Adapter(Context context, OnItemClickListener<COcpOneBean.GraExtractListDTO> onItemClickListener) {
        super(context, onItemClickListener);
    }

    @Override
    public int getItemViewType(int position) {

        // Maps the type code to a view type one higher: "1" gives 2, "2" gives 3, "3" gives 4, "4"
        // gives 5, and any other code gives 1. The type must not be null, since a switch on a null
        // String throws NullPointerException.
        switch (getDatas().get(position).type) {

            case "1":
                return 2;
            case "2":
                return 3;
            case "3":
                return 4;
            case "4":
                return 5;
            default:
                return 1;
        }
    }

    @Override
    protected RvBaseHolder<COcpOneBean.GraExtractListDTO> initViewHolder(ViewGroup parent, int type) {
        // Types 1 and 2 get the choice holders and 4 and 5 the text and photo holders; type 3
        // (code "2") and any unknown type have no case and reach the Holder1 return below.
        switch (type) {
            case 1:
                return new Holder1(parent);
            case 2:
                return new Holder2(parent);

            case 4:
                return new Holder4(parent);
            case 5:
                return new Holder5(parent);
        }
        return new Holder1(parent);
    }


    //单选
    private class Holder1 extends RvBaseHolder<COcpOneBean.GraExtractListDTO> {
        private RecyclerView rv_pro1;

        /**
         * Created once per holder and reloaded with the bound question's options on every bind.
         */
        private Ocp_one_1_Hander1Adapter holder1Adapter;

        private TextView tvTitle;
        private TextView tvTitleDesc;

        public Holder1(ViewGroup parent) {
            super(inflate(R.layout.a_item_survey_1, parent));
        }

        @Override
        public void initView() {
            rv_pro1 = findViewById(R.id.rv_pro1);
            rv_pro1.setLayoutManager(new LinearLayoutManager(mContext));
            // Single choice: a click clears isChecked on every option of the bound question, then
            // sets it on the clicked one and marks the question answered. Example: options A, B, C
            // with A checked; clicking C leaves A false, B false, C true and isOK true.
            holder1Adapter = new Ocp_one_1_Hander1Adapter(mContext, new OnItemClickListener<COcpOneBean.GraExtractListDTO.OptionContentDTO>() {
                @Override
                public void itemClick(COcpOneBean.GraExtractListDTO.OptionContentDTO data, int position, View view, RvBaseAdapter adapter) {
                    //业务bean清空所有选中
                    for (int i = 0; i < getData().optionContent.size(); i++) {
                        getData().optionContent.get(i).isChecked = false;
                    }
                    getData().optionContent.get(position).isChecked = true;
                    getData().isOK = true;
                    // Only the beans changed; this notify makes the list rebind, and bindDada's
                    // refreshNew repaints the option icons.
                    notifyDataSetChanged();
                }
            });
            rv_pro1.setAdapter(holder1Adapter);
            tvTitle = findViewById(R.id.tvTitle);
            tvTitleDesc = findViewById(R.id.tvTitleDesc);
        }

        @Override
        public void bindDada(COcpOneBean.GraExtractListDTO bean, RvBaseAdapter adapter, int position) {
            tvTitle.setText(bean.problem);
            tvTitleDesc.setText(bean.desc);
            // Passing the options on every bind keeps the inner list in step with whichever
            // question this recycled holder shows.
            holder1Adapter.refreshNew(bean.optionContent);
        }
    }

    //多选
    private class Holder2 extends RvBaseHolder<COcpOneBean.GraExtractListDTO> {
        private RecyclerView rv_pro2;

        private Ocp_pne_1_hander2Adapter holder2Adapter;

        private TextView tvTitle;
        private TextView tvTitleDesc;

        public Holder2(ViewGroup parent) {
            // Reuses the single-choice layout and its rv_pro1 list; only the click rule differs
            // from Holder1.
            super(inflate(R.layout.a_item_survey_1, parent));
        }

        @Override
        public void initView() {
            rv_pro2 = findViewById(R.id.rv_pro1);
            rv_pro2.setLayoutManager(new LinearLayoutManager(mContext));
            // Multiple choice: a click flips only the clicked option, then isOK is recomputed by
            // scanning all options and is true when at least one is checked. Example: only B
            // checked; clicking B unchecks it, the scan finds none and isOK becomes false.
            holder2Adapter = new Ocp_pne_1_hander2Adapter(mContext, new OnItemClickListener<COcpOneBean.GraExtractListDTO.OptionContentDTO>() {
                @Override
                public void itemClick(COcpOneBean.GraExtractListDTO.OptionContentDTO data, int position, View view, RvBaseAdapter adapter) {
                    //切换点击项的选中状态
                    if (getData().optionContent.get(position).isChecked) {
                        getData().optionContent.get(position).isChecked = false;
                    } else {
                        getData().optionContent.get(position).isChecked = true;
                    }

                    getData().isOK = false;
                    //判断是否有选中的
                    for (int i = 0; i < getData().optionContent.size(); i++) {
                        if (getData().optionContent.get(i).isChecked) {
                            getData().isOK = true;
                        }
                    }
                    notifyDataSetChanged();
                }
            });
            rv_pro2.setAdapter(holder2Adapter);
            tvTitle = findViewById(R.id.tvTitle);
            tvTitleDesc = findViewById(R.id.tvTitleDesc);
        }

        @Override
        public void bindDada(COcpOneBean.GraExtractListDTO bean, RvBaseAdapter adapter, int position) {
            tvTitle.setText(bean.problem);
            tvTitleDesc.setText(bean.desc);
            holder2Adapter.refreshNew(bean.optionContent);
        }
    }

    //文字
    private class Holder4 extends RvBaseHolder<COcpOneBean.GraExtractListDTO> {
        private TextView tvTitle;
        private EditText etMsg1;
        private TextView tvDes;
        private TextView tvXing;

        public Holder4(ViewGroup parent) {
            super(inflate(R.layout.a_item_survey_wenben, parent));
        }

        @Override
        public void initView() {
            tvTitle = findViewById(R.id.tvTitle);
            tvDes = findViewById(R.id.tvDes);
            etMsg1 = findViewById(R.id.etMsg1);
            tvXing = findViewById(R.id.tvXing);

            // Attached once in initView and stays on the holder across rebinds. The text is
            // trimmed before it is stored, so input of only spaces is saved as an empty string and
            // leaves isOK false.
            etMsg1.addTextChangedListener(new LibTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    data.data0 = s.toString().trim();
                    if (!TextUtils.isEmpty(data.data0)) {
                        getData().isOK = true;
                    } else {
                        getData().isOK = false;
                    }
                }
            });
        }

        @Override
        public void bindDada(COcpOneBean.GraExtractListDTO bean, RvBaseAdapter adapter, int position) {
            tvTitle.setText(bean.problem);
            // The question text doubles as the hint shown while the field is empty.
            etMsg1.setHint(bean.problem);
            tvDes.setText(bean.desc);
            // setText also triggers the watcher from initView, which stores the trimmed text and
            // recomputes isOK.
            etMsg1.setText(bean.data0);
        }
    }

    //图片
    private class Holder5 extends RvBaseHolder<COcpOneBean.GraExtractListDTO> {
        private TextView tvXing;
        private TextView tvTitle;
        private TextView tvDes;
        private ImageView tvCamera;
        private ImageView ivCard;
        private List<byte[]> byteData = new ArrayList<>();

        public Holder5(ViewGroup parent) {
            super(inflate(R.layout.a_item_survey_tupian, parent));
        }

        @Override
        public void initView() {
            tvXing = findViewById(R.id.tvXing);
            tvTitle = findViewById(R.id.tvTitle);
            tvDes = findViewById(R.id.tvDes);
            tvCamera = findViewById(R.id.tvCamera);
            ivCard = findViewById(R.id.ivCard);

            // The camera button and the picture both lead to pickImage through onClick.
            setOnClickListener(tvCamera);
            setOnClickListener(ivCard);

        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ivCard:
                case R.id.tvCamera:
                    pickImage();
                    break;
            }
        }

        /**
         * Requests camera permission through the host activity before opening the album, so
         * mContext must be a BaseActivity or the cast throws ClassCastException. A refusal only
         * shows a toast asking for the camera permission and leaves the answer unchanged.
         */
        private void pickImage() {
            ((BaseActivity) mContext).getPermision().subscribe(PermissionUtils.getCameraPermissionConfig(), new PermissionCallback() {
                @Override
                public void callback(boolean isSuccess) {
                    if (isSuccess) {
                        takePicture();
                    } else {
                        ToastUtils.showShortToast("请允许相机权限");
                    }
                }
            });
        }

        private void takePicture() {
            // Opens the album with a camera entry, one photo at most and no puzzle menu; the
            // authority must match the app's FileProvider for camera captures to be shared.
            EasyPhotos.createAlbum(((BaseActivity) mContext), true, false, GlideEngine.getInstance())
                    .setFileProviderAuthority("com.valnedor.customer.fileprovider")
                    .setCount(1)
                    .setCameraLocation(0)
                    .setPuzzleMenu(false)
                    .start(new SelectCallback() {
                        @Override
                        public void onResult(ArrayList<Photo> photos, boolean isOriginal) {
                            // The new list replaces any earlier selection and isOK follows whether
                            // it holds a photo; the notify then lets bindDada show it.
                            getData().mSlectphotos = photos;

                            if (getData().mSlectphotos.size() > 0) {
                                getData().isOK=true;
                            } else {
                                getData().isOK=false;
                            }

                            Ocp_one_1_Adapter.this.notifyDataSetChanged();
                        }

                        // Cancelling keeps the earlier photos and isOK as they were.
                        @Override
                        public void onCancel() {

                        }
                    });
        }


        @Override
        public void bindDada(COcpOneBean.GraExtractListDTO bean, RvBaseAdapter adapter, int position) {
            tvTitle.setText(bean.problem);
            tvDes.setText(bean.desc);
            // mSlectphotos must be non-null here. The first photo is shown, the only one given
            // setCount(1); otherwise the placeholder is loaded so a recycled holder drops an older
            // picture.
            if (bean.mSlectphotos.size() > 0) {
                Glide.with((Context)mContext).load(bean.mSlectphotos.get(0).uri).into(tvCamera);
            }else {
                Glide.with((Context)mContext).load(R.mipmap.bg_tj_bg).into(tvCamera);
            }
        }
    }
}
