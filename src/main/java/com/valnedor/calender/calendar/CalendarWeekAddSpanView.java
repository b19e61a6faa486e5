/*
 * Draggable time span in a day column: touching within the handle height of the top or bottom edge
 * resizes it, touching elsewhere moves it. Its position lives in spanDataStruct both as pixels and
 * as minutes, with mTotalHeight pixels equal to 1440 minutes, and the begin and end labels are
 * rebuilt from it after each change. On touch-down it collects sibling spans of the same
 * belongDate, and moves toward a neighbour are checked with spanDataStruct.canMove, whose callback
 * snaps the span next to that neighbour; a false result ignores the rest of the gesture. The
 * setters must run before any touch, since every conversion divides by mTotalHeight.
 */
package com.valnedor.calender.calendar;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valnedor.calender.R;
import com.lihang.ShadowLayout;

import java.util.ArrayList;
import java.util.List;

public class CalendarWeekAddSpanView extends SpanData {

  /**
   * Its shadow is shown from touch-down and hidden on up or cancel.
   */
  private ShadowLayout shadowView;

  private View topHandle, bottomHandle, vDelete;
  private TextView tvEndTime, tvBeginTime;

  //控制顶部，底部或者中间调整
  private static final int TOP = 22;
  private static final int BOTTOM = 23;
  private static final int CENTER = 24;

  //判断拖动的是顶部,底部或者中心
  private int dragDirection = 0;

  /**
   * Layout top and bottom captured at touch-down, then shifted by top() and bottom() during an
   * edge drag; they never include translationY.
   */
  private int originTop = 0;
  private int originBottom = 0;
  /**
   * Height in pixels from the top handle's layout params, reused by getDirection as the grab zone
   * at both edges.
   */
  private int mHandleHeight;

  //touch时候的原始位置
  private float srcRawY = 0;
  private boolean mCanMoveHandle = false;
  /**
   * Minimum height for edge drags; CalendarWeekAddView sets it to one hour of pixels.
   */
  private int mMinTimeSpanPixel = 0;
  /**
   * Overwritten with the current height after each edge drag; top() and bottom() read it only when
   * isCenter is true.
   */
  private int mMinTimeCenterSpanPixel = 0;

  private int mMaxTimeSpanPixel = 0;

  /**
   * Pixel height of the whole day column, treated as 1440 minutes in every pixel-to-minute
   * conversion.
   */
  private int mTotalHeight;

  /**
   * Same-day sibling spans gathered on touch-down and cleared on up or cancel; passed to canMove
   * as the possible obstacles.
   */
  List<SpanData.SpanDataStruct> temps = new ArrayList<>();
  /**
   * translationY at touch-down; a center drag adds the total finger travel to it instead of
   * summing per-event deltas.
   */
  private int hasTransLateY;
  private float prevRawY;
  /**
   * Set false once a move hits a neighbour or the column edge, so later moves are ignored until
   * the finger lifts.
   */
  private boolean canMove = true;

  public void setMinTimeSpanPixel(int mMinTimeSpanPixel) {
    this.mMinTimeSpanPixel = mMinTimeSpanPixel;
  }

  public void setmMinTimeCenterSpanPixel(int mMinTimeCenterSpanPixel) {
    this.mMinTimeCenterSpanPixel = mMinTimeCenterSpanPixel;
  }

  public void setMaxTimeSpanPixel(int mMaxTimeSpanPixel) {
    this.mMaxTimeSpanPixel = mMaxTimeSpanPixel;
  }

  public void setTotalHeight(int mTotalHeight) {
    this.mTotalHeight = mTotalHeight;
  }

  public CalendarWeekAddSpanView(Context context, SpanData.SpanDataStruct.DataCallback dataCallback) {
    super(context);
    init(context);
    this.mDataCallback = dataCallback;
  }

  private SpanData.SpanDataStruct.DataCallback mDataCallback;

  private void init(Context context) {
    LayoutInflater.from(context).inflate(R.layout.calendar_week_add_span, this, true);
    shadowView = findViewById(R.id.shadowView);
    topHandle = findViewById(R.id.topHandle);
    bottomHandle = findViewById(R.id.bottomHandle);
    tvEndTime = findViewById(R.id.tvEndTime);
    tvBeginTime = findViewById(R.id.tvBeginTime);

    ViewGroup.LayoutParams layoutParams = topHandle.getLayoutParams();
    mHandleHeight = layoutParams.height;

    vDelete = findViewById(R.id.vDelete);
    vDelete.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        ((FrameLayout) getParent()).removeView(CalendarWeekAddSpanView.this);
      }
    });
    // Starts with the shadow shown, using the same settings as touch-down.
    shadowView.setmShadowColor(Color.parseColor("#2a000000"));
    shadowView.setLeftShow(true);
    shadowView.setRightShow(true);
    shadowView.setTopShow(true);
    shadowView.setBottomShow(true);

  }

  /**
   * Reads spanDataStruct, so its times must already be set; buildSpanTime(true) gives the begin
   * label and false the end label.
   */
  public void setDefaultTime() {
    tvEndTime.setText(spanDataStruct.buildSpanTime(false));
    tvBeginTime.setText(spanDataStruct.buildSpanTime(true));
  }

  @Override public boolean onTouchEvent(MotionEvent ev) {
    // Keeps the parent from intercepting so the whole gesture reaches this view; the method always
    // returns true to consume it.
    getParent().requestDisallowInterceptTouchEvent(true);
    FrameLayout.LayoutParams lp;
    switch (ev.getAction()) {
      case MotionEvent.ACTION_DOWN:
        // The drag zone is fixed at touch-down for the whole gesture.
        dragDirection = getDirection((int) ev.getX(), (int) ev.getY());
        originTop = getTop();
        originBottom = getBottom();
        float rawY = (int) ev.getRawY();
        srcRawY = rawY;
        prevRawY = rawY;
        hasTransLateY = (int) getTranslationY();

        shadowView.setmShadowColor(Color.parseColor("#2a000000"));
        shadowView.setLeftShow(true);
        shadowView.setRightShow(true);
        shadowView.setTopShow(true);
        shadowView.setBottomShow(true);

        // Collects every other child on the same belongDate as a collision candidate for this
        // gesture.
        FrameLayout parent = (FrameLayout) getParent();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
          SpanData childAt = (SpanData) ((FrameLayout) getParent()).getChildAt(i);
          if (childAt != this) {
            if (childAt.spanDataStruct.belongDate.equals(spanDataStruct.belongDate)) {
              temps.add(childAt.spanDataStruct);
            }
          }
        }

        break;
      case MotionEvent.ACTION_MOVE:
        if (canMove) {
          rawY = ev.getRawY();
          // Per-event delta rounded to the nearest pixel, e.g. rawY 510.6 after 500.0 gives
          // floor(11.1) = 11.
          int dy = (int) Math.floor(rawY - prevRawY + 0.5); // 手指每次移动的距离

          boolean isZixiang;
          // True means the finger moved up; a zero delta counts as downward.
          isZixiang = dy < 0;//是否是做向上
          prevRawY = rawY;
          lp = (FrameLayout.LayoutParams) getLayoutParams();
          if (dragDirection == TOP) {
            // Only an upward top-edge drag can run into a span above, so only then is canMove
            // asked; the callback puts this top at the neighbour's bottom plus defaultDivide
            // minutes converted to pixels.
            if (isZixiang) {
              boolean canMoveTemp =
                  spanDataStruct.canMove(temps, isZixiang, new SpanDataStruct.SpanCallback() {
                    @Override public void callback(SpanDataStruct temp, int defaultDivide) {
                      setTranslationY(
                          temp.bottomPx + mTotalHeight * defaultDivide * 1f / 1440 - originTop);

                      // Height in minutes uses integer division: 100 px of a 2400 px column gives
                      // 100 * 1440 / 2400 = 60.
                      spanDataStruct.bottomY = temp.bottomY + defaultDivide + lp.height * 1440 / mTotalHeight;
                      spanDataStruct.topY = temp.bottomY + defaultDivide;

                      tvEndTime.setText(spanDataStruct.buildSpanTime(false));
                      tvBeginTime.setText(spanDataStruct.buildSpanTime(true));
                    }
                  });

              if (!canMoveTemp) {
                canMove = false;
                return true;
              }
            }

            top(dy, false);

            // Relayout with the new edges; the margins pin the top at originTop and the bottom at
            // mTotalHeight - originBottom.
            lp.height = originBottom - originTop;
            lp.setMargins(lp.leftMargin, originTop, lp.rightMargin,
                mTotalHeight - originBottom);
            setLayoutParams(lp);

            // The current height becomes the center-drag minimum.
            mMinTimeCenterSpanPixel = originBottom - originTop;

            // Pixels to minutes, e.g. mTotalHeight 2400, originTop 300 and translation 0 give 300
            // * 24 * 60 / 2400 = 180.
            spanDataStruct.topY = (int) ((originTop + getTranslationY()) * 24f * 60 / mTotalHeight);
            spanDataStruct.topPx = (int) (originTop + getTranslationY());

            tvBeginTime.setText(spanDataStruct.buildSpanTime(true));
          } else if (dragDirection == BOTTOM) {
            // Mirror of the top case: only a downward bottom drag is checked, and the callback
            // puts this bottom at the neighbour's top minus defaultDivide minutes.
            if (!isZixiang) {
              boolean canMoveTemp =
                  spanDataStruct.canMove(temps, isZixiang, new SpanDataStruct.SpanCallback() {
                    @Override public void callback(SpanDataStruct temp, int defaultDivide) {
                      setTranslationY(
                          temp.topPx - mTotalHeight * defaultDivide * 1f / 1440 - originBottom);

                      spanDataStruct.topY = temp.topY - defaultDivide - lp.height * 1440 / mTotalHeight;
                      spanDataStruct.bottomY = temp.topY - defaultDivide;

                      tvEndTime.setText(spanDataStruct.buildSpanTime(false));
                      tvBeginTime.setText(spanDataStruct.buildSpanTime(true));
                    }
                  });

              if (!canMoveTemp) {
                canMove = false;
                return true;
              }
            }

            bottom(dy, false);

            lp.height = originBottom - originTop;
            lp.setMargins(lp.leftMargin, originTop, lp.rightMargin, mTotalHeight - originBottom);
            setLayoutParams(lp);

            mMinTimeCenterSpanPixel = originBottom - originTop;

            spanDataStruct.bottomY =
                (int) ((originBottom + getTranslationY()) * 24f * 60 / mTotalHeight);
            spanDataStruct.bottomPx = (int) (originBottom + getTranslationY());

            tvEndTime.setText(spanDataStruct.buildSpanTime(false));
          } else if (dragDirection == CENTER) {
            // A center drag is checked in either direction; the callback snaps below the span
            // above when moving up, or above the span below when moving down, keeping the height.
            boolean canMoveTemp = spanDataStruct.canMove(temps, isZixiang,
                new SpanDataStruct.SpanCallback() {
                  @Override public void callback(SpanDataStruct temp, int defaultDivide) {
                    if (isZixiang) {

                      setTranslationY(temp.bottomPx + mTotalHeight * defaultDivide * 1f / 1440
                          - originTop);

                      spanDataStruct.bottomY = temp.bottomY + defaultDivide + lp.height * 1440 / mTotalHeight;
                      spanDataStruct.topY = temp.bottomY + defaultDivide;

                      tvEndTime.setText(spanDataStruct.buildSpanTime(false));
                      tvBeginTime.setText(spanDataStruct.buildSpanTime(true));
                    } else {
                      setTranslationY(
                          temp.topPx - mTotalHeight * defaultDivide * 1f / 1440 - originBottom);

                      spanDataStruct.topY = temp.topY - defaultDivide - lp.height * 1440 / mTotalHeight;
                      spanDataStruct.bottomY = temp.topY - defaultDivide;

                      tvEndTime.setText(spanDataStruct.buildSpanTime(false));
                      tvBeginTime.setText(spanDataStruct.buildSpanTime(true));
                    }
                  }
                });

            if (!canMoveTemp) {
              canMove = false;
              return true;
            }

            // Absolute from touch-down, e.g. translation 40 at down and rawY going from 500 to 620
            // gives 40 + 120 = 160.
            setTranslationY((hasTransLateY + (int) Math.floor(rawY - srcRawY + 0.5)));

            // Reaching the column top while moving up pins the span at 0 with its height kept,
            // then ignores the rest of the gesture.
            if ((originTop + getTranslationY() <= 0) && dy < 0) {
              spanDataStruct.topY = 0;
              spanDataStruct.topPx = 0;
              spanDataStruct.bottomY = (originBottom - originTop) * 24 * 60 / mTotalHeight;
              spanDataStruct.bottomPx = getHeight();
              setTranslationY(-originTop);
              tvEndTime.setText(spanDataStruct.buildSpanTime(false));
              tvBeginTime.setText(spanDataStruct.buildSpanTime(true));
              canMove = false;
              return true;
            } else if ((originBottom + getTranslationY() >= mTotalHeight) && dy > 0) {

              spanDataStruct.bottomY = 24 * 60;
              spanDataStruct.bottomPx = mTotalHeight;
              spanDataStruct.topY = (24 * 60 - (originBottom - originTop) * 24 * 60 / mTotalHeight);
              spanDataStruct.topPx = mTotalHeight - getHeight();
              setTranslationY(mTotalHeight - originBottom); //这里不需要加，因为要平移的距离是外部总高度减去内容的高度
              tvEndTime.setText(spanDataStruct.buildSpanTime(false));
              tvBeginTime.setText(spanDataStruct.buildSpanTime(true));
              canMove = false;
              return true;
            }

            // Both edges are recomputed from the unchanged origins plus the new translation.
            spanDataStruct.bottomY =
                (int) ((originBottom + getTranslationY()) * 24f * 60 / mTotalHeight);
            spanDataStruct.topY = (int) ((originTop + getTranslationY()) * 24f * 60 / mTotalHeight);
            spanDataStruct.topPx = (int) (originTop + getTranslationY());
            spanDataStruct.bottomPx = (int) (originBottom + getTranslationY());
            tvEndTime.setText(spanDataStruct.buildSpanTime(false));
            tvBeginTime.setText(spanDataStruct.buildSpanTime(true));
          }

          // Reports the new pixel edges and whether the finger moved up after each applied move;
          // the early returns above skip it.
          if (mDataCallback != null) {
            mDataCallback.callback(spanDataStruct.topPx, spanDataStruct.bottomPx, dy < 0);
          }
        }

        break;
      case MotionEvent.ACTION_CANCEL:
      case MotionEvent.ACTION_UP:
        // Resets per-gesture state so the next touch-down recollects neighbours and can move
        // again.
        temps.clear();
        canMove = true;

        shadowView.setmShadowColor(Color.parseColor("#ffffff"));
        shadowView.setLeftShow(false);
        shadowView.setRightShow(false);
        shadowView.setTopShow(false);
        shadowView.setBottomShow(false);

        break;
    }

    return true;
  }

  /**
   * y is relative to this view and is compared against the height: with handle 30 and height 100,
   * y 10 is TOP, y 80 is BOTTOM (100 - 80 < 30) and y 50 is CENTER.
   */
  private int getDirection(int x, int y) {
    int top = getTop();
    int bottom = getBottom();
    if (y < mHandleHeight) {
      return TOP;
    } else if ((bottom - top) - y < mHandleHeight) {
      return BOTTOM;
    } else {
      return CENTER;
    }
  }

  /**
   * Clamps the top (plus translation) to 0, then keeps the height between minSpanPixel and
   * mMaxTimeSpanPixel; with hourHeight 100 that is 100 to 2400 px.
   */
  private void top(int dy, boolean isCenter) {
    originTop += dy;
    // Keeps the visible top, origin plus translation, at or below the column's top edge.
    if (originTop + (int) getTranslationY() < 0) {
      originTop = -(int) getTranslationY();
    }
    int minSpanPixel;
    if (isCenter) {
      minSpanPixel = mMinTimeCenterSpanPixel;
    } else {
      minSpanPixel = mMinTimeSpanPixel;
    }
    // A span that is too short is fixed by moving the top edge up, leaving the bottom where it is.
    if (originBottom - originTop <= minSpanPixel) {
      originTop = originBottom - minSpanPixel;
    }

    //如果高度比最大高度还大
    if ((originBottom - originTop) >= mMaxTimeSpanPixel) {
      // Checked after the minimum, so the maximum wins if the two conflict.
      originTop = originBottom - mMaxTimeSpanPixel;
    }
  }

  /**
   * Same as top() for the bottom edge, clamped first so bottom plus translation stays within
   * mTotalHeight.
   */
  private void bottom(int dy, boolean isCenter) {
    originBottom += dy;
    // Keeps the visible bottom from passing mTotalHeight.
    if (originBottom + (int) getTranslationY() >= mTotalHeight) {
      originBottom = mTotalHeight - (int) getTranslationY();
    }
    int minSpanPixel;
    if (isCenter) {
      minSpanPixel = mMinTimeCenterSpanPixel;
    } else {
      minSpanPixel = mMinTimeSpanPixel;
    }
    if (originBottom - originTop <= minSpanPixel) {
      // A span that is too short is fixed by pushing the bottom edge down.
      originBottom = originTop + minSpanPixel;
    }
    //如果高度比最大高度还大
    if ((originBottom - originTop) >= mMaxTimeSpanPixel) {
      originBottom = originTop + mMaxTimeSpanPixel;
    }
  }
}
