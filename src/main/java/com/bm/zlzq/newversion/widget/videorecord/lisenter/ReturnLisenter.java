/*
 * Callback interface with one no-argument method, onReturn, returning nothing.
 */
package com.bm.zlzq.newversion.widget.videorecord.lisenter;

//返回按钮监听
public interface ReturnLisenter {
    void onReturn();
}
