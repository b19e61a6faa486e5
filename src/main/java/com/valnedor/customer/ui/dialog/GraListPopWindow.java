/*
 * Shows a list of PopItemBean entries as a popup of plain text rows and reports which one the user
 * picked. The constructor builds a RecyclerView in code and uses it as the whole content view.
 * PopListAdapter reads the shared datas list for both the row count and each row's text. Tapping a
 * row first dismisses the popup. It then hands the bean and its position to the PopItemClick given
 * at construction, if that was not null. The list is stored as passed, not copied.
 */
package com.valnedor.customer.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valnedor.customer.R;

import java.util.List;

public class GraListPopWindow extends PopupWindow {

    /**
     * Backs the adapter, which reads it for both size and row text, so it must be non-null before
     * the popup is shown.
     */
    private  List<PopItemBean> datas;

    /**
     * One row's data. Only name is displayed; graId, icon and itemExt3 travel back to the caller
     * unchanged through PopItemClick.
     */
    public static class PopItemBean {
        public PopItemBean(String name, int graId, String icon,String itemExt3) {
            this.itemExt3 = itemExt3;
            this.name = name;
            this.graId = graId;
            this.icon = icon;
        }

        public String itemExt3;
        public String name;
        public int graId;
        public String icon;
    }

    private Context mContext;

    public GraListPopWindow(Context context, List<PopItemBean> datas, PopItemClick popItemClick) {
        super(context);

        this.mContext = context;
        this.datas = datas;

        this.popItemClick = popItemClick;

        // The transparent background lets the popup react to outside touches and be dismissed by
        // them without drawing a backdrop of its own.
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setBackgroundResource(R.mipmap.pop_cash_type_bg);
        // These padding values are raw pixels, not dp, so the visible spacing changes with screen
        // density.
        recyclerView.setPadding(15, 15, 15, 10);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Wrap-content on both axes makes the popup as wide as its widest row and as tall as all
        // rows, within the window's limits.
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(new PopListAdapter());
        setContentView(recyclerView);
    }

    class PopListAdapter extends RecyclerView.Adapter {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView textView = new TextView(mContext);
            textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            textView.setGravity(Gravity.LEFT);
            // Row padding is also in pixels: 49 on each side, 16 above and 12 below the text.
            textView.setPadding(49, 16, 49, 12);
            textView.setTextSize(16);

            textView.setTextColor(mContext.getResources().getColor(R.color.color_666666));
            return new PopItemHolder(textView);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            PopItemBean popItemBean = datas.get(position);
            ((TextView) holder.itemView).setText(popItemBean.name);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup closes before the callback runs, so whatever the callback opens is
                    // not covered by this popup.
                    dismiss();

                    if (null != popItemClick) {
                        // The position passed is the one captured when the row was bound, and it
                        // matches the index into datas at that time.
                        popItemClick.click(popItemBean, position);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return datas.size();
        }
    }

    class PopItemHolder extends RecyclerView.ViewHolder {

        public PopItemHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public interface PopItemClick {
        void click(PopItemBean popItemBean, int pos);
    }

    private PopItemClick popItemClick;
}
