// Stand-in for the EaseIM UI kit (com.hyphenate.easeui.constants): chat type codes shared by the kit and the app (1 single, 2 group, 3 chat room).
package com.hyphenate.easeui.constants;

public class EaseConstant {
    public static final int CHATTYPE_SINGLE = 1;
    public static final int CHATTYPE_GROUP = 2;
    public static final int CHATTYPE_CHATROOM = 3;
    public static final String DEFAULT_SYSTEM_MESSAGE_ID = "em_system";
}
