/*
 * Shows the payment-success screen with two buttons that both close it; the "look" button first
 * opens the order list, passing an empty string, before the screen finishes.
 */
package com.bm.zlzq.shopcar;

import android.os.Bundle;
import android.view.View;

import com.bm.zlzq.BaseActivity;
import com.bm.zlzq.R;
import com.bm.zlzq.newversion.ui.activity.MyOrderActivity;

/**
 * 支付完成：查看订单或返回
 */
public class FinishOrderActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_finish_order);
        initTitle("支付成功");
        findViewById(R.id.finish_order_look).setOnClickListener(this);
        findViewById(R.id.finish_order_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.finish_order_look) {
            MyOrderActivity.Companion.launch(this, "");
        }
        // Runs for every click that reaches this method, so the success page never stays in the
        // back stack after the user picks either button.
        finish();
    }
}
