/*
 * Declares one public static int constant, _all, whose value is zero.
 */
package com.valnedor.calender;

@SuppressWarnings("ALL")
public class BR {
    public static final int _all = 0;
}
