/*
 * Callback a fragment fires when its non-lazy initialization chain finishes.
 */
package com.valnedor.liblibrary.ui.fmt;

public interface FragmentIniCallback {
    void iniSuccess();
}
