/*
 * Static helpers that load images into ImageViews with Glide, plus helpers that control Glide's
 * requests and memory cache. Most String loaders pass the address through StringUtils.getPhotoUrl
 * before loading. Each loader sets its own mix of size, crop, cache strategy and placeholder
 * drawables. The rounded and circular variants load as Bitmap and draw the result through a
 * RoundedBitmapDrawable in a custom target. The last few methods are meant to be called from page
 * lifecycle events, to pause, stop or free Glide's work.
 */
package com.hyphenate.easeui.glideutil;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.hyphenate.easeui.GlideApp;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.glideimagetype.GlideBlurformation;
import com.hyphenate.easeui.utils.ScreenUtil;
import com.hyphenate.easeui.utils.StringUtils;

import java.io.File;

public class GlideUtil {

    /**
     * 普通图片
     */
    public static void displayNormalImage(Context context, String url, ImageView imageView) {
        // Glide shows the placeholder while loading, the error image on failure and the fallback
        // image when the loaded model is null. thumbnail(0.1f) first shows a copy at 10% of the
        // target size. DiskCacheStrategy.ALL keeps both the source data and the decoded result on
        // disk.
        GlideApp.with(context)
                .load(StringUtils.getPhotoUrl(url))
                .placeholder(R.mipmap.loading)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .thumbnail(0.1f)
                .error(R.mipmap.loading)
                .fallback(R.mipmap.loading)
                .into(imageView);

    }

    public static void displayNormalImage2(Context context, String url, ImageView imageView) {
        // Unlike the first loader, this one has no thumbnail pass, and RESOURCE caches only the
        // decoded, transformed image on disk. fitCenter scales the whole image to fit inside the
        // view.
        GlideApp.with(context)
                .load(StringUtils.getPhotoUrl(url))
                .placeholder(R.mipmap.loading)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .fitCenter()
                .error(R.mipmap.loading)
                .fallback(R.mipmap.loading)
                .into(imageView);

    }

    public static void displayNormalImage(Context context, int url, ImageView imageView) {
        // Loads an int model, such as a resource id, directly, without getPhotoUrl.
        GlideApp.with(context)
                .load(url)
                .placeholder(R.mipmap.loading)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .thumbnail(0.1f)
                .error(R.mipmap.loading)
                .fallback(R.mipmap.loading)
                .into(imageView);

    }

    public static void displayGoodsImage(Context context, String url, ImageView imageViwe) {
        // Square target whose side is 30% of the screen width: on a 1080-pixel-wide screen,
        // (int)(1080 * .3) = 324, so the image is center-cropped to 324x324. skipMemoryCache keeps
        // these images out of the memory cache.
        int width = (int) (ScreenUtil.getScreenWidth(context) * .3);
        GlideApp.with(context)
                .load(StringUtils.getPhotoUrl(url))
                .centerCrop()
                .override(width, width)
                .placeholder(R.mipmap.loading)
                .skipMemoryCache(true)
                .thumbnail(0.1f)
                .placeholder(R.mipmap.loading)
                .error(R.mipmap.loading)
                .into(imageViwe);

    }

    public static void displayHomeImage(Context context, String url, ImageView imageView, final int spec) {

        // asBitmap is required because BitmapImageViewTarget receives a Bitmap. The spec x spec
        // center crop is then drawn with a fixed corner radius of 30 and anti-aliased edges.
        GlideApp.with(context)
                .asBitmap()
                .load(StringUtils.getPhotoUrl(url))
                .centerCrop()
                .dontAnimate()
                .override(spec, spec)
                .placeholder(R.mipmap.loading)
                .override(spec, spec)
                .skipMemoryCache(true)
                .thumbnail(0.1f)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new BitmapImageViewTarget(imageView) {
                    //圆角处理的第一种方式
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable bitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(),
                                resource);
                        bitmapDrawable.setCornerRadius(30);
                        bitmapDrawable.setAntiAlias(true);
                        imageView.setImageDrawable(bitmapDrawable);
                    }
                });

    }

    public static void displayImage(Context context, String url, ImageView imageView, int spec) {

        // Same size, crop and cache settings as displayHomeImage, but the result goes straight
        // into the view, with square corners.
        GlideApp.with(context)
                .load(StringUtils.getPhotoUrl(url))
                .centerCrop()
                .dontAnimate()
                .override(spec, spec)
                .placeholder(R.mipmap.loading)
                .override(spec, spec)
                .skipMemoryCache(true)
                .thumbnail(0.1f)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);

    }

    /**
     * 显示会员卡的图片
     */
    public static void displayMemberCardImage(Context context, String url, ImageView imageView) {
        //控制与UI的比例
        int memberCardWidth = ScreenUtil.getScreenWidth(context) / 2;
        // The target is derived from the screen width. On 1080 pixels, width 540 gives height
        // (int)(540 * 0.82) = 442 and width (int)(442 * 1.6) = 707, so fitCenter scales the image
        // into 707x442.
        int memberCardHeight = (int) (memberCardWidth * 0.82);
        int realWidth = (int) (memberCardHeight * 1.6);

        GlideApp.with(context)
                .load(StringUtils.getPhotoUrl(url))
                .placeholder(R.mipmap.loading)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .thumbnail(0.1f)
                .fitCenter()
                .override(realWidth, memberCardHeight)
                .error(R.mipmap.loading)
                .fallback(R.mipmap.loading)
                .into(imageView);

    }

    /**
     * 首页推荐玩具图片
     */
    public static void displayRecommendToyImage(Context context, String url, ImageView imageView, int width, int height) {
        //控制与UI的比例
        int memberCardWidth = ScreenUtil.getScreenWidth(context) / 2;
        // The target height comes from the screen width, and the target width from the height
        // argument. With height 200 on a 1080-pixel screen, realWidth is 320 and memberCardHeight
        // is 442, so the image is fitted into 320x442.
        int memberCardHeight = (int) (memberCardWidth * 0.82);
        int realWidth = (int) (height * 1.6);

        GlideApp.with(context)
                .load(StringUtils.getPhotoUrl(url))
                .placeholder(R.mipmap.loading)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .thumbnail(0.1f)
                .fitCenter()
                .override(realWidth, memberCardHeight)
                .error(R.mipmap.loading)
                .fallback(R.mipmap.loading)
                .into(imageView);

    }


    /**
     * 制定有圆角的图片
     */
    public static void displayCornerWithSpecImage(final Context context, String url, ImageView imageView,
                                                  final int radius, int spec) {
        // The request is built first and given to a custom target. That target draws the spec x
        // spec center crop with the caller's radius and anti-aliased edges.
        RequestBuilder<Bitmap> options = GlideApp.with(context)
                .asBitmap()
                .dontAnimate()
                .load(StringUtils.getPhotoUrl(url))
                .error(R.mipmap.loading).placeholder(R.mipmap.loading)
                .fallback(R.mipmap.loading)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .override(spec, spec)
                .centerCrop()
                .thumbnail(0.1f);
        options.into(new BitmapImageViewTarget(imageView) {
            //圆角处理的第一种方式
            @Override
            protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable cornorBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(),
                        resource);
                cornorBitmapDrawable.setCornerRadius(radius);
                cornorBitmapDrawable.setAntiAlias(true);
                imageView.setImageDrawable(cornorBitmapDrawable);
            }
        });
    }


    /**
     * 显示没有制定尺寸的圆角图片
     */
    public static void displayCornerWithoutSpecImage(final Context context, String url, ImageView imageView,
                                                     final float radius) {
        // No override is set, so Glide sizes the request from the ImageView.
        // CircularBitmapImageViewTarget then applies the circular flag and the given radius.
        RequestBuilder<Bitmap> upOptions = GlideApp.with(context)
                .asBitmap()
                .dontAnimate()
                .load(StringUtils.getPhotoUrl(url))
                .error(R.mipmap.loading).placeholder(R.mipmap.loading)
                .fallback(R.mipmap.loading)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .centerCrop()
                .thumbnail(0.1f);
        upOptions.into(new CircularBitmapImageViewTarget(context, imageView, radius));
    }

    /**
     * 加载圆形图像
     */
    public static void displayCircleImage(final Context context, String url, ImageView imageView) {
        // Uses the my_head image for the placeholder, error and null-model cases, and sets no disk
        // cache strategy, so Glide's default applies. setCircular(true) clips the center-cropped
        // bitmap to a circle.
        RequestBuilder<Bitmap> upOptions = GlideApp.with(context)
                .asBitmap()
                .load(StringUtils.getPhotoUrl(url))
                .error(R.mipmap.my_head).placeholder(R.mipmap.my_head)
                .fallback(R.mipmap.my_head)
                .centerCrop()
                .thumbnail(0.1f);
        upOptions.into(new BitmapImageViewTarget(imageView) {
            @Override
            protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable circularBitmapDrawable =
                        RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                circularBitmapDrawable.setCircular(true);
                imageView.setImageDrawable(circularBitmapDrawable);
            }
        });


    }

    /**
     * 加载圆形图像,本地图像
     */
    public static void displayCircleImage(final Context context, int url, ImageView imageView) {
        // Same circle rendering as the String overload, but the int model is loaded directly,
        // without getPhotoUrl.
        RequestBuilder<Bitmap> upOptions = GlideApp.with(context)
                .asBitmap()
                .load(url)
                .error(R.mipmap.my_head).placeholder(R.mipmap.my_head)
                .fallback(R.mipmap.my_head)
                .centerCrop()
                .thumbnail(0.1f);
        upOptions.into(new BitmapImageViewTarget(imageView) {
            @Override
            protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable circularBitmapDrawable =
                        RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                circularBitmapDrawable.setCircular(true);
                imageView.setImageDrawable(circularBitmapDrawable);
            }
        });


    }


    /**
     * 展示文件来源的圆角
     */
    public static void displayFileWithCornerImage(Context context, File file, ImageView imageView) {
        // Loads from a local File, then hands the bitmap to CircularBitmapImageViewTarget with a
        // fixed radius of 30.
        RequestBuilder<Bitmap> upOptions = GlideApp.with(context)
                .asBitmap()
                .load(file)
                .error(R.mipmap.loading).placeholder(R.mipmap.loading)
                .fallback(R.mipmap.loading)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .centerCrop()
                .thumbnail(0.1f);
        final float radius = 30;
        upOptions.into(new CircularBitmapImageViewTarget(context, imageView, radius));
    }

    /**
     * 展示文件来源的图像
     */
    public static void displayFileImage(Context context, File file, ImageView imageView) {
        // Same request as displayFileWithCornerImage, but the bitmap goes straight into the view
        // without rounding.
        RequestBuilder<Bitmap> upOptions = GlideApp.with(context)
                .asBitmap()
                .load(file)
                .error(R.mipmap.loading).placeholder(R.mipmap.loading)
                .fallback(R.mipmap.loading)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .centerCrop()
                .thumbnail(0.1f);
        upOptions.into(imageView);
    }

    /**
     * 加载对话框的图片
     */
    public static void displayEmojiconImage(Context mContext, int resId, ImageView imageView) {
        // ease_default_expression covers the loading, failure and null-model cases.
        GlideApp.with(mContext).load(resId)
                .placeholder(R.drawable.ease_default_expression)
                .thumbnail(0.1f)
                .error(R.drawable.ease_default_expression)
                .fallback(R.drawable.ease_default_expression)
                .into(imageView);
    }

    /**
     * 加载对话框的图片
     */
    public static void displayEmojiconImage(Context mContext, String url, ImageView imageView) {
        // The String overload loads the url as given, without getPhotoUrl.
        GlideApp.with(mContext).load(url)
                .placeholder(R.drawable.ease_default_expression)
                .thumbnail(0.1f)
                .error(R.drawable.ease_default_expression)
                .fallback(R.drawable.ease_default_expression)
                .into(imageView);
    }

    /**
     * 模糊图像
     */
    public static void displayBlurImage(Context mContext, String url, ImageView imageView) {
        // Uses plain Glide with RequestOptions.bitmapTransform, so GlideBlurformation is the only
        // transformation applied. No placeholder, error or fallback image is set.
        Glide.with(mContext)
                .load(StringUtils.getPhotoUrl(url))
                .apply(RequestOptions.bitmapTransform(new GlideBlurformation(mContext)))
                .into(imageView);
    }

    /**
     * 删除view的缓存
     */
    public static void clearViews(Context context, View view) {
        // Cancels any pending load for the view and releases the resources Glide held for it.
        GlideApp.with(context).clear(view);
    }


    public static void displayNormalImage2(Context context, String url, ImageView imageView, int width, int height) {
        // No placeholder is set, so the view keeps its current content until the 1% thumbnail or
        // the full image arrives. The image is sized to the width and height the caller passes.
        GlideApp.with(context)
                .load(StringUtils.getPhotoUrl(url))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .override(width, height)
                .skipMemoryCache(true)
                .thumbnail(0.01f)
                .error(R.mipmap.loading)
                .fallback(R.mipmap.loading)
                .into(imageView);

    }



    /**
     * 优惠券背景图
     */
    public static void displayCouponNormalImage(Context context, String url, ImageView imageView) {
        // coupon_bg covers the loading, failure and null-model cases.
        GlideApp.with(context)
                .load(StringUtils.getPhotoUrl(url))
                .placeholder(R.mipmap.coupon_bg)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.mipmap.coupon_bg)
                .fallback(R.mipmap.coupon_bg)
                .into(imageView);
    }

    public static void displayCouponNormalImage(Context context, int url, ImageView imageView) {
        // No fallback is set here, only the placeholder and error images.
        GlideApp.with(context)
                .load(url)
                .placeholder(R.mipmap.coupon_bg)
                .error(R.mipmap.coupon_bg)
                .into(imageView);
    }

    /**
     * 页面不可见时暂停加载
     */
    public static void pause(Context context) {
        // Pauses in-progress requests of the RequestManager for this context; they stay paused
        // until resumed through that manager.
        GlideApp.with(context).pauseRequests();
    }

    /**
     * 页面停止时停止加载
     */
    public static void stop(Context context) {
        // Forwards the stop lifecycle event to this context's RequestManager, which pauses its
        // requests.
        GlideApp.with(context).onStop();
    }

    /**
     * 内存不足时释放图片内存
     */
    public static void onLowMemory(Context context) {
        // Tells Glide memory is low so it can shrink its memory cache and bitmap pool.
        Glide.get(context).onLowMemory();
    }

    /**
     * 释放内存中的图片缓存
     */
    public static void clearSinglePageMemory(Context context) {
        // Glide requires clearMemory to be called on the main thread. It empties the memory cache
        // and bitmap pool, not the disk cache.
        Glide.get(context).clearMemory();
    }

}
