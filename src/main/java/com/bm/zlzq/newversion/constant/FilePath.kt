/*
 * Builds the video folder path under external storage once, on first access.
 */
package com.bm.zlzq.newversion.constant

import android.os.Environment

object FilePath {

    val VIDEO_PATH = Environment.getExternalStorageDirectory().absolutePath + "/zlzq/video"
}
