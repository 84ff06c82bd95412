package com.bm.zlzq.community;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.bm.zlzq.R;
import com.bm.zlzq.TestServer;
import com.bm.zlzq.newversion.ui.activity.LittleHeroH5DetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LittleHeroTest {

    @Before
    public void setUp() {
        Util.signIn("1");
    }

    @Test
    public void postOpenedByItsLink() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("zlzq://hero?HERO=1"));
        LittleHeroH5DetailsActivity a = Robolectric.buildActivity(LittleHeroH5DetailsActivity.class, link).setup().get();
        TextView content = a.findViewById(R.id.mContentTv);
        TestServer.await(() -> content.getText().length() > 0, 10000);
        assertEquals("宝宝很喜欢这套积木", content.getText().toString());
        assertEquals("小红", ((TextView) a.findViewById(R.id.mUserNickNameTv)).getText().toString());
        assertEquals("已关注", ((TextView) a.findViewById(R.id.mAttationBtn)).getText().toString());
    }
}
