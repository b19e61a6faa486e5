/*
 * Compound title bar: init inflates R.layout.view_action into this RelativeLayout and caches its
 * child views. The public setters then change the title, back icon, right text or image and
 * backgrounds on those cached views. Setters that take a resource id mostly treat 0 as unset,
 * either hiding the view or falling back to a library color. addMainView places page content
 * inside the batch_fl_action frame, while addTopView stacks a view over everything else. Every
 * constructor runs init, so the cached views are set before any setter can be called.
 */
package com.valnedor.liblibrary.ui.widget.action;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnedor.liblibrary.R;
import com.valnedor.liblibrary.utils.ResourceUtils;

public class LibActionBar extends RelativeLayout {
    private OnActionVisibleCallback actionVisibleCallback;
    private TextView batch_action_title;
    private View batch_rl_action;
    private ImageView batch_action_back;
    private TextView batch_action_right;
    private LayoutInflater inflater;
    private ImageView ivRightImg;
    private TextView tvFTitle;

    public LibActionBar(Context context) {
        this(context, null);
    }

    public LibActionBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors delegate here, so init runs once for every way the view is
     * created.
     */
    public LibActionBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflater = LayoutInflater.from(context);
        // attachToRoot is true so the inflated children belong to this layout before the
        // findViewById calls below.
        inflater.inflate(R.layout.view_action, this, true);
        batch_action_title = (TextView) findViewById(R.id.batch_action_title);
        batch_rl_action = findViewById(R.id.batch_rl_action);
        batch_action_back = (ImageView) findViewById(R.id.batch_action_back);
        batch_action_right = (TextView) findViewById(R.id.batch_action_right);
        ivRightImg = (ImageView) findViewById(R.id.ivRightImg);
        tvFTitle = (TextView) findViewById(R.id.tvFTitle);
        setBackgroundColor(getResources().getColor(R.color.lib_white));
        // The cast resolves to RelativeLayout.LayoutParams, so batch_rl_action's parent must be a
        // RelativeLayout. Its top margin becomes ResourceUtils.statusBarHeight(), so the bar's
        // content starts below that offset.
        LayoutParams l = (LayoutParams) batch_rl_action.getLayoutParams();
        l.topMargin = ResourceUtils.statusBarHeight();
        batch_rl_action.setLayoutParams(l);

    }

    /**
     * back is a drawable or color resource id; 0 falls back to R.color.lib_white.
     */
    public void setActionBack(int back) {
        if (back == 0) {
            back = R.color.lib_white;
        }
        batch_rl_action.setBackgroundResource(back);
    }

    public void setActionTitle(int res) {
        if (res == 0) {
            return;
        }
        batch_action_title.setText(res);
    }

    /**
     * color is a resource id resolved through ResourceUtils.getColor; 0 means R.color.lib_black.
     */
    public void setActionTitleColor(int color) {
        if (color == 0) {
            color = R.color.lib_black;
        }
        batch_action_title.setTextColor(ResourceUtils.getColor(color));
    }

    public void setActionTitle(String res) {
        batch_action_title.setText(res);
    }

    /**
     * A txt of 0 hides the right text; a color of 0 keeps whatever text color the view already
     * has.
     */
    public void setRightTxtAndColor(int txt, int color) {
        if (txt == 0) {
            batch_action_right.setVisibility(GONE);
            return;
        }
        batch_action_right.setVisibility(VISIBLE);
        batch_action_right.setText(txt);
        if (color != 0) {
            batch_action_right.setTextColor(ResourceUtils.getColor(color));
        }

    }


    public void setRightTxt(int txt) {
        batch_action_right.setVisibility(VISIBLE);
        batch_action_right.setText(txt);
    }


    public void setRightTxt(String txt) {
        batch_action_right.setVisibility(VISIBLE);
        batch_action_right.setText(txt);
    }

    /**
     * Null or empty text hides tvFTitle rather than showing a blank line.
     */
    public void setFbTitle(String txt) {
        if (TextUtils.isEmpty(txt)) {
            tvFTitle.setVisibility(View.GONE);
        } else {
            tvFTitle.setText(txt);
            tvFTitle.setVisibility(View.VISIBLE);
        }


    }

    /**
     * A nonzero image replaces the right text, which is hidden. A value of 0 hides the image, and
     * setImageResource(0) clears its drawable.
     */
    public void setRightImage(int img) {
        if (img != 0) {
            ivRightImg.setVisibility(VISIBLE);
            batch_action_right.setVisibility(GONE);
        } else {
            ivRightImg.setVisibility(GONE);
        }
        ivRightImg.setImageResource(img);
    }

    public void setBackClickListeler(OnClickListener clickListeler) {
        batch_action_back.setOnClickListener(clickListeler);
    }

    /**
     * Installed on both right-hand views so whichever one is visible responds.
     */
    public void setRightClickListener(OnClickListener clickListener) {
        batch_action_right.setOnClickListener(clickListener);
        ivRightImg.setOnClickListener(clickListener);

    }

    public void setBackImge(int resId) {
        batch_action_back.setImageResource(resId);
    }

    /**
     * Inflated with a null parent, so the layout root's own layout params are dropped and replaced
     * by MATCH_PARENT in both directions.
     */
    public void addMainView(int layoutResID) {
        FrameLayout batchFlAction = (FrameLayout) findViewById(R.id.batch_fl_action);
        View view = inflater.inflate(layoutResID, null);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        batchFlAction.addView(view, lp);
    }

    /**
     * Added as the last child of this layout, so it draws on top of the bar and the content frame.
     */
    public void addTopView(View addView) {
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(addView, lp);
    }

    /**
     * Returns the height declared in the layout params, not the measured height. This is a pixel
     * count or a negative constant such as MATCH_PARENT or WRAP_CONTENT.
     */
    public int getActionHeight() {
        LayoutParams lp = (LayoutParams) batch_rl_action.getLayoutParams();
        int height = lp.height;
        return height;
    }


    /**
     * Reports an old and a new visibility plus a flag; setActionVisibleCallback keeps one instance
     * in actionVisibleCallback.
     */
    public interface OnActionVisibleCallback {
        void actionVisible(int oldVisibility, int newVisibility, boolean topVisiblity);
    }

    public void setActionVisibleCallback(OnActionVisibleCallback actionVisibleCallback) {
        this.actionVisibleCallback = actionVisibleCallback;
    }

    /**
     * Unlike setActionBack, res here is a color value passed straight to setBackgroundColor, not a
     * resource id.
     */
    public void setActBarBackgroundColor(int res) {
        batch_rl_action.setBackgroundColor(res);

    }
}
