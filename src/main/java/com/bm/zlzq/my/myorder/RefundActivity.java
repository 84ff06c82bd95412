/*
 * Shows the ac_refund layout, and tapping iv_refund closes the screen through finish().
 */
package com.bm.zlzq.my.myorder;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bm.zlzq.BaseActivity;
import com.bm.zlzq.R;

public class RefundActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_refund);
        // Must run after setContentView so findViewById can find iv_refund.
        initView();
    }

    private void initView() {
        ImageView iv_refund = (ImageView) findViewById(R.id.iv_refund);
        iv_refund.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

}
