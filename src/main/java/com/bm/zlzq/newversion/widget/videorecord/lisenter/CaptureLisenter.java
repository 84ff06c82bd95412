/*
 * Callbacks a capture control raises for photos, short or full recordings, zooming and errors.
 */
package com.bm.zlzq.newversion.widget.videorecord.lisenter;

public interface CaptureLisenter {
    void takePictures();
    void recordShort(long time);
    void recordStart();
    void recordEnd(long time);
    void recordZoom(float zoom);//根据上下滑动进行缩放
    void recordError();
}
