// Stand-in for Android-WheelView (com.contrarywind), which no registry serves: told the index a user settled the wheel on.
package com.contrarywind.listener;

public interface OnItemSelectedListener {

    void onItemSelected(int index);
}
