/*
 * Binds reply rows inside a comment's nested list and sends two actions to a SofClick given at
 * construction: the tap on iv1, and a delete chosen from a long-press popup. initView finds views
 * and wires the iv1 listener once per holder. bindDada fills the views on every bind.
 * onItemLongClick offers deletion only for items flagged isMy. Listeners read getData() and
 * getBindingAdapterPosition() when they fire, so positions count within this nested list, not the
 * outer one.
 */
package com.valnedor.customer.Interface.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnedor.customer.R;
import com.valnedor.customer.ui.mvvm.api.bean.SofTwoBean;
import com.valnedor.imageloader.ImageLoader;
import com.valnedor.liblibrary.adapter.recycler.OnItemClickListener;
import com.valnedor.liblibrary.adapter.recycler.RvBaseAdapter;
import com.valnedor.liblibrary.adapter.recycler.RvBaseHolder;
import com.valnedor.liblibrary.adapter.recycler.RvBaseLoadMoreAdapter;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;

public class SofTwoadAdapter extends RvBaseLoadMoreAdapter<SofTwoBean.ListDTO> {
    SofClick fuyiClick;

    public SofTwoadAdapter(Context mContext, OnItemClickListener<SofTwoBean.ListDTO> itemClickListener, SofClick fuyiClick) {
        super(mContext, itemClickListener);
        this.fuyiClick = fuyiClick;
    }

    @Override
    protected RvBaseHolder<SofTwoBean.ListDTO> initViewHolder(ViewGroup parent, int viewType) {
        return new RvBaseHolder<SofTwoBean.ListDTO>(inflate(R.layout.sofrecomment_item_two, parent)) {

            private ImageView img;
            private TextView tv_nine;
            private TextView tv_lightUpNum;
            private ImageView iv1;
            private TextView tv_createdesc;
            private TextView tv_createTime;
            private TextView tv_createdesc1;


            @SuppressLint({"NotifyDataSetChanged", "ClickableViewAccessibility"})
            @Override
            public void initView() {
                img = findViewById(R.id.img);
                iv1 = findViewById(R.id.iv1);

                tv_nine = findViewById(R.id.tv_nine);
                tv_createdesc = findViewById(R.id.tv_createdesc);
                tv_createTime = findViewById(R.id.tv_createTime);
                tv_lightUpNum = findViewById(R.id.tv_lightUpNum);
                tv_createdesc1 = findViewById(R.id.tv_createdesc1);

                iv1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The position is inside the nested list; SofOnedAdapter relays this call
                        // with the nested adapter attached, so the receiver knows which list it
                        // came from.
                        fuyiClick.dz(getData().id, getData(), getBindingAdapterPosition());
                    }
                });
            }

            @Override
            public void onItemLongClick(SofTwoBean.ListDTO itemData) {
                // The base handling runs first; the popup is then offered only for isMy items, and
                // other items get nothing extra.
                super.onItemLongClick(itemData);
                if (itemData.isMy) {
                    new XPopup.Builder(mContext)
                            .atView(tv_createdesc)  // 依附于所点击的View，内部会自动判断在上方或者下方显示
                            .asAttachList(new String[]{"删除"}, null,
                                    new OnSelectListener() {
                                        @Override
                                        public void onSelect(int position, String text) {
                                            // The id, item and position are read when the entry is
                                            // chosen, not when the popup was opened.
                                            fuyiClick.delpl(getData().id, getData(), getBindingAdapterPosition());
                                        }
                                    }, 0, 0)
                            .show();
                }


            }

            @Override
            public void bindDada(SofTwoBean.ListDTO listBean, RvBaseAdapter adapter, int position) {
                // Builds "@" + respondNickName + " :" + disText; for respondNickName "abc" and
                // disText "ok" the row reads "@abc :ok".
                tv_createdesc.setText("@" + listBean.respondNickName + " :" + listBean.disText);
                tv_nine.setText(listBean.nickName);
                tv_createTime.setText(listBean.createTime);
                tv_lightUpNum.setText(listBean.lightUpNum + "");
                ImageLoader.with(img).setCircle(true).into(listBean.headPhoto);
                // Both branches set the icon because holders are recycled and must not keep the
                // previous reply's state.
                if (listBean.isDz) {
                    iv1.setBackgroundResource(R.mipmap.iv_sof_praise_seleccyt);

                } else {
                    iv1.setBackgroundResource(R.mipmap.iv_sof_praise);
                }
            }
        };
    }


    /**
     * Each call carries the reply id, the reply and its position in the nested list.
     */
    public interface SofClick {
        void dz(Long id, SofTwoBean.ListDTO sofTwoBeanListDTO, int discussListPosition);


        void delpl(Long id, SofTwoBean.ListDTO sofTwoBeanListDTO, int discussListPosition);

    }


}
