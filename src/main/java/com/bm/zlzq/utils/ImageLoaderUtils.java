/*
 * Shows a network image in an ImageView through Universal Image Loader. It uses one shared set of
 * display options, built on the first call and reused after that. The same loading image stands in
 * while loading, for an empty url and on failure. Results are cached in memory and on disk.
 */
package com.bm.zlzq.utils;

import android.widget.ImageView;

import com.bm.zlzq.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * UIL 显示网络图片
 */
public class ImageLoaderUtils {
    private static DisplayImageOptions mOptions;

    public static void disPlayImage(String url, ImageView imageView) {
        if (mOptions == null) {
            mOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.mipmap.loading)
                    .showImageForEmptyUri(R.mipmap.loading)
                    .showImageOnFail(R.mipmap.loading)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .build();
        }
        // UIL's ImageLoader must already be initialised with a configuration before this runs.
        ImageLoader.getInstance().displayImage(url, imageView, mOptions);
    }
}
