/*
 * Forwards one order item to BaskInASingleActivity2 and then closes, so this screen never shows a
 * layout of its own. onCreate copies the intent extras into a MyOrderNewBean, strips the display
 * labels from the order number, price and count, and sends the bean under "order_details".
 */
package com.bm.zlzq.my.myorder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bm.zlzq.newversion.bean.myorder.MyOrderNewBean;
import com.bm.zlzq.newversion.ui.activity.BaskInASingleActivity2;

/**
 * 晒单评价（旧入口）：把订单商品交给 BaskInASingleActivity2
 */
public class DisplayOrderActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent i = getIntent();
        MyOrderNewBean bean = new MyOrderNewBean();
        bean.bigId = i.getStringExtra("orderid");
        bean.productId = i.getStringExtra("productid");
        // Removes the label, e.g. "订单号:1024" becomes "1024"; replace removes every occurrence of
        // the label, not only a leading one.
        bean.ordernum = i.getStringExtra("ordernumber").replace("订单号:", "");
        bean.productPath = i.getStringExtra("pic");
        bean.productName = i.getStringExtra("name");
        bean.price = String.valueOf(i.getStringExtra("price")).replace("￥", "");
        // For example "x2" becomes "2"; every "x" in the text is removed, just as every "￥" is
        // removed from the price.
        bean.count = i.getStringExtra("count").replace("x", "");
        startActivity(new Intent(this, BaskInASingleActivity2.class).putExtra("order_details", bean));
        // Finishing right after the forward keeps this blank activity off the back stack, so Back
        // from the evaluation screen skips it.
        finish();
    }
}
