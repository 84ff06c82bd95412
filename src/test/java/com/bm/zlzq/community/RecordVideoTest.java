/*
 * Checks that the recording screen hands its result back to the screen that launched it. record()
 * launches RecordVideoActivity from a plain host through the companion launch and checks the
 * request code. It then builds the screen from that intent and drives JCameraView directly. The
 * test reads the extras of the RESULT_OK intent for both the video mode and the photo mode.
 */
package com.bm.zlzq.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.bm.zlzq.R;
import com.bm.zlzq.newversion.constant.RequestCode;
import com.bm.zlzq.newversion.ui.activity.RecordVideoActivity;
import com.bm.zlzq.newversion.widget.videorecord.JCameraView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class RecordVideoTest {

    /** Records on the screen started for request RESULT_PUBLISH_VIDEO_CODE and returns what the asking screen receives. */
    private static Intent record(boolean video) {
        Activity asker = Robolectric.setupActivity(Activity.class);
        RecordVideoActivity.Companion.launch(asker);
        ShadowActivity.IntentForResult asked = shadowOf(asker).getNextStartedActivityForResult();
        assertEquals(RequestCode.RESULT_PUBLISH_VIDEO_CODE, asked.requestCode);
        RecordVideoActivity screen = Robolectric.buildActivity(RecordVideoActivity.class, asked.intent).setup().get();
        JCameraView camera = screen.findViewById(R.id.mJCameraView);
        // A video is a start followed by an end call; a photo is a single takePictures call.
        if (video) {
            camera.recordStart();
            camera.recordEnd(2000);
        } else {
            camera.takePictures();
        }
        // No wait comes before this check, so the camera callbacks must finish the screen and set
        // its result synchronously.
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        return shadowOf(screen).getResultIntent();
    }

    @Test
    public void videoAndPhotoGoBackToTheAskingScreen() {
        Intent v = record(true);
        // In video mode the result names an existing video file and a non-empty thumbnail.
        assertEquals("video", v.getStringExtra("video_type"));
        assertTrue(new File(v.getStringExtra("video")).isFile());
        assertTrue(new File(v.getStringExtra("thumb")).length() > 0);

        Intent p = record(false);
        // In photo mode only a thumbnail comes back, tagged "thumb" instead of "video".
        assertEquals("thumb", p.getStringExtra("video_type"));
        assertTrue(new File(p.getStringExtra("thumb")).length() > 0);
    }
}
