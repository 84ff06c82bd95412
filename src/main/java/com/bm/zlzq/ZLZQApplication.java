/*
 * Sets up process-wide services once at startup and keeps an ordered list of live activities, fed
 * by lifecycle callbacks. Other code can use that list to ask which screen is on top or to finish
 * every screen. The instance field is assigned first in onCreate, so getInstance and getContext
 * return null only before the application object has been created. The callbacks are registered
 * before the third-party SDKs are started.
 */
package com.bm.zlzq;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.baidu.mapapi.SDKInitializer;
import com.bm.zlzq.used.easehx.DemoHelper;
import com.liulishuo.filedownloader.FileDownloader;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.LinkedList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

/**
 * 应用入口：保存全局实例，初始化图片加载、下载与各第三方服务，并记录打开中的 Activity 以便一键退出。
 */
public class ZLZQApplication extends Application {

    /**
     * Set in onCreate. Read through getInstance and getContext, which return the same object.
     */
    public static ZLZQApplication instance;

    // 打开中的 Activity，最后一个在最上层
    private List<Activity> mActivityList = new LinkedList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Registered during onCreate, so every activity the app creates afterwards, including the
        // launch screen, passes through these callbacks.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Appended at creation and moved to the end again on every resume, so the list is
                // ordered by the last time each screen came forward.
                mActivityList.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // 回到前台的界面移到最上层
                mActivityList.remove(activity);
                // Removing first keeps each activity in the list once. For example, [A, B] becomes
                // [B, A] when A resumes, making A the top.
                mActivityList.add(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Removing on destroy stops the list from holding finished activities, which would
                // otherwise be reported as top or finished twice.
                mActivityList.remove(activity);
            }
        });
        // 图片加载
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // 文件下载
        FileDownloader.setup(this);
        // 推送
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
        // 分享与第三方登录
        ShareSDK.initSDK(this);
        // 定位
        SDKInitializer.initialize(this);
        // 聊天：新消息时缓存发送人并广播 newMessage
        DemoHelper.getInstance().init(this);
    }

    public static ZLZQApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    /**
     * 最上层 Activity 的类名（不含包名），没有时为 ""
     */
    public String getTopActivityName() {
        // The top is the last element. For example, an open QuPinActivity on top gives
        // "QuPinActivity".
        return mActivityList.isEmpty() ? "" : mActivityList.get(mActivityList.size() - 1).getClass().getSimpleName();
    }

    /**
     * 退出应用：关闭所有打开的 Activity
     */
    public void exit() {
        // Iterates over a copy so that removals made by onActivityDestroyed cannot disturb the
        // loop over the live list.
        for (Activity activity : new LinkedList<>(mActivityList)) {
            activity.finish();
        }
        // Empties the list right away. When each finished activity is later destroyed, its removal
        // finds nothing to remove.
        mActivityList.clear();
    }
}
