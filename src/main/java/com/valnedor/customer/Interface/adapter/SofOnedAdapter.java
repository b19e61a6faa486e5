/*
 * Binds first-level comment rows and sends every user action to one SofClick given at
 * construction. Each row holds its own nested SofTwoadAdapter list of replies. initView runs once
 * per holder: it finds views, wires click listeners and builds the nested adapter. bindDada runs
 * on each bind: it copies the item's fields into the views and pushes the loaded replies into the
 * nested adapter. Click handlers read getData() and getBindingAdapterPosition() when they fire, so
 * a recycled holder always reports the item it currently shows. Reply events come back through the
 * nested adapter and are passed on together with that adapter, so the receiver can update the
 * right inner list.
 */
package com.valnedor.customer.Interface.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valnedor.customer.R;
import com.valnedor.customer.ui.mvvm.api.bean.SofBodyBean;
import com.valnedor.customer.ui.mvvm.api.bean.SofTwoBean;
import com.valnedor.imageloader.ImageLoader;
import com.valnedor.liblibrary.adapter.recycler.OnItemClickListener;
import com.valnedor.liblibrary.adapter.recycler.RvBaseAdapter;
import com.valnedor.liblibrary.adapter.recycler.RvBaseHolder;
import com.valnedor.liblibrary.adapter.recycler.RvBaseLoadMoreAdapter;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;

public class SofOnedAdapter extends RvBaseLoadMoreAdapter<SofBodyBean.DiscussListDTO.ListDTO> {
    /**
     * Receives every comment and reply action; each listener below dereferences it, so it must be
     * non-null.
     */
    SofClick fuyiClick;


    public SofOnedAdapter(Context mContext, OnItemClickListener<SofBodyBean.DiscussListDTO.ListDTO> itemClickListener, SofClick fuyiClick) {
        super(mContext, itemClickListener);
        this.fuyiClick = fuyiClick;

    }

    @Override
    protected RvBaseHolder<SofBodyBean.DiscussListDTO.ListDTO> initViewHolder(ViewGroup parent, int viewType) {
        return new RvBaseHolder<SofBodyBean.DiscussListDTO.ListDTO>(inflate(R.layout.sofrecomment_item_one, parent)) {

            private ImageView img;
            private TextView tv_nine;
            private TextView tv_lightUpNum;
            private ImageView iv1;
            private TextView tv_createdesc;
            private TextView tv_createTime;
            private TextView tv_ckgd;
            private RecyclerView rv_p;
            // One nested adapter per holder, created in initView and reused across binds; reply
            // events hand it to the receiver so it can change this particular inner list.
            private SofTwoadAdapter Twoadapter;


            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void initView() {
                img = findViewById(R.id.img);
                iv1 = findViewById(R.id.iv1);
                tv_ckgd = findViewById(R.id.tv_ckgd);
                tv_nine = findViewById(R.id.tv_nine);
                tv_createdesc = findViewById(R.id.tv_createdesc);
                tv_createTime = findViewById(R.id.tv_createTime);
                tv_lightUpNum = findViewById(R.id.tv_lightUpNum);

                iv1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The position is read when the tap happens, not captured at bind, so it
                        // follows moves in the outer list; RecyclerView returns NO_POSITION (-1)
                        // if the holder is no longer bound.
                        fuyiClick.dz(getData().id, getData(), getBindingAdapterPosition());
                    }
                });


                tv_ckgd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                        fuyiClick.ckgd(getData().id, getData(), getBindingAdapterPosition());

                    }
                });
                rv_p = findViewById(R.id.rv_p);
                rv_p.setLayoutManager(new LinearLayoutManager(mContext));
                // The nested listeners call this holder's getData(), so a reply tap is reported
                // together with its parent comment and the parent's outer position.
                Twoadapter = new SofTwoadAdapter(mContext, new OnItemClickListener<SofTwoBean.ListDTO>() {
                    @Override
                    public void itemClick(SofTwoBean.ListDTO data, int position, View view, RvBaseAdapter adapter) {
                        fuyiClick.erjipinglun(getData(), data, position, getBindingAdapterPosition(), adapter);
                    }
                }, new SofTwoadAdapter.SofClick() {
                    @Override
                    public void dz(Long id, SofTwoBean.ListDTO recommendClick, int recommendPosition) {
                        // Twoadapter is read when the callback runs, long after the assignment has
                        // finished, so the receiver gets this holder's own nested adapter rather
                        // than null.
                        fuyiClick.erjidianzan(id, recommendClick, recommendPosition, Twoadapter);
                    }

                    @Override
                    public void delpl(Long id, SofTwoBean.ListDTO recommendClick, int recommendPosition) {
                        fuyiClick.erjiDel(id, recommendClick, recommendPosition, Twoadapter);

                    }
                });
                rv_p.setAdapter(Twoadapter);

            }


            @Override
            public void onItemLongClick(SofBodyBean.DiscussListDTO.ListDTO itemData) {
                super.onItemLongClick(itemData);
                // Only items flagged isMy get the delete popup; for any other item the long press
                // does nothing beyond the base handling.
                if (itemData.isMy) {
                    new XPopup.Builder(mContext)
                            .atView(tv_createdesc)  // 依附于所点击的View，内部会自动判断在上方或者下方显示
                            .asAttachList(new String[]{"删除"}, null,
                                    new OnSelectListener() {
                                        @Override
                                        public void onSelect(int position, String text) {
                                            fuyiClick.delpl(getData().id, getData(), getBindingAdapterPosition());
                                        }
                                    }, 0, 0)
                            .show();
                }


            }

            @Override
            public void bindDada(SofBodyBean.DiscussListDTO.ListDTO listBean, RvBaseAdapter adapter, int position) {
                tv_createdesc.setText(listBean.disText);
                tv_nine.setText(listBean.nickName);
                tv_createTime.setText(listBean.createTime);
                // Appending an empty string makes the count a String, so setText shows it as text;
                // an int passed directly would be taken as a string resource id.
                tv_lightUpNum.setText(listBean.lightUpNum + "");
                ImageLoader.with(img).setCircle(true).into(listBean.headPhoto);

                // Both branches set a background because holders are recycled; dropping one would
                // leave the previous item's icon in place.
                if (listBean.isDz) {
                    iv1.setBackgroundResource(R.mipmap.iv_sof_praise_seleccyt);
                } else {
                    iv1.setBackgroundResource(R.mipmap.iv_sof_praise);
                }
                // First decision on the more-replies link: it is shown whenever the item reports
                // any replies at all.
                if (listBean.discussNum != 0) {

                    tv_ckgd.setVisibility(View.VISIBLE);
                } else {
                    tv_ckgd.setVisibility(View.GONE);
                }
                // sofTwoBean and its list must be non-null, since both are dereferenced; the
                // nested adapter is refilled on every bind with the replies already loaded for
                // this comment.
                Twoadapter.refreshNew(listBean.sofTwoBean.list);

                // A non-empty loaded list overrides the discussNum rule with hasNextPage. Example:
                // discussNum 5, two replies loaded, hasNextPage true keeps the link visible, while
                // hasNextPage false hides it. An empty list keeps the discussNum result.
                if (listBean.sofTwoBean.list.size() > 0) {
                    if (!listBean.sofTwoBean.hasNextPage) {

                        tv_ckgd.setVisibility(View.GONE);
                    } else {
                        tv_ckgd.setVisibility(View.VISIBLE);

                    }

                }


            }
        };
    }


    /**
     * Comment actions pass the item's id, the item and its outer position; reply actions also
     * carry the nested adapter that holds the reply.
     */
    public interface SofClick {
        void dz(Long id, SofBodyBean.DiscussListDTO.ListDTO sofBodyBeanListDTO, int discussListPosition);

        void ckgd(Long id, SofBodyBean.DiscussListDTO.ListDTO sofBodyBeanListDTO, int discussListPosition);

        void delpl(Long id, SofBodyBean.DiscussListDTO.ListDTO sofBodyBeanListDTO, int discussListPosition);

        void erjidianzan(Long id, SofTwoBean.ListDTO recommendClick, int recommendPosition, SofTwoadAdapter adapter);

        void erjipinglun(SofBodyBean.DiscussListDTO.ListDTO recommendClickParent, SofTwoBean.ListDTO recommendClick, int recommendPosition,
                         int parentPosition, RvBaseAdapter adapter);

        void erjiDel(Long id, SofTwoBean.ListDTO recommendClick, int recommendPosition, SofTwoadAdapter adapter);
    }




}
