/*
 * Fills avatar and nickname views for a chat user from the local ChatWithOther table, queried
 * synchronously on every call. Either stored value may be a resource id written as digits, and in
 * that case it is shown as that resource.
 */
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.bean.ChatWithOther;
import com.hyphenate.easeui.db.MyOpenHelper;

/**
 * 聊天对象的头像和昵称，取自本地数据库；资源id以字符串存放时按资源显示
 */
public class EaseUserUtils {

    public static void setUserAvatar(Context context, String username, ImageView imageView) {
        ChatWithOther user = MyOpenHelper.getUser(username);
        String avatar = user == null ? null : user.avatar;
        // The order matters. A missing or empty avatar gets the default image, a digits-only value
        // is used as a drawable id, and anything else goes to Glide as a URL or path.
        if (TextUtils.isEmpty(avatar)) {
            imageView.setImageResource(R.drawable.ease_default_avatar);
        } else if (TextUtils.isDigitsOnly(avatar)) {
            imageView.setImageResource(Integer.parseInt(avatar));
        } else {
            Glide.with(context).load(avatar).into(imageView);
        }
    }

    public static void setUserNick(String username, TextView textView) {
        ChatWithOther user = MyOpenHelper.getUser(username);
        // Falls back to the username when there is no row or the stored nickname is empty.
        String nick = user == null || TextUtils.isEmpty(user.nickName) ? username : user.nickName;
        // A numeric nickname that differs from the username is tried as a string resource. If no
        // such resource exists the digits are shown unchanged, so nickName "12345" displays as
        // "12345".
        if (TextUtils.isDigitsOnly(nick) && !nick.equals(username)) {
            try {
                nick = textView.getResources().getString(Integer.parseInt(nick));
            } catch (Resources.NotFoundException | NumberFormatException e) {
                // 纯数字的昵称
            }
        }
        textView.setText(nick);
    }
}
