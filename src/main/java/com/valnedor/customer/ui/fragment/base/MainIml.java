package com.valnedor.customer.ui.fragment.base;

/**
 * Passing true shows the menu and false hides it.
 */
public interface MainIml {
    /**
     * 显示与隐藏
     * @param show
     */
    void showMenu(boolean show);
}
