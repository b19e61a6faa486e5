/*
 * Frame layout that inflates three child views for the loading, error and empty states and shows
 * at most one of them at a time. The constructor inflates and looks up the children, so setType,
 * setLoadingListener and setErreTxtColor all depend on it having run. Callers switch the state
 * through setType, and the error view also holds the reload click listener.
 */
package com.valnedor.loading;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.valnedor.loading.mview.EmptyView;
import com.valnedor.loading.mview.ErrorView;
import com.valnedor.loading.mview.LoadingView;

public class CustomLoadingView extends FrameLayout {

  public static final int ALL = 0;//所有类型
  public static final int LOADING = 1;//加载中
  public static final int ERROR = 2;//错误提示
  public static final int EMPTY = 3; //空置

  private LoadingView loadingView;
  private ErrorView errorView;
  private EmptyView emptyView;
  public CustomLoadingView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context);
  }

  private void initView(Context context){
    View view = LayoutInflater.from(context).inflate(R.layout.custom_loading_view, this, true);

    loadingView = view.findViewById(R.id.loadingView);
    loadingView.setLoadingText(context.getResources().getString(R.string.loading_text));

    errorView = view.findViewById(R.id.errorView);

    emptyView = view.findViewById(R.id.emptyView);
    setBackgroundColor(Color.parseColor("#ffffff"));
  }

  /**
   * 设置重新加载数据的监听
   * @param listener
   */
  public void setLoadingListener(OnClickListener listener){
    // A null listener is ignored, so any listener set earlier stays on the error view.
    if(listener != null){
      errorView.setListener(listener);
    }
  }

  /**
   * 设置重新加载文本的颜色
   * @param color
   */
  public void setErreTxtColor(int color){
    errorView.setErreTxtColor(color);
  }

  /**
   * 加载过程中的显示样式
   * @param type  {@link #ALL 、 #LOADING 、 #ERROR、 #EMPTY}
   *              对应 全部隐藏、加载中、错误信息、空数据；其他值全部隐藏
   */
  public void setType(int type){
    // All three views are hidden first so that at most one stays visible. ALL, or an unknown value
    // such as 5, leaves every view hidden.
    loadingView.setVisibility(GONE);
    errorView.setVisibility(GONE);
    emptyView.setVisibility(GONE);
    switch (type){
      case ALL:
        break;
      case ERROR:
        errorView.setVisibility(VISIBLE);
        break;
      case EMPTY:
        emptyView.setVisibility(VISIBLE);
        break;
      case LOADING:
        loadingView.setVisibility(VISIBLE);
        break;
    }
  }
}
