/*
 * A RelativeLayout carrying a SpanDataStruct, which locates a time span within one day by minutes
 * from the top (topY, bottomY) and by pixels. The struct checks whether a vertical move would run
 * into the nearest other span on the same day within a 15-minute margin, and it formats its edges
 * as HH:mm text. canMove picks the nearest neighbour in the direction of travel, uses isIn for the
 * overlap test, and reports any conflict through SpanCallback.
 */
package com.valnedor.calender.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class SpanData extends RelativeLayout {
    public SpanDataStruct spanDataStruct = new SpanDataStruct();

    public SpanData(Context context) {
        super(context);
    }

    public SpanData(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpanData(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SpanData(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public static class SpanDataStruct {
        public String belongDate;//span属于哪天
        public int topPx;//上边距下边的像素距离
        public int bottomPx;//下边距上边的像素距离
        public int topY;//上边界距上边的分钟距离值
        public int bottomY;//下边界距上边的分钟距离值
        private int defaultDivd = 15;//默认时间误差，表示15分钟的范围

        public SpanDataStruct() {

        }

        /**
         * 检测date范围内时间是否穿插在tar范围内
         */
        public boolean isIn(SpanDataStruct tar, int offset, boolean canLess) {
            // Spans on different days never conflict; tar.belongDate must be non-null, or this
            // call throws a NullPointerException.
            if (!tar.belongDate.equals(this.belongDate))
                return false;
            // Example with offset 15: moving up with topY 600, a neighbour ending at 590 conflicts
            // because 590 > 585; moving down with bottomY 660, a neighbour starting at 670
            // conflicts because 670 < 675.
            if (canLess) {
                //往回移动，小时减少
                if (tar.bottomY > topY - offset)
                    return true;
            } else {
                //往后移动，小时比上span大
                if (tar.topY < bottomY + offset)
                    return true;
            }
            return false;
        }

        /**
         * 构建span区域所包含的具体时间（小时）
         * date 0 ~ 1440
         */
        public String buildSpanTime(boolean isTop) {
            int source = isTop ? this.topY : this.bottomY;
            // Example: 545 minutes gives hour 9 and minute 5, shown as 09:05; both parts are
            // zero-padded but not wrapped, so 1440 shows as 24:00.
            int intHour = source / 60;
            int intMinute = source % 60;
            String toReturn = "";
            String tmpHour = intHour < 10 ? "0" + intHour : intHour + "";
            String tmpMinute = intMinute < 10 ? "0" + intMinute : intMinute + "";
            toReturn += tmpHour;
            toReturn += ":";
            toReturn += tmpMinute;
            return toReturn;
        }

        public interface SpanCallback {
            /**
             * Receives the blocking neighbour and the margin in minutes used for the test.
             */
            void callback(SpanDataStruct struct, int offset);
        }

        public interface DataCallback {
            void callback(int top, int bottom, boolean needCallback);

            void showIcon(boolean canCommit);

            void hideIcon();
        }

        public static List<Integer> cantDragDate = new ArrayList<>();

        /**
         * 不能移动时，执行callback回调
         */
        public boolean canMove(List<SpanDataStruct> list, boolean canLess, SpanCallback callback) {
            // An empty list has no neighbour, so any move is allowed.
            if (list.isEmpty())
                return true;
            int top = this.topY;
            int bottom = this.bottomY;
            Log.d("SpanData", "拖动对象：" + top / 60f + " ~ " + bottom / 60f);
            SpanDataStruct tmpAbove = null;
            SpanDataStruct tmpBelow = null;
            for (int i = 0; i < list.size(); i++) {
                SpanDataStruct spanDataStruct = list.get(i);
                Log.d("SpanData", "对比对象：" + spanDataStruct.topY / 60f + " ~ " + spanDataStruct.bottomY / 60f);
                int otherBottom = spanDataStruct.bottomY;
                // Spans ending strictly before this span's bottom count as above, keeping the
                // latest end; all others, including equal ends, count as below, keeping the
                // earliest end.
                if (otherBottom < bottom) {
                    Log.d("SpanData", "对比对象在拖动对象之上");
                    if (tmpAbove == null || otherBottom > tmpAbove.bottomY) {
                        //表示时间在拖动span上面的
                        tmpAbove = spanDataStruct;
                    }
                } else {
                    Log.d("SpanData", "对比对象在拖动对象之下");
                    if (tmpBelow == null || otherBottom < tmpBelow.bottomY) {
                        //表示时间在拖动span下面的
                        tmpBelow = spanDataStruct;
                    }
                }
            }
            // Only the neighbour in the direction of travel is tested: the nearest span above when
            // moving up, the nearest below when moving down.
            if (canLess) {
                if (tmpAbove != null) {
                    Log.d("SpanData", "找到拖动对象的上面那个：" + tmpAbove.topY / 60f + " ~ " + tmpAbove.bottomY / 60f);
                    if (isIn(tmpAbove, defaultDivd, canLess)) {
                        if (callback != null)
                            callback.callback(tmpAbove, defaultDivd);
                        return false;
                    }
                }
            } else {
                if (tmpBelow != null) {
                    Log.d("SpanData", "找到拖动对象下面那个：" + tmpBelow.topY / 60f + " ~ " + tmpBelow.bottomY / 60f);
                    if (isIn(tmpBelow, defaultDivd, canLess)) {
                        if (callback != null)
                            callback.callback(tmpBelow, defaultDivd);
                        return false;
                    }
                }
            }
            return true;
        }
    }
}
