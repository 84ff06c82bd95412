/*
 * Results of the camera widget: a captured bitmap, a recorded video with its first frame, or quit.
 */
package com.bm.zlzq.newversion.widget.videorecord.lisenter;

import android.graphics.Bitmap;

public interface JCameraLisenter {
    void captureSuccess(Bitmap bitmap);

    void recordSuccess(String url,Bitmap firstFrame);

    void quit();
}
