/*
 * Shows a grid of picked images in which an entry equal to the empty string is drawn as an add
 * button instead of a thumbnail. On each bind a cell loads its thumbnail with Glide and gets a
 * long-press popup whose single option reports the cell's position through DelClick. It also gets
 * a shared click listener that either opens a full-screen viewer over the images or forwards the
 * tap to the optional OnAddPicturesListener. The adapter never changes its own list: deleting and
 * adding are left to whoever implements these callbacks.
 */
package com.valnedor.customer.Interface.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valnedor.customer.R;
import com.valnedor.liblibrary.adapter.recycler.OnItemClickListener;
import com.valnedor.liblibrary.adapter.recycler.RvBaseAdapter;
import com.valnedor.liblibrary.adapter.recycler.RvBaseHolder;
import com.valnedor.liblibrary.adapter.recycler.RvBaseLoadMoreAdapter;
import com.bumptech.glide.Glide;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.ImageViewerPopupView;
import com.lxj.xpopup.interfaces.OnImageViewerLongPressListener;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener;
import com.lxj.xpopup.util.SmartGlideImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

//加号的九宫格
public class CaddNineGridAdapter extends RvBaseLoadMoreAdapter<String> {
    private Context context;
    /**
     * Receives the bound position of the cell whose delete option was chosen; it is called without
     * a null check, so the constructor must be given one.
     */
    private DelClick delClick;
    public CaddNineGridAdapter(Context context,OnItemClickListener<String> onItemClickListener,DelClick delClick) {
        super(context, onItemClickListener);
        this.context=context;
        this.delClick=delClick;
    }
    @Override
    protected RvBaseHolder<String> initViewHolder(ViewGroup viewGroup, int i) {
        return new RvBaseHolder<String>(inflate(R.layout.a_item_sof_addimg, viewGroup)) {
            ImageView ivThum;
            ImageView ivAdd;
            @Override
            public void initView() {
                ivThum=findViewById(R.id.iv_thum);
                ivAdd=findViewById(R.id.iv_add);
            }

            @Override
            public void bindDada(final String item, RvBaseAdapter rvBaseAdapter, int i) {
                // An empty string marks the add slot, so only the add icon shows; any other path
                // shows the thumbnail and hides the add icon, and both branches set both views so
                // recycled cells lose their old state.
                if (item.equals("")){
                    ivThum.setVisibility(View.GONE);
                    ivAdd.setVisibility(View.VISIBLE);
                }else {
                    ivThum.setVisibility(View.VISIBLE);
                    ivAdd.setVisibility(View.GONE);
                }
                Glide.with(mContext).load(item).into(ivThum);
                // Listeners are set again on every bind, so the position they capture is always
                // the one from the cell's latest binding.
                delImageView(ivThum,i);
                //打开图片查看，添加图片
                ivThum.setOnClickListener(new PicturesClickListener(i,ivThum));
                // Both views share one listener class that branches on the id of the clicked view:
                // iv_thum opens the viewer and iv_add calls onAdd.
                ivAdd.setOnClickListener(new PicturesClickListener(i,ivThum));
            }


        };
    }
    /**
     * Builds one popup builder per bind, anchored at the given view, and reuses it on each long
     * press; choosing its only entry passes the bind-time position to delClick.
     */
    private void delImageView(View view, final int position) {
        final  XPopup.Builder builder =new XPopup.Builder(mContext)
                .watchView(view);
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                XPopup.fixLongClick(view);
                builder.asAttachList(new String[]{"删除"}, null,
                                new OnSelectListener() {
                                    @Override
                                    public void onSelect(int i, String s) {
                                        delClick.del(position);
                                    }
                                })
                        .show();
                return false;
            }
        });
    }

    /**
     * Optional; taps on iv_add do nothing while it is null.
     */
    private OnAddPicturesListener listener;

    public interface DelClick{
        void del(int a);
    }


    public interface OnAddPicturesListener {
        void onAdd();
    }

    public void setOnAddPicturesListener(OnAddPicturesListener listener) {
        this.listener = listener;
    }


    /**
     * Carries the bound position and the thumbnail so the viewer can open at that index with that
     * view as its source view.
     */
    private class PicturesClickListener implements View.OnClickListener {
        int position;
        ImageView imageView;
        public PicturesClickListener(int position,ImageView imageView) {
            this.position = position;
            this.imageView =imageView;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.iv_thum:
                    //打开图片查看
                    List<String> imageList = new ArrayList<>();
                    imageList.clear();
                    // The copy leaves getDatas() untouched. The last entry is dropped only when
                    // there are two or more: for [a, b, ""] the viewer gets [a, b], while a
                    // single-item list is passed unchanged.
                    imageList.addAll(getDatas()); //在添加的时候显示的list是包含上传生动加号图片此处需要排除
                    //移除末尾的加号图片
                    if (imageList.size() > 1) {
                        imageList.remove(imageList.size() - 1);
                    }
                       // A tap at position 8 returns here, after the list is built, without
                       // opening the viewer.
                       if (position==8){
                           return;
                       }

                    // Arrays.asList over toArray gives the List<Object> the viewer takes; it is
                    // fixed-size and separate from the adapter's data.
                    List<Object> objectList = Arrays.asList(imageList.toArray());
                    new XPopup.Builder(mContext)
                            .asImageViewer(imageView, position, objectList, false, true, -1, -1, -1, false, Color.rgb(32, 36, 46),
                                    new OnSrcViewUpdateListener() {
                                        @Override
                                        public void onSrcViewUpdate(ImageViewerPopupView popupView, int position) {
                                            // Whatever page the viewer moves to, the source view
                                            // stays the thumbnail that was tapped.
                                            popupView.updateSrcView(imageView);
                                        }
                                    }, new SmartGlideImageLoader(R.mipmap.logo), new OnImageViewerLongPressListener() {
                                        @Override
                                        public void onLongPressed(BasePopupView popupView, int position) {   //长按事件，不做处理
                                        }
                                    })
                            .show();


                    break;

                case R.id.iv_add:
                    //添加图片
                    if (CaddNineGridAdapter.this.listener!=null) {
                        CaddNineGridAdapter.this.listener.onAdd();
                    }
                    break;
            }
        }

    }


}
