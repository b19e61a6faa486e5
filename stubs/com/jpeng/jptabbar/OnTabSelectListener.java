// Stand-in for JPTabBar (com.jpeng.jptabbar), which no registry serves: callbacks for tab taps.
package com.jpeng.jptabbar;

public interface OnTabSelectListener {

    /** The tab at index became the selected one. */
    void onTabSelect(int index);

    /** Return true to refuse selecting the tab at index. */
    boolean onInterruptSelect(int index);
}
