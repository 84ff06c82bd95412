/*
 * Pluggable image loader: createImageView builds a view of type T, then displayImage loads a path
 * of any type into that view.
 */
package com.bm.zlzq.newversion.widget.banner.loader;

import android.content.Context;
import android.view.View;

import java.io.Serializable;

/**
 * 自定义图片加载view,切记T必须继承View，并实现createImageView和displayImage方法
 */

public interface ImageLoaderInterface<T extends View> extends Serializable {
    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context);

}
