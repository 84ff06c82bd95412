/*
 * Supplies the page view for Banner as a center-cropped ImageView with a light grey background,
 * and leaves the image loading itself to displayImage in subclasses.
 */
package com.bm.zlzq.newversion.widget.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * 以ImageView显示banner图片的加载器，子类只需实现displayImage
 */
public abstract class ImageLoader implements ImageLoaderInterface<ImageView> {

    @Override
    public ImageView createImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setBackgroundColor(0xFFEEEEEE);// 图片到之前的浅灰底
        return imageView;
    }
}
