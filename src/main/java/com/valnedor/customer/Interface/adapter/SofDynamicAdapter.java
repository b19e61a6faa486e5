/*
 * Displays a paged feed of posts, each with the poster's nickname, text, creation time, round
 * avatar and a picture. It extends the load-more base adapter, and a long press on an item is
 * passed to the longItem callback together with the item's current position.
 */
package com.valnedor.customer.Interface.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnedor.customer.R;
import com.valnedor.customer.ui.mvvm.api.bean.SofDyamicListBean;
import com.valnedor.imageloader.ImageLoader;
import com.valnedor.liblibrary.adapter.recycler.OnItemClickListener;
import com.valnedor.liblibrary.adapter.recycler.RvBaseAdapter;
import com.valnedor.liblibrary.adapter.recycler.RvBaseHolder;
import com.valnedor.liblibrary.adapter.recycler.RvBaseLoadMoreAdapter;

public class SofDynamicAdapter extends RvBaseLoadMoreAdapter<SofDyamicListBean.ListDTO> {

    /**
     * Long-press receiver; cdz is called on it without a null check, so the constructor needs a
     * non-null callback.
     */
    private longItem longitem;
    public SofDynamicAdapter(Context context, OnItemClickListener<SofDyamicListBean.ListDTO> onItemClickListener, longItem longitem) {
        super(context, onItemClickListener);
        this.longitem=longitem;
    }

    @Override
    protected RvBaseHolder<SofDyamicListBean.ListDTO> initViewHolder(ViewGroup viewGroup, int i) {
        return new RvBaseHolder<SofDyamicListBean.ListDTO>(inflate(R.layout.sofdynamic_item, viewGroup)) {
            private ImageView img;
            private ImageView img2;
            private TextView tv_nine;
            private TextView tv_createTime;
            private TextView tv_createTime2;

            @Override
            public void initView() {
                img = findViewById(R.id.img);
                img2 = findViewById(R.id.img2);
                tv_nine = findViewById(R.id.tv_nine);
                tv_createTime = findViewById(R.id.tv_createTime);
                tv_createTime2 = findViewById(R.id.tv_createTime2);
            }

            @Override
            public void onItemLongClick(SofDyamicListBean.ListDTO listDTO) {
                super.onItemLongClick(listDTO);
                // getBindingAdapterPosition is read at press time rather than using the bind-time
                // position, so it reflects items inserted or removed since binding; it is
                // RecyclerView.NO_POSITION (-1) if the holder is no longer bound.
                longitem.cdz(listDTO,getBindingAdapterPosition());
            }

            @Override
            public void bindDada(final SofDyamicListBean.ListDTO listBean, RvBaseAdapter adapter2, int position) {
                tv_nine.setText(listBean.userNickName);
                tv_createTime.setText(listBean.textDesc);
                tv_createTime2.setText(listBean.createTime);
                // The avatar is cropped to a circle; the post picture is center-cropped with
                // corner radius 20 so it fills its view without distortion.
                ImageLoader.with(img).setCircle(true).into(listBean.userHeadPhoto);
                ImageLoader.with(img2).setRadius(20).setScaleType(ImageView.ScaleType.CENTER_CROP).into(listBean.sayPictureUrl);
            }
        };
    }
 public interface longItem {
        void cdz(SofDyamicListBean.ListDTO listBean,int position);
    }
}
