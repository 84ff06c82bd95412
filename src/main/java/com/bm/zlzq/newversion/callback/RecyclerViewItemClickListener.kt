/*
 * Declares one item-click callback whose default body does nothing, making overriding optional.
 */
package com.bm.zlzq.newversion.callback

import android.view.View

interface RecyclerViewItemClickListener {
    fun onItemClick(item:View,position:Int,t: Any) {

    }
}
