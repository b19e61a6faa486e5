/*
 * Keeps one long timestamp for serializable records and offers two static sorts that reorder a
 * list in place by that value, read as milliseconds through Date: newest first or oldest first.
 */
package com.valnedor.liblibrary.utils.media;

import java.io.Serializable;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class BaseInfo implements Serializable {

    private long baseTime;

    public long getBaseTime() {
        return baseTime;
    }

    public void setBaseTime(long baseTime) {
        this.baseTime = baseTime;
    }


    /**
     * 按时间由新到旧排列
     */
    public static void sortByTimeRepoListAscend(List<BaseInfo> itemInfoList) {
        Collections.sort(itemInfoList, new Comparator<BaseInfo>() {

            @Override
            public int compare(BaseInfo item1, BaseInfo item2) {

                Date date1 = new Date(item1.getBaseTime());
                Date date2 = new Date(item2.getBaseTime());
                // Comparing date2 against date1 reverses natural order, so a baseTime of 2000
                // sorts ahead of 1000; the list passed in is reordered and nothing is returned.
                return date2.compareTo(date1);

            }
        });

    }

    /**
     * 按时间由旧到新排列
     */
    public static void sortByTimeRepoListDescend(List<BaseInfo> itemInfoList) {
        Collections.sort(itemInfoList, new Comparator<BaseInfo>() {

            @Override
            public int compare(BaseInfo item1, BaseInfo item2) {

                Date date1 = new Date(item1.getBaseTime());
                Date date2 = new Date(item2.getBaseTime());
                return date1.compareTo(date2);
            }
        });

    }


}
