/*
 * Annotation type used only to hold two int constants for row kinds.
 */
package com.valnedor.customer.ui.view.doublelist.contants;

public @interface ItemType {
    int BIG_SORT = 0;
    int SMALL_SORT = 1;
}
