/*
 * Builds the layout animation for a list: each child fades in from transparent while it slides up
 * from half its own height below. Each run lasts 400 ms with deceleration, and the children start
 * one after another.
 */
package com.bm.zlzq.newversion.recyclerviewanimation;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;

/**
 * 布局动画：子View依次从下方淡入
 */
public class MyLayoutAnimationHelper {

    public static LayoutAnimationController makeLayoutAnimationController() {
        // true makes the set share its DecelerateInterpolator with both animations.
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new AlphaAnimation(0f, 1f));
        set.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0f));
        set.setDuration(400);
        set.setInterpolator(new DecelerateInterpolator());
        // 0.15 delays each child by 15% of the duration: 400 ms × 0.15 = 60 ms, so the third child
        // starts 120 ms after the first.
        LayoutAnimationController controller = new LayoutAnimationController(set, 0.15f);
        // ORDER_NORMAL animates the children from the first to the last in layout order.
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
        return controller;
    }
}
