/*
 * Decides where the app goes at start. If the main screen has never been opened, it goes to
 * GuideActivity. Otherwise it asks the server for advertisements and waits for one of the three
 * callbacks, all of which end in showAdvertisement. That method opens AdvertisementActivity with
 * the first ad, or HomeActivity when there is none, and then finishes.
 */
package com.bm.zlzq.newversion.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.bm.zlzq.BaseActivity;
import com.bm.zlzq.Http.APICallback;
import com.bm.zlzq.Http.APIResponse;
import com.bm.zlzq.Http.WebServiceAPI;
import com.bm.zlzq.constant.UserInfoConstant;
import com.bm.zlzq.newversion.bean.AdvertisementBean;

/**
 * 启动页：第一次打开进入引导页，以后进入广告页（带上服务器给的广告，没有广告则直接进入首页）
 */
public class SplashActivity extends BaseActivity implements APICallback.OnResposeListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!UserInfoConstant.getIsOpenMain()) {
            startActivity(new Intent(this, GuideActivity.class));
            finish();
        } else {
            // This activity is the listener, so the splash stays up until the request succeeds,
            // errors or fails.
            WebServiceAPI.getInstance().advertisement(this, this);
        }
    }

    private void showAdvertisement(AdvertisementBean bean) {
        if (bean == null) {// 没有广告直接进入首页
            startActivity(new Intent(this, HomeActivity.class));
        } else {
            AdvertisementActivity.Companion.launch(this, bean);
        }
        // Finishing in both branches means Back from the home or ad screen never returns to the
        // splash.
        finish();
    }

    @Override
    public void OnSuccessData(APIResponse response, Integer tag) {
        // Only the first list item is used; a null or empty list counts as no ad. The cast expects
        // the items to be AdvertisementBean.
        showAdvertisement(response.data.list == null || response.data.list.isEmpty() ? null : (AdvertisementBean) response.data.list.get(0));
    }

    @Override
    public void OnErrorData(String error, Integer tag) {
        // Errors and network failures both skip the ad and go straight to the home screen.
        showAdvertisement(null);
    }

    @Override
    public void OnFailureData(String failure, Integer tag) {
        showAdvertisement(null);
    }
}
