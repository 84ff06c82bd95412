/*
 * Plain holder for a chat partner's id, nickname and avatar.
 */
package com.hyphenate.easeui.bean;

/**
 * 聊天对象信息，存于本地数据库（表名即类名，列即字段）
 */
public class ChatWithOther {
    public String id;
    public String nickName;
    public String avatar;
}
