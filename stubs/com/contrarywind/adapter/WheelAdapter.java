// Stand-in for Android-WheelView (com.contrarywind), which no registry serves: the item source a WheelView shows.
package com.contrarywind.adapter;

public interface WheelAdapter<T> {

    int getItemsCount();

    T getItem(int index);
}
