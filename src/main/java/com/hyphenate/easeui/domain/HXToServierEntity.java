/*
 * Nested visitor and message data: visitor details sit under ext.weichat.visitor, and msg carries
 * a text together with its type. Every field is public and starts null.
 */
package com.hyphenate.easeui.domain;

/**
 * 发给客服的访客信息
 */
public class HXToServierEntity {
    public EXT ext;
    public MSG msg;

    public static class EXT {
        public WEICHAT weichat;
    }

    public static class WEICHAT {
        public VISITOR visitor;
    }

    public static class VISITOR {
        public String trueName;
        public String qq;
        public String companyName;
        public String userNickname;
        public String description;
        public String email;
        public String phone;
    }

    public static class MSG {
        public String msg;
        public String type;
    }
}
