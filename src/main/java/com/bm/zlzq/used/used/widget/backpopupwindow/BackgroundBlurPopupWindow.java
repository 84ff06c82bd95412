/*
 * PopupWindow that adds a clickable image over the activity's content view just before showing,
 * and removes it again in dismiss(). The image holds a shrunken, box-blurred snapshot of that
 * content tinted with a dark colour. darkBelow() can make the layer start below an anchor view by
 * setting mDarkTop, which is used both to crop the snapshot and as the layer's top margin. The
 * blur runs on the calling thread as two sliding-window passes over the pixel array.
 */
package com.bm.zlzq.used.used.widget.backpopupwindow;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

/**
 * 弹出时把Activity内容截图、缩小、模糊，再盖上一层暗色，铺在弹窗下面（可以只铺在某个View的下方）；
 * 弹窗关闭时移除这一层。点击暗色区域关闭弹窗。
 */
public class BackgroundBlurPopupWindow extends PopupWindow {

    private final Activity mActivity;
    private int mBlurRadius = 10;
    /**
     * Never below 1. The snapshot is width/factor by height/factor pixels, and the blur radius is
     * divided by the same factor so it covers a similar area on screen.
     */
    private float mDownScaleFactor = 1.0f;
    private int mDarkColor = 0xA0000000;
    /** 暗色层相对内容区顶部的起始位置 */
    private int mDarkTop;
    /**
     * Non-null only while the popup is shown, and also serves as the guard against adding a second
     * layer.
     */
    private ImageView mDarkView;

    public BackgroundBlurPopupWindow(View contentView, int width, int height, Activity activity, boolean focusable) {
        super(contentView, width, height, focusable);
        mActivity = activity;
    }

    public void setBlurRadius(int blurRadius) {
        mBlurRadius = Math.max(0, blurRadius);
    }

    /** 截图缩小的倍数，1为原尺寸 */
    public void setDownScaleFactor(float downScaleFactor) {
        mDownScaleFactor = Math.max(1.0f, downScaleFactor);
    }

    public void setDarkColor(int darkColor) {
        mDarkColor = darkColor;
    }

    /** 暗色层铺满整个内容区 */
    public void resetDarkPosition() {
        mDarkTop = 0;
    }

    /** 暗色层从anchor的底部开始 */
    public void darkBelow(View anchor) {
        int[] location = new int[2];
        // Screen coordinates include the status bar, while mDarkTop is a margin inside the content
        // view, hence the subtraction below.
        anchor.getLocationOnScreen(location);
        // 非全屏且状态栏不透明时，内容区从状态栏下面开始
        int contentTop = Utils.isFullScreen(mActivity) || Utils.isTranslucentStatusBar(mActivity) ? 0 : (int) Utils.getStatusBarHeight(mActivity);
        // Example: an anchor at screen y 200 that is 100px tall, with a 60px status bar, gives
        // mDarkTop 240. A negative result is clamped to 0.
        mDarkTop = Math.max(0, location[1] + anchor.getHeight() - contentTop);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        // Both show paths add the layer first; if one is already present, nothing new is added.
        showDark();
        super.showAsDropDown(anchor, xoff, yoff);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        showDark();
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void dismiss() {
        // The layer is removed after the popup closes, including when the dismissal comes from a
        // tap on the layer itself.
        super.dismiss();
        if (mDarkView != null && mDarkView.getParent() != null) {
            ((ViewGroup) mDarkView.getParent()).removeView(mDarkView);
        }
        mDarkView = null;
    }

    private void showDark() {
        ViewGroup content = (ViewGroup) mActivity.findViewById(android.R.id.content);
        // A layer already present is left in place, so showing twice does not stack layers.
        if (content == null || mDarkView != null) {
            return;
        }
        mDarkView = new ImageView(mActivity);
        mDarkView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Example: content of 1080x1920 with mDarkTop 300 and factor 2 gives a 540x810 bitmap.
        int w = (int) (content.getWidth() / mDownScaleFactor), h = (int) ((content.getHeight() - mDarkTop) / mDownScaleFactor);
        // Before layout the content has zero size and no snapshot can be taken, so the layer falls
        // back to a plain dark background.
        if (w > 0 && h > 0) {
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Scaling by 1/factor and shifting up by mDarkTop puts content row mDarkTop on bitmap
            // row 0, so only the part under the layer is drawn.
            canvas.scale(1 / mDownScaleFactor, 1 / mDownScaleFactor);
            canvas.translate(0, -mDarkTop);
            content.draw(canvas);
            // Radius 10 with factor 2 becomes 5 in bitmap pixels. A result below 1 skips the blur.
            mDarkView.setImageBitmap(blur(bitmap, (int) (mBlurRadius / mDownScaleFactor)));
            // SRC_ATOP paints the dark colour over the image's pixels and keeps their alpha.
            mDarkView.setColorFilter(mDarkColor, PorterDuff.Mode.SRC_ATOP);
        } else {
            mDarkView.setBackgroundColor(mDarkColor);
        }
        mDarkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The top margin moves the layer down to match the cropped snapshot, so the area above it
        // stays uncovered and touchable.
        lp.topMargin = mDarkTop;
        content.addView(mDarkView, lp);
    }

    /** 横竖两遍均值模糊 */
    static Bitmap blur(Bitmap bitmap, int radius) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        if (radius < 1) {
            return bitmap;
        }
        // Two full-size int arrays: the first pass writes into tmp and the second writes back into
        // pixels.
        int[] pixels = new int[w * h], tmp = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // The first pass walks h rows of w pixels with step 1. The second walks w columns of h
        // pixels with step w, reading the first pass's output.
        pass(pixels, tmp, w, h, radius, 1, w);
        pass(tmp, pixels, h, w, radius, w, 1);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /** lines条线，每条len个点，点间隔step，线间隔lineStep，对每个点取前后radius范围内的平均值 */
    private static void pass(int[] src, int[] dst, int len, int lines, int radius, int step, int lineStep) {
        for (int l = 0; l < lines; l++) {
            int base = l * lineStep;
            int a = 0, r = 0, g = 0, b = 0;
            // The window sum is updated step by step. i starts at -radius so the first radius+1
            // pixels are added before the first output at i = 0; after that each step adds pixel
            // i+radius and drops pixel i-radius-1.
            for (int i = -radius; i < len; i++) {
                int in = i + radius, out = i - radius - 1;
                if (in < len) {
                    int c = src[base + in * step];
                    // Alpha is read with >>> so the top byte comes out unsigned; the other
                    // channels are masked to 0..255.
                    a += c >>> 24; r += (c >> 16) & 0xFF; g += (c >> 8) & 0xFF; b += c & 0xFF;
                }
                if (out >= 0) {
                    int c = src[base + out * step];
                    a -= c >>> 24; r -= (c >> 16) & 0xFF; g -= (c >> 8) & 0xFF; b -= c & 0xFF;
                }
                if (i >= 0) {
                    // n counts the pixels actually inside the window, which is smaller at the
                    // edges. Radius 2 and len 5 give n = 3 at i = 0 and n = 5 at i = 2.
                    int n = Math.min(len - 1, i + radius) - Math.max(0, i - radius) + 1;
                    // Each averaged channel stays within 0..255, so the shifted channels never
                    // overlap.
                    dst[base + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
                }
            }
        }
    }
}
