/*
 * Describes a group: ids, names, broadcast text, company and a member count. photoUrls starts as
 * an empty list, while groupMembers starts null. groupMemberSize is stored on its own and is not
 * derived from the member list.
 */
package com.valnedor.customer.ui.mvvm.api.bean;

import java.util.ArrayList;
import java.util.List;

public class imgroupdetallBean {

    public String compName;
    public String groupId;
    public String groupName;
    public String groupBroadcast;
    public String compId;
    public int groupMemberSize;

    public List<String> photoUrls = new ArrayList<>();
    public List<GroupMembersDTO> groupMembers;

    public static class GroupMembersDTO {
        /**
         * userId is a primitive and reads 0 when unset, while imId is a separate string id.
         */
        public long userId;
        public String headUrl;
        public String role;
        public String imId;
        public String nickName;
    }
}
