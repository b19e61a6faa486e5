/*
 * Reuses the contact list adapter and changes only the layout it shows when the list is empty.
 */
package com.valnedor.customer.hxim.section.group.adapter;

import com.valnedor.customer.hxim.R;
import com.valnedor.customer.hxim.section.contact.adapter.ContactListAdapter;

public class GroupMemberAuthorityAdapter extends ContactListAdapter {

    @Override
    public int getEmptyLayoutId() {
        return R.layout.ease_layout_default_no_data;
    }
}
