/*
 * Shows the details of one return order identified by the id extra. onCreate reads the goods list
 * and id from the Intent and builds the views and list adapter. initData then shows a progress
 * dialog and requests backOrderDetail with this activity as the callback. A response with status 0
 * and tag 0 replaces orderBean and fills in the order number, merchant, delivery mode, booked time
 * and refund amount. A failure dismisses the dialog and shows the error.
 */
package com.bm.zlzq.my.refundapplication;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.zlzq.BaseActivity;
import com.bm.zlzq.Http.APICallback;
import com.bm.zlzq.Http.APIResponse;
import com.bm.zlzq.Http.WebServiceAPI;
import com.bm.zlzq.R;
import com.bm.zlzq.bean.MyOrderBean;
import com.bm.zlzq.bean.OrderBean;
import com.bm.zlzq.bean.ShopCarBean;
import com.bm.zlzq.my.myorder.MyGoodsAdapter;
import com.bm.zlzq.utils.ProgressUtils;
import com.bm.zlzq.view.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

public class ReturnOrderDetailActivity extends BaseActivity implements APICallback.OnResposeListener {

    private TextView tv_order_number, tv_name, tv_address, tv_way, tv_timer, tv_actual_price;// 信息
    private NoScrollListView nslv_goods;
    private MyGoodsAdapter adapter;
    private int pos;
    private OrderBean orderBean = new OrderBean();
    private List<MyOrderBean> list = new ArrayList<>();
    private String id;
    private List<ShopCarBean> lists = new ArrayList<ShopCarBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_back_order_detail);
        // This is an unchecked cast of the serialized list extra, so it must hold ShopCarBean
        // items; it is the data the goods list below displays.
        lists = (List<ShopCarBean>) getIntent().getSerializableExtra("list");

        id = getIntent().getStringExtra("id");
        initView();
        // The response handler writes into the TextViews that initView looks up, so the views are
        // found before the request is sent.
        initData();
        initTitle("退租订单详情");
    }

    private void initData() {
        ProgressUtils.showProgressDialog("", this);
        WebServiceAPI.getInstance().backOrderDetail(id, this, this);
    }

    private void initView() {
        tv_order_number = (TextView) findViewById(R.id.tv_order_number);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_way = (TextView) findViewById(R.id.tv_way);
        tv_timer = (TextView) findViewById(R.id.tv_timer);
        tv_actual_price = (TextView) findViewById(R.id.tv_actual_price);
        nslv_goods = (NoScrollListView) findViewById(R.id.nslv_goods);
        // The order number and status passed here come from the OrderBean created at field
        // initialisation, since the detail has not been fetched yet.
        adapter = new MyGoodsAdapter(ReturnOrderDetailActivity.this, lists, id, orderBean.ordernum, orderBean.status,2);
        nslv_goods.setAdapter(adapter);
    }

    @Override
    public void OnSuccessData(APIResponse apiResponse, Integer tag) {
        // Only a response with status "0" and a data body is handled, and of those only tag 0.
        if (apiResponse.status.equals("0") && apiResponse.data != null) {
            switch (tag) {
                case 0:
                    // The dialog is dismissed here on success and in OnFailureData on a failure.
                    ProgressUtils.cancleProgressDialog();
                    //请求数据
                    orderBean = apiResponse.data.buyOrderInfo;
                    tv_order_number.setText("退租编号:"+orderBean.ordernum);
                    // An empty or null merchant name shows a placeholder text instead of a blank.
                    if (TextUtils.isEmpty(orderBean.merchantName)) {
                        tv_name.setText("暂无商店名信息");
                    } else {
                        tv_name.setText(orderBean.merchantName);
                    }
                    tv_address.setText(orderBean.merchantAddress);

                    // deliverMode "0" shows courier, "1" shows self pickup and "2" shows a
                    // technician visit. Any other value leaves tv_way with its layout text.
                    if (orderBean.deliverMode.equals("0")) {
                        tv_way.setText("快递");
                    }
                    if (orderBean.deliverMode.equals("1")) {
                        tv_way.setText("自提");
                    }
                    if (orderBean.deliverMode.equals("2")) {
                        tv_way.setText("师傅上门");
                    }

                    tv_timer.setText(orderBean.bespeakTime);
                    tv_actual_price.setText(orderBean.backMoney);
                    break;
            }
        }
    }

    @Override
    public void OnFailureData(String error, Integer tag) {
        // Dismisses the dialog shown in initData and shows the error text briefly.
        ProgressUtils.cancleProgressDialog();
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void OnErrorData(String code, Integer tag) {

    }
}
