/*
 * Lays out a list of image URLs as a grid of square cells three-per-row, or as one large image
 * when the list holds a single URL. Subclasses supply image loading and click handling. Children
 * are positioned by calling layout() on them directly, without measuring. The first onLayout
 * records the width and triggers the first build. Later setUrlList calls rebuild through
 * notifyDataSetChanged, which posts refresh to run after the current pass.
 */
package com.valnedor.customer.Interface.view.ninegrid;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnedor.customer.R;
import com.lxj.xpopup.util.XPopupUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

public abstract class abNineGridLayout extends ViewGroup {
    protected Context mContext;

    private static final int MAX_COUNT = 9;
    private static final float DEFUALT_SPACING = 3;

    /**
     * In pixels; the XML value comes from getDimension, and the default 3 is used as raw pixels.
     */
    private float mSpacing = DEFUALT_SPACING;
    private int mSingleWidth;
    private int mTotalWidth;
    private int mRows;
    private int mColumns;
    private boolean mIsShowAll = false;
    /**
     * Stays true until the first onLayout; until then setUrlList only stores the list, because
     * cell size depends on the measured width.
     */
    private boolean mIsFirst = true;

    private List<String> mUrlList = new ArrayList<>();

    public abNineGridLayout(Context context) {
        super(context);
        init(context);
    }

    public abNineGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NineGridLayout);
        mSpacing = typedArray.getDimension(0, DEFUALT_SPACING);
        typedArray.recycle();
        init(context);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        mTotalWidth = r - l;
        // Two gaps between three cells: a 300 px width with 3 px spacing gives (300 - 6) / 3 = 98.
        mSingleWidth = (int) ((mTotalWidth - 2 * mSpacing) / 3);
        if (mIsFirst) {
            notifyDataSetChanged();
            mIsFirst = false;
        }
    }

    private void init(Context context) {
        mContext = context;
        // The list is always empty at construction, so the view starts GONE.
        if (getListSize(mUrlList) == 0) {
            setVisibility(GONE);
        }
    }

    public void setSpacing(float spacing) {
        // Takes effect only at the next onLayout or refresh.
        this.mSpacing = spacing;
    }

    public void setIsShowAll(boolean isShowAll) {
        this.mIsShowAll = isShowAll;
    }

    public void setUrlList(List<String> urlList) {
        // Null or empty hides the view and empties the stored list.
        if (getListSize(urlList) == 0) {
            mUrlList.clear();
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);

        mUrlList.clear();
        mUrlList.addAll(urlList);
        if (!mIsFirst) {
            notifyDataSetChanged();
        }
    }

    public void notifyDataSetChanged() {
        // TimerTask is used only as a Runnable; post runs it later on the UI thread.
        post(new TimerTask() {
            @Override
            public void run() {
                refresh();
            }
        });

    }

    private void refresh() {
        // Every refresh rebuilds all children from scratch.
        removeAllViews();
        int length = getListSize(mUrlList);

        if (length > 0) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
        if (length == 1) {
            final String url = mUrlList.get(0);
            ImageView imageView = createImageView(0, url);
            // The single image gets 93% of the app width and 40% of the screen height, for example
            // 1080 → 1004 wide.
            int width = (int) (XPopupUtils.getAppWidth(getContext()) * 0.93f);
            int height = (int) (XPopupUtils.getScreenHeight(getContext()) * 0.4f);
            setOneImageLayoutParams(imageView, width, height);
            boolean displayed = displayOneImage(imageView, url, mTotalWidth);
            if (displayed) {
                layoutImageView(imageView, 0, url, false);
            } else {
                addView(imageView);
            }
        } else {
            generateChildrenLayout(length);
            layoutParams();
            // Without show-all, indices 0 to 7 are plain. At index 8, a list longer than nine gets
            // a masked cell and stops, so 12 URLs give eight plain cells plus a ninth cell marked
            // "+3".
            for (int i = 0; i < length; i++) {
                final String url = mUrlList.get(i);
                if (mIsShowAll) {
                    layoutImageView(createImageView(i, url), i, url, false);
                } else {
                    if (i < MAX_COUNT - 1) {
                        layoutImageView(createImageView(i, url), i, url, false);
                    } else if (length > MAX_COUNT) {
                        layoutImageView(createImageView(i, url), i, url, true);
                        break;
                    } else {
                        layoutImageView(createImageView(i, url), i, url, false);
                    }

                }
            }
        }
    }

    private void layoutParams() {
        // Rows times the cell size plus the gaps: three rows of 98 with spacing 3 give 300. This
        // needs layout params from a parent, since getLayoutParams is dereferenced.
        int total = (int) (mSingleWidth * mRows + mSpacing * (mRows - 1));//重新设置九宫格自己的高度
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = total;
        setLayoutParams(params);
    }

    private ImageView createImageView(final int i, final String url) {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickImage(imageView, i, url, mUrlList);
            }
        });
        return imageView;
    }

    // 布局图片
    private void layoutImageView(ImageView imageView, int i, final String url, boolean isNeedMask) {

        // Same formula as mSingleWidth, recomputed from mTotalWidth.
        int singleWidth = (int) ((mTotalWidth - 2 * mSpacing) / 3);
        int[] position = findPosition(i);
        int left = (int) ((singleWidth + mSpacing) * position[1]);
        int top = (int) ((singleWidth + mSpacing) * position[0]);
        int right = left + singleWidth;
        int bottom = top + singleWidth;
        imageView.layout(left, top, right, bottom);
        addView(imageView);
        if (isNeedMask) {
            int number = getListSize(mUrlList) - MAX_COUNT;
            if (number > 0) {
                TextView textView = new TextView(mContext);
                textView.setText("+" + String.valueOf(number));
                textView.setTextColor(Color.WHITE);
                textView.setPadding(0, singleWidth / 2 - getFontHeight(30), 0, 0);
                textView.setTextSize(30);
                textView.setGravity(Gravity.CENTER);
                textView.setBackgroundColor(Color.BLACK);
                // An alpha of 120 out of 255 gives a translucent black overlay; it is added after
                // the image, so it draws on top of it.
                textView.getBackground().setAlpha(120);
                textView.layout(left, top, right, bottom);
                addView(textView);
            }
        }
        displayImage(imageView, url);
    }

    /**
     * Same result as row = n / columns, column = n % columns. The break only leaves the inner
     * loop. An index outside the grid returns {0, 0}. With 2 columns, index 3 gives row 1, column
     * 1.
     */
    private int[] findPosition(int childNum) {
        int[] position = new int[2];
        for (int i = 0; i < mRows; i++) {
            for (int j = 0; j < mColumns; j++) {
                if ((i * mColumns + j) == childNum) {
                    position[0] = i;//行
                    position[1] = j;//列
                    break;
                }
            }
        }
        return position;
    }

    // 决定行数，列数
    private void generateChildrenLayout(int length) {
        // 2–3 images fill one row, 4 use a 2×2 grid, 5–6 use 2×3, and 7 or more use three columns.
        // Rows are fixed at 3, or under show-all 10 images give 3 + 1 = 4. An empty list gives 1
        // row and 0 columns while the view is GONE.
        if (length <= 3) {
            mRows = 1;
            mColumns = length;
        } else if (length <= 6) {
            mRows = 2;
            mColumns = 3;
            if (length == 4) {
                mColumns = 2;
            }
        } else {
            mColumns = 3;
            if (mIsShowAll) {
                mRows = length / 3;
                int left = length % 3;
                if (left > 0) {
                    mRows += 1;
                }
            } else {
                mRows = 3;
            }
        }
    }

    protected abstract void displayImage(ImageView imageView, String url);

    /**
     * The result picks the path in refresh: true puts the view in grid cell 0 and calls
     * displayImage; false adds it at the large size already set.
     */
    protected abstract boolean displayOneImage(ImageView imageView, String url, int parentWidth);

    protected abstract void onClickImage(ImageView imageView, int position, String url, List<String> urlList);

    /**
     * Gives both the child and this layout the same height, so the grid grows to fit the single
     * image.
     */
    protected void setOneImageLayoutParams(ImageView imageView, int width, int height) {
        imageView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        imageView.layout(0, 0, width, height);
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = height;
        setLayoutParams(params);

    }

    private int getListSize(List<String> list) {
        return (list == null || list.size() == 0) ? 0 : list.size();
    }

    private int getFontHeight(float fontSize) {
        Paint paint = new Paint();
        paint.setTextSize(fontSize);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Height of one text line at the given pixel size, rounded up.
        return (int) Math.ceil(fm.descent - fm.ascent);
    }
}
