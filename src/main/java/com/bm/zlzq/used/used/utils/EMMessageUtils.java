/*
 * Records a chat sender, or a given user, in the local chat-partner table and, for messages, also
 * in the contact store. getAttributeFromMessage picks an avatar and nickname by sender. It then
 * inserts or updates a ChatWithOther row keyed by sender id, saves an EaseUser through DemoHelper
 * and UserDao, and marks contacts synced. insertSingleUser performs only the table
 * insert-or-update. Both methods reload the shared static helper field before using it.
 */
package com.bm.zlzq.used.used.utils;

import android.util.Log;

import com.bm.zlzq.R;
import com.bm.zlzq.ZLZQApplication;
import com.bm.zlzq.used.easehx.DemoHelper;
import com.bm.zlzq.used.easehx.db.UserDao;
import com.bm.zlzq.utils.LogManager;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.bean.ChatWithOther;
import com.hyphenate.easeui.db.DatabaseUtils;
import com.hyphenate.easeui.db.MyOpenHelper;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EMMessageUtils {

    /**
     * Overwritten from DatabaseUtils.getHelper() in each method before use.
     */
    private static MyOpenHelper mMyOpenHelper;


    public static void getAttributeFromMessage(EMMessage message, DemoHelper instance) {
        // The message's time is replaced with the local receive time before anything else happens.
        message.setMsgTime(System.currentTimeMillis());
        String hxIdFrom = message.getFrom();
        String avatar = "";
        String nickName = "";
        String from = message.getFrom();
        EaseUser easeUser = new EaseUser(hxIdFrom);
        if (from.equals("admin")) {
            // String.valueOf on resource ids stores the numeric ids, not the logo path or the name
            // text.
            avatar = String.valueOf(R.drawable.app_logo);
            nickName = String.valueOf(R.string.app_name);
            easeUser.setAvatar(avatar);
            easeUser.setNick(nickName);
        } else if (message.getFrom().equals("88888888")) {
            try {
                JSONObject weichat = message.getJSONObjectAttribute("weichat");
                JSONObject agent = weichat.getJSONObject("agent");
                avatar = agent.optString("avatar");
                // The agent avatar gets an https: prefix. If the JSON is missing, the exception is
                // printed and the EaseUser keeps no avatar or nick, while the table row below
                // still gets whatever was read before the failure.
                avatar = "https:" + avatar;
                nickName = agent.optString("userNickname");
                easeUser.setAvatar(avatar);
                easeUser.setNick(nickName);
                Log.e("attribute", avatar);
            } catch (HyphenateException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // Any other sender is described by the message's own nick and avatar attributes, which
            // are empty when absent.
            nickName = message.getStringAttribute("nick", "");
            avatar = message.getStringAttribute("avatar", "");
            easeUser.setAvatar(avatar);
            easeUser.setNick(nickName);
            LogManager.LogShow("MessageNew", "单聊新消息", 112);
        }

        //初始化本地数据库
        mMyOpenHelper = DatabaseUtils.getHelper();

        //封装聊天人信息
        ChatWithOther chatWithOther = new ChatWithOther();
        chatWithOther.id = hxIdFrom;
        chatWithOther.nickName = nickName;
        chatWithOther.avatar = avatar;
        //判断数据库中有没有这个人，
        if (!MyOpenHelper.userExits(hxIdFrom)) {
            //没有直接存入数据库
            mMyOpenHelper.save(chatWithOther);
            LogManager.LogShow("db", "插入 : ", 112);
        } else {
            //有更新
            String where = "id=?";
            String[] arg = {hxIdFrom};
            int tag = mMyOpenHelper.updateUserInfo(ChatWithOther.class, chatWithOther, where, arg);
            LogManager.LogShow("db", "执行更新操作 : " + tag, 112);
        }

        //这里判断本地通信录中，若是没有，则添加进去
        instance.saveContact(easeUser);
        instance.getContactList();

        UserDao mUserDao = new UserDao(ZLZQApplication.getContext());
        List<EaseUser> mEaseUsers = new ArrayList<>();
        mEaseUsers.add(easeUser);
        //保存用户信息
        mUserDao.saveContactList(mEaseUsers);
        // Contacts are flagged as synced and listeners are notified only after both saves.
        instance.getModel().setContactSynced(true);
        instance.notifyContactsSyncListener(true);
    }


    /**
     * Performs the same insert-or-update as getAttributeFromMessage, without touching the contact
     * list or the sync flag.
     */
    public static void insertSingleUser(String userid, String avatar, String nickName) {
        EaseUser easeUser = new EaseUser(userid);
        easeUser.setAvatar(avatar);
        easeUser.setNick(nickName);

        //初始化本地数据库
        mMyOpenHelper = DatabaseUtils.getHelper();
        //封装聊天人信息
        ChatWithOther chatWithOther = new ChatWithOther();
        chatWithOther.id = userid;
        chatWithOther.nickName = nickName;
        chatWithOther.avatar = avatar;
        //判断数据库中有没有这个人，
        if (!MyOpenHelper.userExits(userid)) {
            //没有直接存入数据库
            mMyOpenHelper.save(chatWithOther);
            LogManager.LogShow("db", "插入 : ", 112);
        } else {
            //有更新
            String where = "id=?";
            String[] arg = {userid};
            int tag = mMyOpenHelper.updateUserInfo(ChatWithOther.class, chatWithOther, where, arg);
            LogManager.LogShow("db", "执行更新操作 : " + tag, 112);
        }
    }
}
