package com.valnedor.customer.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.valnedor.customer.R;
import com.valnedor.customer.ui.mvvm.api.bean.ScreeningDateBean;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 多选日期列表: one chip per day showing the weekday and the day of month. A chip is drawn as
 * selected while its position is in the shared position set; the adapter never changes the set
 * itself, the click listener does and then notifies.
 */
public class MultipleRecyclerAdapter extends RecyclerView.Adapter<MultipleRecyclerAdapter.DateHolder> {
    /**
     * Static, so the selection outlives a new adapter built for the same list.
     */
    private static final Set<Integer> positionSet = new HashSet<>();

    private Context mContext;
    private List<ScreeningDateBean> mData;
    private OnItemClickListener onItemClickListener;

    public MultipleRecyclerAdapter(Context context, List<ScreeningDateBean> data) {
        this.mContext = context;
        this.mData = data;
    }

    /**
     * The live selection set; changes made by the caller show after the next notify.
     */
    public static Set<Integer> getPositionSet() {
        return positionSet;
    }

    /**
     * Empties the selection set and returns it.
     */
    public static Set<Integer> clearPositionSet() {
        positionSet.clear();
        return positionSet;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public DateHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_screening_date, parent, false);
        return new DateHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DateHolder holder, int position) {
        ScreeningDateBean bean = mData.get(position);
        holder.tvWeek.setText(bean.getWeek());
        holder.tvDay.setText(bean.getDay());
        boolean selected = positionSet.contains(position);
        // Both states are set on every bind, because holders are recycled.
        holder.itemView.setBackgroundResource(selected ? R.drawable.bg_screening_date_select : R.drawable.bg_screening_date_normal);
        int textColor = ContextCompat.getColor(mContext, selected ? R.color.white : R.color.color_333333);
        holder.tvWeek.setTextColor(textColor);
        holder.tvDay.setTextColor(textColor);
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    class DateHolder extends RecyclerView.ViewHolder {
        TextView tvWeek;
        TextView tvDay;

        DateHolder(@NonNull View itemView) {
            super(itemView);
            tvWeek = itemView.findViewById(R.id.tv_week);
            tvDay = itemView.findViewById(R.id.tv_day);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getBindingAdapterPosition();
                    if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                        onItemClickListener.OnItemClick(v, position);
                    }
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int position = getBindingAdapterPosition();
                    if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                        onItemClickListener.OnItemLongClick(v, position);
                    }
                    return true;
                }
            });
        }
    }

    public interface OnItemClickListener {
        void OnItemClick(View view, int position);

        void OnItemLongClick(View view, int position);
    }
}
