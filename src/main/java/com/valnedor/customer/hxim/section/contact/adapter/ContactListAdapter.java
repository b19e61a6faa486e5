/*
 * RecyclerView adapter for a contact list with an optional empty-state row. setData copies the
 * users into mData and refreshes everything. While mData is empty, getItemCount and
 * getItemViewType switch to a single empty row, but only if getEmptyLayoutId returns a layout.
 * Otherwise they report no rows. onBindViewHolder fills only contact rows, so the empty row is
 * never bound.
 */
package com.valnedor.customer.hxim.section.contact.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valnedor.customer.R;
import com.valnedor.imageloader.ImageLoader;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseUserUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人列表
 * <p>
 * One row per user with avatar and nickname. While the list is empty it shows the layout of
 * getEmptyLayoutId() instead, or nothing when that is 0.
 */
public class ContactListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * A view type for the empty-state row, kept distinct from the contact row's 0.
     */
    private static final int VIEW_TYPE_EMPTY = -1;
    private static final int VIEW_TYPE_ITEM = 0;

    /**
     * Owned copy of the users; callers' lists are never kept.
     */
    private final List<EaseUser> mData = new ArrayList<>();

    /**
     * Replaces the users with a copy of data.
     */
    public void setData(List<EaseUser> data) {
        // Clearing first means a null argument empties the list.
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Layout shown while the list is empty; 0 shows nothing.
     */
    public int getEmptyLayoutId() {
        // Returns 0 here, so the empty row appears only in a subclass that returns a layout.
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        return mData.isEmpty() ? VIEW_TYPE_EMPTY : VIEW_TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        if (mData.isEmpty()) {
            // Example: with no users, a subclass returning a layout id gets count 1 and type -1.
            // This class gets count 0.
            return getEmptyLayoutId() == 0 ? 0 : 1;
        }
        return mData.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == VIEW_TYPE_EMPTY) {
            return new RecyclerView.ViewHolder(inflater.inflate(getEmptyLayoutId(), parent, false)) {
            };
        }
        return new ContactViewHolder(inflater.inflate(R.layout.a_item_im_contact, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The empty-row holder is not a ContactViewHolder and is skipped, so mData.get is never
        // called on an empty list.
        if (holder instanceof ContactViewHolder) {
            ((ContactViewHolder) holder).bind(mData.get(position));
        }
    }

    private static class ContactViewHolder extends RecyclerView.ViewHolder {
        private final ImageView iv_avatar;
        private final TextView tv_name;

        ContactViewHolder(View itemView) {
            super(itemView);
            iv_avatar = itemView.findViewById(R.id.iv_avatar);
            tv_name = itemView.findViewById(R.id.tv_name);
        }

        void bind(EaseUser user) {
            tv_name.setText(user.getNickname());
            // Clearing first stops a recycled row from showing the previous user's avatar.
            iv_avatar.setImageDrawable(null);
            // A non-empty avatar url is loaded as a circle; otherwise EaseUserUtils fills the
            // avatar from the username.
            if (!TextUtils.isEmpty(user.getAvatar())) {
                ImageLoader.with(iv_avatar)
                        .setCircle(true)
                        .setScaleType(ImageView.ScaleType.CENTER_CROP)
                        .into(user.getAvatar());
            } else {
                EaseUserUtils.setUserAvatar(itemView.getContext(), user.getUsername(), iv_avatar);
            }
        }
    }
}
