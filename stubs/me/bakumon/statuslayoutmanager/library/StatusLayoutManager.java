// Stand-in for StatusLayoutManager (me.bakumon.statuslayoutmanager.library), which no registry serves: swaps a content view in its parent for an empty layout and back.
package me.bakumon.statuslayoutmanager.library;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class StatusLayoutManager {

    private final View contentView;
    private final int emptyLayoutId;
    private final int emptyClickViewId;
    private final OnStatusChildClickListener listener;

    private View emptyView;
    /** The view currently standing in the content view's place. */
    private View currentView;

    private StatusLayoutManager(Builder builder) {
        this.contentView = builder.contentView;
        this.emptyLayoutId = builder.emptyLayoutId;
        this.emptyClickViewId = builder.emptyClickViewId;
        this.listener = builder.listener;
        this.currentView = contentView;
    }

    /** Puts the original content view back. */
    public void showSuccessLayout() {
        replaceWith(contentView);
    }

    /**
     * Shows the empty layout set on the builder; its click view (every caller sets both) reports
     * onEmptyChildClick.
     */
    public void showEmptyLayout() {
        if (emptyView == null) {
            emptyView = inflate(emptyLayoutId);
            bindClick(emptyView.findViewById(emptyClickViewId));
        }
        replaceWith(emptyView);
    }

    private Context context() {
        return contentView.getContext();
    }

    private View inflate(int layoutId) {
        return LayoutInflater.from(context()).inflate(layoutId, null);
    }

    private void bindClick(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onEmptyChildClick(v);
                }
            }
        });
    }

    /** Takes the shown view out of the content's slot in the parent and puts target there instead. */
    private void replaceWith(View target) {
        if (target == currentView) {
            return;
        }
        ViewGroup parent = (ViewGroup) currentView.getParent();
        if (parent == null) {
            // Not attached to any parent (yet): nothing to swap on screen.
            return;
        }
        int index = parent.indexOfChild(currentView);
        // Every status view takes the content view's place with the content view's layout params.
        ViewGroup.LayoutParams lp = contentView.getLayoutParams();
        parent.removeViewAt(index);
        ViewGroup oldParent = (ViewGroup) target.getParent();
        if (oldParent != null) {
            oldParent.removeView(target);
        }
        if (lp != null) {
            parent.addView(target, index, lp);
        } else {
            parent.addView(target, index);
        }
        currentView = target;
    }

    public static final class Builder {
        private final View contentView;
        private int emptyLayoutId;
        private int emptyClickViewId;
        private OnStatusChildClickListener listener;

        public Builder(View contentView) {
            this.contentView = contentView;
        }

        public Builder setEmptyLayout(int emptyLayoutId) {
            this.emptyLayoutId = emptyLayoutId;
            return this;
        }

        /** Id of the view inside the empty layout whose click reports onEmptyChildClick. */
        public Builder setEmptyClickViewID(int emptyClickViewId) {
            this.emptyClickViewId = emptyClickViewId;
            return this;
        }

        public Builder setOnStatusChildClickListener(OnStatusChildClickListener listener) {
            this.listener = listener;
            return this;
        }

        public StatusLayoutManager build() {
            return new StatusLayoutManager(this);
        }
    }
}
