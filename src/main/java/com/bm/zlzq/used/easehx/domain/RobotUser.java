/*
 * Chat user whose name is lowercased before it reaches EaseUser.
 */
package com.bm.zlzq.used.easehx.domain;

import com.hyphenate.easeui.domain.EaseUser;

public class RobotUser extends EaseUser {

    public RobotUser(String username) {
        // Lowercasing makes "Bot" and "bot" give the same user name.
        super(username.toLowerCase());
    }

}
