/*
 * Glide bitmap transformation that blurs an image. It shrinks the image to a quarter of its width
 * and height, runs a box blur of radius 6 along rows and then along columns, and returns the small
 * bitmap. Every instance does the same work, so equals, hashCode and the disk cache key depend
 * only on ID.
 */
package com.hyphenate.easeui.glideimagetype;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * 高斯模糊效果：缩小后做两遍均值模糊
 */
public class GlideBlurformation extends BitmapTransformation {
    private static final String ID = "com.hyphenate.easeui.glideimagetype.GlideBlurformation";
    /**
     * SCALE 4 turns a 400x300 input into 100x75 before blurring, and RADIUS 6 averages up to 13
     * neighbours per pass. Neither is part of the cache key, so change ID along with them, or
     * results cached under the old key keep being reused.
     */
    private static final int SCALE = 4, RADIUS = 6;

    public GlideBlurformation(Context context) {
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int w = Math.max(1, toTransform.getWidth() / SCALE), h = Math.max(1, toTransform.getHeight() / SCALE);
        Bitmap small = Bitmap.createScaledBitmap(toTransform, w, h, true);
        int[] px = new int[w * h];
        small.getPixels(px, 0, w, 0, 0, w, h);
        // The first pass walks rows (points 1 apart, rows w apart) and the second walks columns
        // (points w apart, columns 1 apart); together they give a two-dimensional blur.
        blur(px, w, h, 1, w);
        blur(px, h, w, w, 1);
        // Pixels go into the scaled bitmap only when it is mutable and is not the input itself;
        // otherwise an ARGB_8888 copy is used, so toTransform is never written.
        Bitmap out = small.isMutable() && small != toTransform ? small : small.copy(Bitmap.Config.ARGB_8888, true);
        out.setPixels(px, 0, w, 0, 0, w, h);
        return out;
    }

    /** 沿一个方向的均值模糊：len 个点一行，step 为点距，lineStep 为行距 */
    private static void blur(int[] px, int len, int lines, int step, int lineStep) {
        // The line is copied first, so each average uses the original neighbours rather than
        // values already replaced earlier in the same line.
        int[] line = new int[len];
        for (int l = 0; l < lines; l++) {
            int base = l * lineStep;
            for (int i = 0; i < len; i++) line[i] = px[base + i * step];
            for (int i = 0; i < len; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is clipped at both ends and n counts its points: at i = 0 it covers k
                // = 0..6, so n = 7, while in the middle n = 13. The alpha channel uses an unsigned
                // shift so an opaque 0xFF stays positive.
                for (int k = Math.max(0, i - RADIUS); k <= Math.min(len - 1, i + RADIUS); k++, n++) {
                    int c = line[k];
                    a += c >>> 24; r += (c >> 16) & 0xff; g += (c >> 8) & 0xff; b += c & 0xff;
                }
                px[base + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        // All instances are equal because the output depends only on the input bitmap, which keeps
        // equals consistent with hashCode and the cache key.
        return o instanceof GlideBlurformation;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes());
    }
}
