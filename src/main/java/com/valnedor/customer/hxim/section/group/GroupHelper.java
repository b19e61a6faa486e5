package com.valnedor.customer.hxim.section.group;

import com.valnedor.customer.hxim.DemoHelper;
import com.hyphenate.chat.EMGroup;

/**
 * 群组相关的工具方法
 */
public class GroupHelper {

    /**
     * The name of the locally known group, or the group id when the group is unknown.
     */
    public static String getGroupName(String groupId) {
        EMGroup group = DemoHelper.getInstance().getGroupManager().getGroup(groupId);
        if (group == null) {
            return groupId;
        }
        return group.getGroupName();
    }
}
