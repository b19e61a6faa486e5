package com.valnedor.liblibrary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager adapter with one page per item. Subclasses build each page's holder in onBundHolder;
 * the adapter then calls initView once and bindDada with the page's item.
 */
public abstract class VpBasePagerAdapter<D> extends PagerAdapter {
    private final List<D> mDatas = new ArrayList<>();

    public VpBasePagerAdapter() {
    }

    /**
     * datas may be null, for pages that are supplied later through notifyDataSetChanged(List).
     */
    public VpBasePagerAdapter(List<D> datas) {
        if (datas != null) {
            mDatas.addAll(datas);
        }
    }

    /**
     * Builds the holder of the page at position.
     */
    protected abstract BasePagerHolder<D> onBundHolder(ViewGroup container, int position);

    /**
     * Inflates layoutId with the pager's context, taking layout params from container without
     * attaching to it.
     */
    protected View inflate(int layoutId, ViewGroup container) {
        return LayoutInflater.from(container.getContext()).inflate(layoutId, container, false);
    }

    /**
     * Replaces the pages with a copy of datas, which must not be null. Every page is built and
     * bound again.
     */
    public void notifyDataSetChanged(List<D> datas) {
        mDatas.clear();
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        BasePagerHolder<D> holder = onBundHolder(container, position);
        holder.initView();
        container.addView(holder.itemView);
        holder.bindDada(mDatas.get(position), position);
        return holder;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView(((BasePagerHolder<?>) object).itemView);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return object instanceof BasePagerHolder && ((BasePagerHolder<?>) object).itemView == view;
    }

    /**
     * Existing pages are always dropped on a data change, so they are rebuilt with the new items.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    /**
     * One page's views. initView runs once after construction, bindDada after it with the page's
     * item.
     */
    public abstract static class BasePagerHolder<D> {
        private final View itemView;
        protected Context mContext;

        public BasePagerHolder(View itemView) {
            this.itemView = itemView;
            this.mContext = itemView.getContext();
        }

        protected <T extends View> T findViewById(int id) {
            return itemView.findViewById(id);
        }

        protected abstract void initView();

        public abstract void bindDada(D data, int position);
    }
}
