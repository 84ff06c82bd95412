/*
 * Reads the toolbar height from the theme and the tab height from resources, both as whole pixels.
 */
package com.bm.zlzq.newversion.util

import android.content.Context

import com.bm.zlzq.R

class ToolbarUtil {

    companion object {

        /**
         * 获取ActionBar的高度
         */
        fun getToolbarHeight(context: Context): Int {

            val styledAttributes = context.theme.obtainStyledAttributes(intArrayOf(R.attr.actionBarSize))
            // The height is 0 when the theme has no actionBarSize, and the fraction is dropped,
            // e.g. 56.9 becomes 56.
            val actionBarHeight = styledAttributes.getDimension(0, 0f).toInt()
            styledAttributes.recycle()

            return actionBarHeight
        }

        /**
         * 获取 Tabs的高度
         */
        fun getTabsHeight(context: Context): Int {
            return context.resources.getDimension(R.dimen.tabsHeight).toInt()
        }
    }


}
