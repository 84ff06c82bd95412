/*
 * Shows a short Snackbar with the given message, attached to a view.
 */
package com.bm.zlzq.newversion.util

import android.support.design.widget.Snackbar
import android.view.View

object SnackBarUtil {
    fun showNormal(view:View,message:String){
        Snackbar.make(view,message, Snackbar.LENGTH_SHORT).show()
    }
}
