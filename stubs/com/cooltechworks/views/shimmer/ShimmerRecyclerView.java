// Stand-in for ShimmerRecyclerView (com.cooltechworks.views.shimmer), which no registry serves: a RecyclerView that shows pulsing placeholder rows until the real adapter is shown.
package com.cooltechworks.views.shimmer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ShimmerRecyclerView extends RecyclerView {

    private static final int DEMO_ITEM_COUNT = 10;

    /** The adapter the app set; shown again by hideShimmerAdapter(). */
    private Adapter actualAdapter;
    private final ShimmerAdapter shimmerAdapter = new ShimmerAdapter();
    private boolean shimmerShown;

    public ShimmerRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /** Replaces the list with placeholder rows while data loads. */
    public void showShimmerAdapter() {
        shimmerShown = true;
        if (getLayoutManager() == null) {
            setLayoutManager(new LinearLayoutManager(getContext()));
        }
        super.setAdapter(shimmerAdapter);
    }

    /** Puts the real adapter back. */
    public void hideShimmerAdapter() {
        shimmerShown = false;
        super.setAdapter(actualAdapter);
    }

    /** While the placeholders show, the adapter is only kept until hideShimmerAdapter(). */
    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        actualAdapter = adapter;
        if (!shimmerShown) {
            super.setAdapter(adapter);
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    private View bar(int width, int height) {
        View v = new View(getContext());
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#E6E6E6"));
        bg.setCornerRadius(dp(4));
        v.setBackground(bg);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
        lp.topMargin = dp(6);
        v.setLayoutParams(lp);
        return v;
    }

    private final class ShimmerAdapter extends Adapter<ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LinearLayout row = new LinearLayout(parent.getContext());
            row.setOrientation(LinearLayout.VERTICAL);
            row.setPadding(dp(16), dp(10), dp(16), dp(10));
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            row.addView(bar(ViewGroup.LayoutParams.MATCH_PARENT, dp(14)));
            row.addView(bar(dp(180), dp(14)));
            row.addView(bar(dp(120), dp(14)));
            return new ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        }

        @Override
        public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
            AlphaAnimation pulse = new AlphaAnimation(1f, 0.4f);
            pulse.setDuration(800);
            pulse.setRepeatMode(Animation.REVERSE);
            pulse.setRepeatCount(Animation.INFINITE);
            holder.itemView.startAnimation(pulse);
        }

        @Override
        public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
            holder.itemView.clearAnimation();
        }

        @Override
        public int getItemCount() {
            return DEMO_ITEM_COUNT;
        }
    }
}
