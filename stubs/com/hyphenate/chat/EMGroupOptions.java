// Stand-in for the Hyphenate IM SDK (com.hyphenate.chat): settings for a group created in memory.
package com.hyphenate.chat;

public class EMGroupOptions {
    public int maxUsers = 200;
    public EMGroupManager.EMGroupStyle style = EMGroupManager.EMGroupStyle.EMGroupStylePrivateOnlyOwnerInvite;
    public boolean inviteNeedConfirm = false;
    public String extField = "";
}
