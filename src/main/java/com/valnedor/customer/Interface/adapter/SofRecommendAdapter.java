/*
 * Binds post rows and hands their two row actions to a SofClick given at construction. Each row
 * shows an avatar, text, a nine-grid of pictures, counts, an optional location and a delete
 * control. initView looks up views once per holder and attaches listeners that read getData() when
 * tapped. bindDada refreshes every view from the bound item. The delete control opens a one-entry
 * attach popup, and choosing that entry reports only the item id.
 */
package com.valnedor.customer.Interface.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnedor.customer.Interface.view.ninegrid.NineGridLayout;
import com.valnedor.customer.R;
import com.valnedor.customer.ui.mvvm.api.bean.CSofRecommendBean;
import com.valnedor.imageloader.ImageLoader;
import com.valnedor.liblibrary.adapter.recycler.OnItemClickListener;
import com.valnedor.liblibrary.adapter.recycler.RvBaseAdapter;
import com.valnedor.liblibrary.adapter.recycler.RvBaseHolder;
import com.valnedor.liblibrary.adapter.recycler.RvBaseLoadMoreAdapter;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;

public class SofRecommendAdapter extends RvBaseLoadMoreAdapter<CSofRecommendBean.ListDTO> {
    /**
     * Handler for the iv1 tap and the delete choice; both listeners dereference it.
     */
    SofClick fuyiClick;

    public SofRecommendAdapter(Context mContext, OnItemClickListener<CSofRecommendBean.ListDTO> itemClickListener, SofClick fuyiClick) {
        super(mContext, itemClickListener);
        this.fuyiClick = fuyiClick;
    }

    @Override
    protected RvBaseHolder<CSofRecommendBean.ListDTO> initViewHolder(ViewGroup parent, int viewType) {
        return new RvBaseHolder<CSofRecommendBean.ListDTO>(inflate(R.layout.sofrecomment_item, parent)) {


            private NineGridLayout layout;
            private ImageView img;
            private TextView tv_nine;
            private TextView tv_discussNum;
            private TextView tv_lightUpNum;
            private ImageView iv1;
            private ImageView image_location;
            private TextView tv_address;
            private TextView tv_textDesc;
            private TextView tv_createTime;
            private RelativeLayout rv_del;
            private ImageView iv_del;


            @Override
            public void initView() {
                image_location = findViewById(R.id.image_location);
                tv_address = findViewById(R.id.tv_address);
                layout = findViewById(R.id.layout_nine_grid);
                img = findViewById(R.id.img);
                iv_del = findViewById(R.id.iv_del);

                iv1 = findViewById(R.id.iv1);

                tv_textDesc = findViewById(R.id.tv_textDesc);
                tv_nine = findViewById(R.id.tv_nine);
                tv_createTime = findViewById(R.id.tv_createTime);
                tv_lightUpNum = findViewById(R.id.tv_lightUpNum);
                tv_discussNum = findViewById(R.id.tv_discussNum);
                rv_del = findViewById(R.id.rv_del);

                iv1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Passes the id, the item and the position at tap time, so a recycled
                        // holder reports the item it is showing now.
                        fuyiClick.dz(getData().id, getData(), getBindingAdapterPosition());
                    }
                });

                rv_del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new XPopup.Builder(mContext)
                                .atView(view)  // 依附于所点击的View，内部会自动判断在上方或者下方显示
                                .asAttachList(new String[]{"删除"}, null,
                                        new OnSelectListener() {
                                            @Override
                                            public void onSelect(int position, String text) {
                                                // The id is read when the entry is selected, so it
                                                // belongs to the item bound at that moment, not
                                                // necessarily the one bound when the popup opened.
                                                fuyiClick.deldz(getData().id);

                                            }
                                        }, 0, 0)
                                .show();



                    }
                });
            }

            @Override
            public void bindDada(CSofRecommendBean.ListDTO listBean, RvBaseAdapter adapter, int position) {
                // The grid is reset and given the item's picture addresses on every bind, because
                // the same grid view is reused for other items.
                layout.setIsShowAll(false);
                layout.setUrlList(listBean.pictureAddress);
                tv_textDesc.setText(listBean.textDesc);
                tv_nine.setText(listBean.nickName);
                tv_createTime.setText(listBean.createTime);
                tv_lightUpNum.setText(listBean.lightUpNum + "");
                // Both counts are turned into Strings so setText shows them as text rather than
                // treating an int as a resource id.
                tv_discussNum.setText(listBean.discussNum + "");

                ImageLoader.with(img).setCircle(true).into(listBean.headPhoto);
                if (listBean.isDz) {
                    iv1.setBackgroundResource(R.mipmap.iv_sof_praise_seleccyt);

                } else {
                    iv1.setBackgroundResource(R.mipmap.iv_sof_praise);
                }

                // Only items flagged isMy show the delete icon and its tap area; a GONE view takes
                // no clicks, so other items cannot open the popup.
                if (listBean.isMy) {
                    iv_del.setVisibility(View.VISIBLE);
                    rv_del.setVisibility(View.VISIBLE);
                } else {
                    iv_del.setVisibility(View.GONE);
                    rv_del.setVisibility(View.GONE);

                }

                // TextUtils.isEmpty is true for null as well as "", so either case hides the pin
                // icon and the address together; the text is set only when shown.
                if (TextUtils.isEmpty(listBean.custLocation)) {
                    image_location.setVisibility(View.GONE);
                    tv_address.setVisibility(View.GONE);
                } else {
                    image_location.setVisibility(View.VISIBLE);
                    tv_address.setVisibility(View.VISIBLE);
                    tv_address.setText(listBean.custLocation);
                }


            }
        };
    }


    /**
     * dz carries the id, the item and its position; deldz carries only the id.
     */
    public interface SofClick {
        void dz(Long id, CSofRecommendBean.ListDTO recommendClick, int recommendPosition);

        void deldz(Long id);
    }


}
