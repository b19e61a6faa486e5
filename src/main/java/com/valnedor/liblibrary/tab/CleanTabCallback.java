/*
 * Receives the clicked tab and its position from CleanTab.onClick.
 */
package com.valnedor.liblibrary.tab;

public interface CleanTabCallback {
    void tabCallback(CleanBaseTable tab, int position);
}
