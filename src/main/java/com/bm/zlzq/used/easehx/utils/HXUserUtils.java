/*
 * Assembles an HXToServierEntity from the nickname and phone read through UserInfoConstant. The
 * visitor record goes inside WEICHAT, which goes inside EXT, and the top-level entity pairs that
 * EXT with a text message.
 */
package com.bm.zlzq.used.easehx.utils;

import com.bm.zlzq.constant.UserInfoConstant;
import com.hyphenate.easeui.domain.HXToServierEntity;

public class HXUserUtils {
    public static String getHXNickName() {
        String nickName = UserInfoConstant.getUserNickName();
        return nickName;
    }

    /**
     * Each call builds a new entity. trueName and userNickname both take the nickname, and qq,
     * companyName, description and email are set to empty strings rather than left null.
     */
    public static HXToServierEntity getHXUserInfo() {
        String nickName = getHXNickName();
        String name = nickName;
        String qq = "";
        String companyName = "";
        String description = "";
        String email = "";
        String trueName = name;
        String userNickname = nickName;
        String phone = UserInfoConstant.getUserPhone();


        HXToServierEntity.VISITOR visitor = new HXToServierEntity.VISITOR();
        visitor.trueName = trueName;
        visitor.qq = qq;
        visitor.companyName = companyName;
        visitor.userNickname = userNickname;
        visitor.description = description;
        visitor.email = email;
        visitor.phone = phone;
        HXToServierEntity.WEICHAT wechat = new HXToServierEntity.WEICHAT();
        wechat.visitor = visitor;
        HXToServierEntity.EXT ext = new HXToServierEntity.EXT();
        ext.weichat = wechat;
        HXToServierEntity.MSG msg = new HXToServierEntity.MSG();
        // The message has empty text and type txt, so the visitor data under ext is the only
        // content the payload carries.
        msg.msg = "";
        msg.type = "txt";

        HXToServierEntity hxToServierEntity = new HXToServierEntity();
        hxToServierEntity.ext = ext;
        hxToServierEntity.msg = msg;
        return hxToServierEntity;
    }
}
