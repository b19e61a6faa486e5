// Stand-in for XPopup (com.lxj.xpopup), which no registry serves: full-screen image viewer paging through images with a ViewPager, from XPopup.Builder.asImageViewer.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lxj.xpopup.interfaces.OnImageViewerLongPressListener;
import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener;
import com.lxj.xpopup.interfaces.XPopupImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Each page is a plain ImageView scaled with FIT_CENTER, so images cannot be pinch-zoomed here,
 * unlike the XPopup viewer, whose pages are zoomable photo views.
 */
public class ImageViewerPopupView extends BasePopupView {
    private final List<Object> urls;
    private final int bgColor;
    private final OnSrcViewUpdateListener srcViewUpdateListener;
    private final XPopupImageLoader imageLoader;
    private final OnImageViewerLongPressListener longPressListener;
    private final List<ImageView> pages = new ArrayList<>();
    private int position;
    private ViewPager pager;
    private TextView indicator;

    public ImageViewerPopupView(Context context, int position, List<Object> urls, int bgColor,
                                OnSrcViewUpdateListener srcViewUpdateListener,
                                XPopupImageLoader imageLoader,
                                OnImageViewerLongPressListener longPressListener) {
        super(context);
        this.urls = urls == null ? new ArrayList<Object>() : urls;
        this.position = Math.max(0, Math.min(position, Math.max(0, this.urls.size() - 1)));
        this.bgColor = bgColor;
        this.srcViewUpdateListener = srcViewUpdateListener;
        this.imageLoader = imageLoader;
        this.longPressListener = longPressListener;
    }

    /**
     * In the original, sets the view on the calling screen that the closing animation returns to;
     * this viewer has no such animation, so the view is not used.
     */
    public void updateSrcView(ImageView srcView) {
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        Context context = getContext();
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(bgColor);

        for (int i = 0; i < urls.size(); i++) {
            pages.add(newPage(i));
        }
        pager = new ViewPager(context);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int pagerPosition) {
                ImageView page = pages.get(pagerPosition);
                if (page.getParent() instanceof ViewGroup) {
                    ((ViewGroup) page.getParent()).removeView(page);
                }
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int pagerPosition, Object object) {
                container.removeView((View) object);
            }
        });
        pager.setCurrentItem(position, false);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int pagerPosition) {
                position = pagerPosition;
                showIndicator();
                if (srcViewUpdateListener != null) {
                    srcViewUpdateListener.onSrcViewUpdate(ImageViewerPopupView.this, position);
                }
            }
        });
        root.addView(pager, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        indicator = new TextView(context);
        indicator.setTextColor(0xFFFFFFFF);
        indicator.setTextSize(16);
        FrameLayout.LayoutParams ilp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        ilp.bottomMargin = (int) (30 * getResources().getDisplayMetrics().density);
        root.addView(indicator, ilp);
        showIndicator();

        getPopupContentView().addView(root, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    private void showIndicator() {
        indicator.setText((position + 1) + "/" + urls.size());
        indicator.setVisibility(urls.size() > 1 ? View.VISIBLE : View.GONE);
    }

    private ImageView newPage(final int index) {
        ImageView page = new ImageView(getContext());
        page.setScaleType(ImageView.ScaleType.FIT_CENTER);
        page.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (imageLoader != null) {
            imageLoader.loadImage(index, urls.get(index), page);
        }
        page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        page.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (longPressListener != null) {
                    longPressListener.onLongPressed(ImageViewerPopupView.this, index);
                }
                return true;
            }
        });
        return page;
    }
}
