/*
 * Shows the concern-list screen it inherits as a fans list: it sets a title, then loads followers
 * ten per page from mPageNum, using the stored user id when isMyShop is set and mOthersId
 * otherwise.
 */
package com.bm.zlzq.used.used.ui.activity;

import com.bm.zlzq.Http.WebServiceAPI;
import com.bm.zlzq.constant.UserInfoConstant;

/**
 * 粉丝列表：与收藏的店铺同一界面，列出关注了该用户的人（extras userName, userId, isMyShop）
 */
public class MyFansActivity extends MyConcernActivity {

    @Override
    protected void initAllViews() {
        super.initAllViews();
        initTitle(isMyShop ? "我的粉丝" : userName + "的粉丝");
    }

    @Override
    public void loadFromServer() {
        WebServiceAPI.getInstance().selectFans(mPageNum, 10, isMyShop ? UserInfoConstant.getUserId() : mOthersId, this, this, this);
    }
}
