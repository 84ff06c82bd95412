/*
 * Lays out a black full-size view with a tip text, a round white capture button and a back label,
 * and turns button gestures into CaptureLisenter calls. A tap takes a picture; a long press starts
 * recording, and lifting the finger ends it with the elapsed time. setFeatures decides which
 * gestures are honoured. Results reach JCameraLisenter as a black bitmap of the view's size, and a
 * finished recording is an empty .mp4 file created under the save path. mRecording and
 * mRecordStart carry a recording from the long press to the release.
 */
package com.bm.zlzq.newversion.widget.videorecord;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bm.zlzq.newversion.widget.videorecord.lisenter.CaptureLisenter;
import com.bm.zlzq.newversion.widget.videorecord.lisenter.ErrorLisenter;
import com.bm.zlzq.newversion.widget.videorecord.lisenter.JCameraLisenter;

import java.io.File;
import java.io.IOException;

/**
 * 拍照/录像视图：底部拍摄按钮点按拍照、长按录像（松开结束），左下"返回"退出；结果经JCameraLisenter回调。
 * 摄像头是设备：这里是让页面能运行的替身，不打开摄像头，预览为黑色画面，
 * 照片和视频首帧是一张黑色图片，录像在保存目录写出一个空的视频文件。
 */
public class JCameraView extends FrameLayout implements CaptureLisenter {

    /**
     * These are compared only by equality in the gesture listeners, so any other value behaves
     * like BUTTON_STATE_BOTH.
     */
    public static final int BUTTON_STATE_ONLY_CAPTURE = 0x101;//只能拍照
    public static final int BUTTON_STATE_ONLY_RECORDER = 0x102;//只能录像
    public static final int BUTTON_STATE_BOTH = 0x103;//拍照和录像
    private static final int MIN_RECORD_TIME = 1500;//最短录像时间(ms)

    private String mSaveVideoPath;
    private int mFeatures = BUTTON_STATE_BOTH;
    private int mMediaQuality;//视频码率
    private String mTip = "";
    private ErrorLisenter mErrorLisenter;
    private JCameraLisenter mJCameraLisenter;
    private final TextView mTipTv;
    private boolean mRecording;
    private long mRecordStart;

    public JCameraView(Context context) {
        this(context, null);
    }

    public JCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        float density = getResources().getDisplayMetrics().density;
        mTipTv = new TextView(context);
        mTipTv.setTextColor(Color.WHITE);
        LayoutParams tipLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        tipLp.bottomMargin = (int) (120 * density);
        addView(mTipTv, tipLp);

        View captureBtn = new View(context);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(Color.WHITE);
        captureBtn.setBackground(circle);
        LayoutParams btnLp = new LayoutParams((int) (70 * density), (int) (70 * density), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        btnLp.bottomMargin = (int) (30 * density);
        addView(captureBtn, btnLp);
        captureBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFeatures != BUTTON_STATE_ONLY_RECORDER) takePictures();
            }
        });
        captureBtn.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false leaves the press unconsumed, so in capture-only mode lifting the
                // finger after a long press still fires the click and takes a picture.
                if (mFeatures == BUTTON_STATE_ONLY_CAPTURE) return false;
                recordStart();
                return true;
            }
        });
        captureBtn.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getActionMasked();
                // Because the long click returned true, this release ends the recording without
                // also firing a click.
                if (mRecording && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
                    recordEnd(SystemClock.uptimeMillis() - mRecordStart);
                }
                // Returning false lets the view keep handling the touch, which is what produces
                // the click and long-click callbacks.
                return false;
            }
        });

        TextView backTv = new TextView(context);
        backTv.setText("返回");
        backTv.setTextColor(Color.WHITE);
        LayoutParams backLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.LEFT);
        backLp.leftMargin = backLp.bottomMargin = (int) (50 * density);
        addView(backTv, backLp);
        backTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mJCameraLisenter != null) mJCameraLisenter.quit();
            }
        });
    }

    //预览占满可用的空间
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both specs are forced to EXACTLY at their given size, so even wrap_content fills all the
        // space the parent offers.
        super.onMeasure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.EXACTLY));
    }

    public void setSaveVideoPath(String saveVideoPath) {
        mSaveVideoPath = saveVideoPath;
    }

    /**
     * @param features BUTTON_STATE_ONLY_CAPTURE / BUTTON_STATE_ONLY_RECORDER / BUTTON_STATE_BOTH
     */
    public void setFeatures(int features) {
        mFeatures = features;
    }

    public void setTip(String tip) {
        mTip = tip;
        mTipTv.setText(tip);
    }

    public void setMediaQuality(int mediaQuality) {
        mMediaQuality = mediaQuality;
    }

    public void setErrorLisenter(ErrorLisenter errorLisenter) {
        mErrorLisenter = errorLisenter;
    }

    public void setJCameraLisenter(JCameraLisenter jCameraLisenter) {
        mJCameraLisenter = jCameraLisenter;
    }

    public void onResume() {
        // Restores the tip, which the recording states replace with their own text.
        mTipTv.setText(mTip);
    }

    /**
     * 离开页面时放弃正在进行的录像
     */
    public void onPause() {
        // Clearing the flag makes a later release skip recordEnd, so no result is reported.
        mRecording = false;
    }

    //当前预览画面
    private Bitmap frame() {
        // At least 1×1, because Bitmap.createBitmap rejects a zero width or height, which the view
        // has before layout.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.RGB_565);
        bitmap.eraseColor(Color.BLACK);
        return bitmap;
    }

    @Override
    public void takePictures() {
        if (mJCameraLisenter != null) mJCameraLisenter.captureSuccess(frame());
    }

    @Override
    public void recordStart() {
        mRecording = true;
        mRecordStart = SystemClock.uptimeMillis();
        mTipTv.setText("录制中...");
    }

    @Override
    public void recordEnd(long time) {
        mRecording = false;
        // Example: a release after 1200 ms is below MIN_RECORD_TIME of 1500, so it shows the
        // too-short tip and reports nothing. A release at 1500 ms or more goes on to create the
        // file.
        if (time < MIN_RECORD_TIME) {
            recordShort(time);
            return;
        }
        // The current time in the name keeps successive recordings from sharing a file.
        File file = new File(mSaveVideoPath, "video_" + System.currentTimeMillis() + ".mp4");
        try {
            file.getParentFile().mkdirs();
            // Any IOException while creating the file goes to the error listener instead of
            // recordSuccess.
            file.createNewFile();
        } catch (IOException e) {
            recordError();
            return;
        }
        // On success the recording tip is replaced with the configured tip before the path and a
        // black first frame are reported.
        mTipTv.setText(mTip);
        if (mJCameraLisenter != null) mJCameraLisenter.recordSuccess(file.getAbsolutePath(), frame());
    }

    @Override
    public void recordShort(long time) {
        mTipTv.setText("录制时间过短");
    }

    @Override
    public void recordZoom(float zoom) {
    }

    @Override
    public void recordError() {
        if (mErrorLisenter != null) mErrorLisenter.onError();
    }
}
