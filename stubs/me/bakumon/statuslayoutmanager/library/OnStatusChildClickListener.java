// Stand-in for StatusLayoutManager (me.bakumon.statuslayoutmanager.library), which no registry serves: callbacks for clicks inside the status layouts.
package me.bakumon.statuslayoutmanager.library;

import android.view.View;

public interface OnStatusChildClickListener {

    /** The click view of the empty layout was clicked. */
    void onEmptyChildClick(View view);

    /** The click view of the error layout was clicked. */
    void onErrorChildClick(View view);

    /** One of the click views of a custom layout was clicked. */
    void onCustomerChildClick(View view);
}
