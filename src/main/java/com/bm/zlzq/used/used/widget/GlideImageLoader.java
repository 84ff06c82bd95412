/*
 * Loads banner images through GlideUtil, sized to the full screen width.
 */
package com.bm.zlzq.used.used.widget;

import android.content.Context;
import android.widget.ImageView;

import com.hyphenate.easeui.glideutil.GlideUtil;
import com.bm.zlzq.newversion.widget.banner.loader.ImageLoader;
import com.bm.zlzq.utils.ScreenUtil;

public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        try {
            // Height is 60% of screen width, so a 1080 px width gives 648; any failure, including
            // a null path, is ignored.
            GlideUtil.displayNormalImage2(context, path.toString(), imageView, ScreenUtil.INSTANCE.getScreenWidth(context), (int) (ScreenUtil.INSTANCE.getScreenWidth(context) * 0.6));
        } catch (Exception ignored) {
        }
    }
}
