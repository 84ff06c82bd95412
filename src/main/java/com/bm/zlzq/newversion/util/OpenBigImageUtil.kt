/*
 * Opens ImagePageActivity to show a list of image URLs, starting at a given index, with a
 * shared-element transition from the tapped view. The URLs and index go inside a Bundle under the
 * "bundle" extra, not as direct intent extras.
 */
package com.bm.zlzq.newversion.util

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.ActivityOptionsCompat
import android.view.View

import com.bm.zlzq.R
import com.bm.zlzq.used.used.ui.activity.ImagePageActivity

import java.util.ArrayList

object OpenBigImageUtil {

    /**
     * 跳转图片展示页面
     */
    fun startPhotoActivity(context: Activity, position: Int, view: View,
                                   list: ArrayList<String>) {
        val bundle = Bundle()
        bundle.putSerializable("imageUrls", list)
        bundle.putInt("num", position)
        val intent = Intent(context, ImagePageActivity::class.java)
        // The transition name comes from a string resource, and the target view needs the same
        // name for the animation to match.
        val optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(
                context, view, context.getString(R.string.transition_test))
        intent.putExtra("bundle", bundle)
        context.startActivity(intent, optionsCompat.toBundle())
    }

}
