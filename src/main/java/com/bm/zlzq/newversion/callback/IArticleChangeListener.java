package com.bm.zlzq.newversion.callback;

public interface IArticleChangeListener {
    void onTypeChange(String id, String searchKey); // id 当做文章的类型区别 searchKey为活动，点赞和分享搜索所需字段

    void onMenuClose(); // 底部筛选菜单关闭
}
