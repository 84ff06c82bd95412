/*
 * Callbacks for a camera failure at start and for missing audio permission.
 */
package com.bm.zlzq.newversion.widget.videorecord.lisenter;

public interface ErrorLisenter {
    //启动到的时候摄像头出错
    void onError();
    //没有录取声音权限
    void AudioPermissionError();
}
