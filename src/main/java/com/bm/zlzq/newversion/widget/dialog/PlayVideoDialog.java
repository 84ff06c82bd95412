/*
 * Dialog fragment that fills the screen with a black frame, loops the local video named by the
 * "video_path" argument, and closes when the frame is tapped. The style is set in onCreate, before
 * the dialog is built, and the view tree is built in code in onCreateView.
 */
package com.bm.zlzq.newversion.widget.dialog;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

/**
 * 全屏循环播放参数"video_path"指定的本地视频，点击关闭
 */
public class PlayVideoDialog extends DialogFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the dialog is created, which is why it is set here rather than in
        // onCreateView.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        root.setBackgroundColor(Color.BLACK);
        VideoView videoView = new VideoView(inflater.getContext());
        // Full width, height taken from the video, centered in the frame.
        root.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Looping is set once the player is prepared, so playback restarts when it reaches
                // the end.
                mp.setLooping(true);
            }
        });
        String path = getArguments() == null ? null : getArguments().getString("video_path");
        // With no arguments or no path, the screen stays black and only tap-to-close works.
        if (path != null) {
            videoView.setVideoPath(path);
            videoView.start();
        }
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return root;
    }
}
