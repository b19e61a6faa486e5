// Stand-in for the EaseIM UI kit (com.hyphenate.easeui.provider): app-supplied lookup of a user's profile by IM id.
package com.hyphenate.easeui.provider;

import com.hyphenate.easeui.domain.EaseUser;

public interface EaseUserProfileProvider {
    EaseUser getUser(String username);
}
