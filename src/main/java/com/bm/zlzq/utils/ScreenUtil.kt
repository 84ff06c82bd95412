/*
 * Reads screen sizes from display metrics, captures an activity's window as a bitmap, and writes a
 * bitmap to external storage as a PNG. takeScreenShot and savePic are meant to be chained: capture
 * first, then save the result and get back its path. The no-argument width functions use the
 * application context from ZLZQApplication.
 */
package com.bm.zlzq.utils

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.os.Environment
import com.bm.zlzq.ZLZQApplication
import java.io.File
import java.io.FileOutputStream

/**
 * 屏幕尺寸与截屏
 */
object ScreenUtil {

    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

    /** 应用的屏幕宽度 */
    fun getScreenWidth(): Int = getScreenWidth(ZLZQApplication.getContext())

    val screenWidth: Int
        @JvmName("screenWidth") get() = getScreenWidth()

    fun getScreenWidthWithFloat(): Float = getScreenWidth().toFloat()

    /** 截取 activity 当前显示的内容（不含状态栏） */
    fun takeScreenShot(activity: Activity): Bitmap {
        val view = activity.window.decorView
        // The decor view must already be laid out, because a width or height of 0 makes
        // createBitmap throw.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(android.graphics.Canvas(bitmap))
        val frame = android.graphics.Rect()
        // The visible frame's top edge is taken as the height of the status bar, which is then cut
        // off.
        view.getWindowVisibleDisplayFrame(frame)
        // Clamped so that at least one row of pixels remains. For example, with height 1920 and
        // top 72 the result is 1848 rows high.
        val top = Math.max(0, Math.min(frame.top, view.height - 1))
        return Bitmap.createBitmap(bitmap, 0, top, view.width, view.height - top)
    }

    /** 截图存到 /zlzq/screenShoot 下，返回文件路径 */
    fun savePic(bitmap: Bitmap): String {
        // A child path starting with "/" is still resolved under the external storage directory.
        val dir = File(Environment.getExternalStorageDirectory().absolutePath, "/zlzq/screenShoot")
        dir.mkdirs()
        // The current time in milliseconds is the file name, so two saves within the same
        // millisecond would share a name.
        val file = File(dir, "${System.currentTimeMillis()}.png")
        // use closes the stream even if compress throws. The quality value has no effect for PNG.
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file.absolutePath
    }
}
