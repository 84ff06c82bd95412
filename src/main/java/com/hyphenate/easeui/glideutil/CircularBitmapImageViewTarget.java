/*
 * Glide target that turns each loaded Bitmap into a RoundedBitmapDrawable. It marks the drawable
 * circular, gives it the corner radius passed to the constructor, and puts it into the stored
 * ImageView. GlideUtil uses it for corner images that have no fixed size and for file images.
 */
package com.hyphenate.easeui.glideutil;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.bumptech.glide.request.target.BitmapImageViewTarget;

public class CircularBitmapImageViewTarget extends BitmapImageViewTarget {

    private Context context;
    private ImageView imageView;
    private float mCorner = 0;


    public CircularBitmapImageViewTarget(Context context, ImageView imageView, float mCorner) {
        super(imageView);
        this.context = context;
        this.imageView = imageView;
        this.mCorner = mCorner;
    }


    /*
     * 重写setResource(Bitmap resource)，处理完图片对象后，
     * 自行使用ImageView对象为控件展示
     */
    @Override
    protected void setResource(Bitmap resource) {
        // Built with the stored context's resources, so the drawable gets their display density.
        RoundedBitmapDrawable bitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
        bitmapDrawable.setCircular(true);
        bitmapDrawable.setCornerRadius(mCorner);
        imageView.setImageDrawable(bitmapDrawable);
    }
}
