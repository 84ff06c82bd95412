/*
 * Hosts a full-screen camera view that records a clip and hands the outcome back to the activity
 * that launched it. initAllViews configures the view, and initViewsListener registers error and
 * capture callbacks. Every callback except quit and the audio-permission error puts a "video_type"
 * extra into a RESULT_OK intent and finishes. onResume and onPause pass the activity lifecycle on
 * to the camera view.
 */
package com.bm.zlzq.newversion.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.Toast

import com.bm.zlzq.R
import com.bm.zlzq.newversion.constant.RequestCode
import com.bm.zlzq.newversion.widget.videorecord.lisenter.ErrorLisenter
import com.bm.zlzq.newversion.widget.videorecord.JCameraView
import com.bm.zlzq.newversion.widget.videorecord.lisenter.JCameraLisenter
import com.bm.zlzq.newversion.widget.videorecord.util.DeviceUtil
import com.bm.zlzq.newversion.widget.videorecord.util.FileUtil
import com.bm.zlzq.used.used.base.BaseActivity2
import kotlinx.android.synthetic.main.activity_record_video.*

class RecordVideoActivity : BaseActivity2(){

    //视频保存路径
    private val SAVE_VIDEO_PATH = Environment.getExternalStorageDirectory().absolutePath + "/zlzq/video"

    companion object {
        fun launch(context: Activity) {
            val intent = Intent(context, RecordVideoActivity::class.java)
            // Callers must match request code RESULT_PUBLISH_VIDEO_CODE in onActivityResult; the result carries
            // "video_type" as "failed", "thumb" or "video".
            context.startActivityForResult(intent, RequestCode.RESULT_PUBLISH_VIDEO_CODE)
        }
    }

    // Runs before the layout is set, so the status bar is hidden from the first frame.
    override fun beforeSetContentView() {
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    override fun setLayoutResouceId(): Int {
        return R.layout.activity_record_video
    }

    override fun setWithSavedInstanceState(savedInstanceState: Bundle?) {
    }

    override fun getAttribute(intent: Intent?) {
    }

    override fun setContextS() {
    }

    override fun needLoadingView(): Boolean {
        return false
    }

    override fun initAllViews() {
        //设置视频保存路径
        mJCameraView.setSaveVideoPath(SAVE_VIDEO_PATH)
        // The view is limited to recording only, with the saved clips going under SAVE_VIDEO_PATH.
        mJCameraView.setFeatures(JCameraView.BUTTON_STATE_ONLY_RECORDER)
        mJCameraView.setTip("长按拍摄")
        mJCameraView.setMediaQuality(2000000)
    }

    override fun initViewsListener() {
        mJCameraView.setErrorLisenter(object : ErrorLisenter {
            // Only shows a toast; the activity stays open and no result is set.
            override fun AudioPermissionError() {
                Toast.makeText(this@RecordVideoActivity, "给点录音权限可以?", Toast.LENGTH_SHORT).show()
            }

            // A camera failure still reports RESULT_OK, so callers must tell outcomes apart by
            // "video_type", not by resultCode.
            override fun onError() {
                Log.i("CJT", "camera error")
                val intent = Intent()
                intent.putExtra("video_type", "failed")
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        })
        //JCameraView监听
        mJCameraView.setJCameraLisenter(object : JCameraLisenter {
            // A still capture returns only the saved bitmap path under "thumb"; no "video" extra
            // is set.
            override fun captureSuccess(bitmap: Bitmap) {
                val path = FileUtil.saveBitmap("JCamera", bitmap)
                val intent = Intent()
                intent.putExtra("video_type", "thumb")
                intent.putExtra("thumb", path)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }

            // The first frame is saved as its own bitmap file, so the caller gets both the clip's
            // url under "video" and a thumbnail path under "thumb".
            override fun recordSuccess(url: String, firstFrame: Bitmap) {
                val path = FileUtil.saveBitmap("JCamera", firstFrame)
                Log.i("CJT", "url = " + url + ", Bitmap = " + path)
                val intent = Intent()
                intent.putExtra("video_type", "video")
                intent.putExtra("video", url)
                intent.putExtra("thumb", path)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }

            // Finishes without setResult, so the caller receives RESULT_CANCELED and null data.
            override fun quit() {
                finish()
            }
        })
        Log.i("CJT", DeviceUtil.getDeviceModel())
    }

    //全屏沉浸模式
    override fun onStart() {
        super.onStart()
        // KitKat and later get sticky immersive mode with the navigation bar hidden; older
        // versions only hide the status bar. Since this runs in every onStart, the flags are set
        // again each time the activity becomes visible.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN
        } else {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
        }
    }

    override fun onResume() {
        Log.i("CJT", "onResume")
        super.onResume()
        // Called after super.onResume, and the pause call in onPause comes after super.onPause, so
        // the camera view follows the activity's own state changes.
        mJCameraView.onResume()
    }

    override fun onPause() {
        Log.i("CJT", "onPause")
        super.onPause()
        mJCameraView.onPause()
    }
}
