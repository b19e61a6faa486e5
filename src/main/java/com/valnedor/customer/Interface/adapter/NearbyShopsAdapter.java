/*
 * Pager adapter whose every page inflates the same layout holding a shimmer list and fills that
 * list from data the page holder builds itself. Each page creates 100 strings, "0" to "99", and
 * the inner HomeAdapter shows them as distances such as "42km", every row with the same remote
 * image loaded through Glide. The page's TransferorAllBean plays no part in what the list
 * displays.
 */
package com.valnedor.customer.Interface.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valnedor.customer.R;
import com.valnedor.customer.ui.mvvm.api.bean.TransferorAllBean;
import com.valnedor.liblibrary.adapter.VpBasePagerAdapter;
import com.bumptech.glide.Glide;
import com.cooltechworks.views.shimmer.ShimmerRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class NearbyShopsAdapter extends VpBasePagerAdapter<TransferorAllBean> {

    @Override
    protected BasePagerHolder<TransferorAllBean> onBundHolder(ViewGroup container, int position) {
        return new MyPageHolder(inflate(R.layout.trans_fragment_main, container));
    }

    class MyPageHolder extends VpBasePagerAdapter.BasePagerHolder<TransferorAllBean> {
        private List<String> mDatas;
        private HomeAdapter mAdapter;
        private ShimmerRecyclerView recl;

        public MyPageHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView() {
            // initDatas must run before the adapter is attached, because getItemCount reads mDatas
            // and would throw on a null list.
            initDatas();
            recl = findViewById(R.id.rcl_list);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
            recl.setLayoutManager(mLayoutManager);
            // Each page gets its own HomeAdapter over that page holder's own list.
            recl.setAdapter(mAdapter = new HomeAdapter());
        }

        @Override
        public void bindDada(TransferorAllBean transferorAllBean, int position) {

        }

        protected void initDatas() {
            mDatas = new ArrayList<String>();
            for (int i = 0; i < 100; i++) {
                mDatas.add(i + "");
            }
        }

        class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.MyViewHolder> {

            @Override
            public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                MyViewHolder holder = new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.a_nearbyshops_item, parent, false));
                return holder;
            }

            @Override
            public void onBindViewHolder(final MyViewHolder holder, final int position) {
                // position indexes mDatas directly, so row 42 shows "42km".
                holder.tv.setText(mDatas.get(position) + "km");
                // The Glide request is scoped to the image view's context.
                Glide.with(holder.imageView4.getContext())
                        .load("https://manhua.qpic.cn/vertical/0/07_22_36_afe651da2ab940d0e257a1ec894bd992_1504795010150.jpg/420")

                        .into(holder.imageView4);
            }

            @Override
            public int getItemCount() {
                // Always 100, the size that initDatas builds.
                return mDatas.size();
            }

            class MyViewHolder extends RecyclerView.ViewHolder {
                TextView tv;
                ImageView imageView4;

                public MyViewHolder(View view) {
                    super(view);
                    tv = view.findViewById(R.id.textView20);
                    imageView4 = view.findViewById(R.id.imageView4);
                }
            }

        }
    }


}
