package com.bm.zlzq.cart;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.bm.zlzq.R;
import com.bm.zlzq.TestServer;
import com.bm.zlzq.backend.Store;
import com.bm.zlzq.newversion.ui.activity.BaskInASingleActivity2;
import com.bm.zlzq.newversion.ui.activity.LogisticsQueryActivity;
import com.bm.zlzq.newversion.ui.activity.MyOrderDetailsActivity;
import com.bm.zlzq.newversion.ui.activity.MyOrderActivity;
import com.bm.zlzq.used.used.bean.ImageFolderBean;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MyOrderTest {

    private static RecyclerView orders(String type, int rows) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity.class).putExtra("order_type", type);
        MyOrderActivity a = Robolectric.buildActivity(MyOrderActivity.class, i).setup().get();
        RecyclerView rv = a.findViewById(R.id.my_order_recyclerview);
        TestServer.await(() -> rv.getAdapter().getItemCount() == rows, 5000);
        Cart.layout(rv);
        return rv;
    }

    /** Orders by state: cancel the unpaid one; confirm receipt of the shipped one, then review it with a photo; its logistics. */
    @Test
    public void cancelConfirmReviewAndLogistics() throws Exception {
        String uid = Cart.user(false);
        JsonObject unpaid = Cart.order(uid, "0", "9301");
        JsonObject shipped = Cart.order(uid, "2", "9302");
        shipped.addProperty("company", "SF");
        shipped.addProperty("waybillnum", "SF0000000001");

        // one order: head, line, foot
        orders("0", 3).findViewWithTag("取消订单").performClick();
        Cart.confirm();
        TestServer.await(() -> "5".equals(Store.str(unpaid, "status")), 5000);

        RecyclerView rv = orders("2", 3);
        rv.findViewWithTag("查看物流").performClick();
        Intent li = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LogisticsQueryActivity.class.getName(), li.getComponent().getClassName());
        RecyclerView track = Robolectric.buildActivity(LogisticsQueryActivity.class, li).setup().get().findViewById(R.id.logistics_query_recyclerview);
        TestServer.await(() -> track.getAdapter().getItemCount() == 3, 5000);

        rv.findViewWithTag("确认收货").performClick();
        Cart.confirm();
        TestServer.await(() -> "3".equals(Store.str(shipped, "status")), 5000);
        Cart.confirm(); // "去晒单"
        Intent bi = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BaskInASingleActivity2.class.getName(), bi.getComponent().getClassName());

        BaskInASingleActivity2 b = Robolectric.buildActivity(BaskInASingleActivity2.class, bi).setup().get();
        File photo = File.createTempFile("review", ".jpg");
        try (FileOutputStream o = new FileOutputStream(photo)) {
            o.write(new byte[]{1, 2, 3});
        }
        ImageFolderBean img = new ImageFolderBean();
        img.path = img.thumbnailsPath = photo.getAbsolutePath();
        ArrayList<ImageFolderBean> list = new ArrayList<>();
        list.add(img);
        Method m = BaskInASingleActivity2.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        m.setAccessible(true);
        m.invoke(b, 4101, Activity.RESULT_OK, new Intent().putExtra("list", list));
        ((EditText) b.findViewById(R.id.evaluate)).setText("孩子很喜欢");
        b.findViewById(R.id.publish_order).performClick();
        TestServer.await(() -> !TestServer.store().where("comments", "order_id", Store.str(shipped, "id")).isEmpty(), 5000);
        JsonObject c = TestServer.store().find("comments", "order_id", Store.str(shipped, "id"));
        assertEquals("孩子很喜欢", Store.str(c, "content"));
        assertEquals(1, c.getAsJsonArray("images").size());
    }

    /** A paid order is refunded (退款中), a cancelled one deleted; a row opens the order's details. */
    @Test
    public void refundDeleteAndDetails() {
        String uid = Cart.user(false);
        JsonObject paid = Cart.order(uid, "1", "9303");
        Cart.order(uid, "5", "9304");
        orders("1", 3).findViewWithTag("退款").performClick();
        Cart.confirm();
        TestServer.await(() -> "8".equals(Store.str(paid, "status")), 5000);

        RecyclerView rv = orders("", 6);
        rv.findViewWithTag("删除订单").performClick();
        Cart.confirm();
        TestServer.await(() -> TestServer.store().where("orders", "user_id", uid).size() == 1, 5000);

        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent di = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MyOrderDetailsActivity.class.getName(), di.getComponent().getClassName());
        MyOrderDetailsActivity d = Robolectric.buildActivity(MyOrderDetailsActivity.class, di).setup().get();
        assertEquals("订单号：" + Store.str(paid, "ordernum"), ((TextView) d.findViewById(R.id.my_order_details_ordernum)).getText().toString());
    }
}
