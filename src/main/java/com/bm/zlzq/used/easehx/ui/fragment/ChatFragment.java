/*
 * Extends the chat screen so every outgoing message carries sender data. Messages to the user
 * "88888888" get a "weichat" JSON taken from the chat user info; messages to anyone else get the
 * user's own nick and avatar URL. On first creation, with needGoods true and an order argument, it
 * sends one text message of title and price, with the order JSON under msgtype.track.
 */
package com.bm.zlzq.used.easehx.ui.fragment;

import android.os.Bundle;

import com.bm.zlzq.constant.UserInfoConstant;
import com.bm.zlzq.used.easehx.utils.HXUserUtils;
import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.domain.OrderEntity;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天：给客服的消息带访客信息，给普通用户的消息带自己的昵称和头像；needGoods 时先把商品信息发给客服
 */
public class ChatFragment extends EaseChatFragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        OrderEntity order = (OrderEntity) args.getSerializable("order");
        // Requiring a null savedInstanceState keeps the goods message from being sent again when
        // the fragment is recreated, for example on rotation.
        if (savedInstanceState == null && args.getBoolean("needGoods") && order != null) {
            EMMessage message = EMMessage.createTxtSendMessage(order.title + " " + order.price, toChatUsername);
            try {
                message.setAttribute("msgtype", new JSONObject().put("track", new JSONObject(new Gson().toJson(order))));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Called by hand so this directly sent message also gets the sender attributes.
            onSetMessageAttributes(message);
            EMClient.getInstance().chatManager().sendMessage(message);
        }
    }

    @Override
    protected void onSetMessageAttributes(EMMessage message) {
        try {
            if ("88888888".equals(toChatUsername)) {
                message.setAttribute("weichat", new JSONObject(new Gson().toJson(HXUserUtils.getHXUserInfo().ext.weichat)));
            } else {
                message.setAttribute("nick", UserInfoConstant.getUserNickName());
                message.setAttribute("avatar", StringUtils.getPhotoUrl(UserInfoConstant.getUserAvatar()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
