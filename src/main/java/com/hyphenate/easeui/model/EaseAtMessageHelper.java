/*
 * Process-wide singleton, created lazily under a lock, that holds the ids of groups in which
 * someone mentioned this user; removing an id that is not in the set does nothing.
 */
package com.hyphenate.easeui.model;

import java.util.HashSet;
import java.util.Set;

/**
 * 记录有人@我的群组
 */
public class EaseAtMessageHelper {
    private static EaseAtMessageHelper instance;
    private final Set<String> atMeGroupList = new HashSet<>();

    public static synchronized EaseAtMessageHelper get() {
        if (instance == null) instance = new EaseAtMessageHelper();
        return instance;
    }

    public void removeAtMeGroup(String groupId) {
        atMeGroupList.remove(groupId);
    }
}
