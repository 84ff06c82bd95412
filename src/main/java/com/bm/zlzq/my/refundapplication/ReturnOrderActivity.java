/*
 * Shows the courier details entered for a rental return. onCreate opens ChooseExpressActivity at
 * once with an empty ExpressBean. onActivityResult reads the filled bean back under the same
 * "orderNum" key and shows the company, sender and waybill number on three lines.
 */
package com.bm.zlzq.my.refundapplication;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.bm.zlzq.BaseActivity;
import com.bm.zlzq.R;
import com.bm.zlzq.newversion.bean.ExpressBean;
import com.bm.zlzq.newversion.ui.activity.ChooseExpressActivity;

/**
 * 退租快递信息（旧版）：在 ChooseExpressActivity 填写快递公司、寄件人和运单号（way "0" 快递），返回后显示
 */
public class ReturnOrderActivity extends BaseActivity {
    private TextView mExpressTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_return_order);
        initTitle("退租快递信息");
        mExpressTv = (TextView) findViewById(R.id.return_order_express_tv);
        // 4097 is only this screen's request code; onActivityResult does not check it, so any OK
        // result that carries "orderNum" is displayed.
        startActivityForResult(new Intent(this, ChooseExpressActivity.class).putExtra("orderNum", new ExpressBean()), 4097);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If the user cancels or no data comes back, the text view stays empty and the screen
        // stays open.
        if (resultCode == RESULT_OK && data != null) {
            ExpressBean b = (ExpressBean) data.getSerializableExtra("orderNum");
            mExpressTv.setText(b.company + "\n" + b.consigner + "\n" + b.orderNumber);
        }
    }
}
