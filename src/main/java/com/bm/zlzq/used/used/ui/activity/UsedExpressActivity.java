/*
 * Collects a courier company and a waybill number for an order and submits them through
 * WebServiceAPI.deliver. The company arrives either as the result of ExpressListActivity or
 * through the static Constant.WULIUNAME and WULIUCODE values, which onResume consumes. A
 * successful submit returns RESULT_OK to the caller and closes the screen, while failure and error
 * both show the same toast and leave it open for another try.
 */
package com.bm.zlzq.used.used.ui.activity;

import android.widget.Toast;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bm.zlzq.BaseActivity;
import com.bm.zlzq.Http.APICallback;
import com.bm.zlzq.Http.APIResponse;
import com.bm.zlzq.Http.WebServiceAPI;
import com.bm.zlzq.R;
import com.bm.zlzq.constant.Constant;
import com.bm.zlzq.my.refundapplication.ExpressListActivity;
import com.bm.zlzq.utils.NewToast;

public class UsedExpressActivity extends BaseActivity implements APICallback.OnResposeListener {

    private EditText et_number;
    private TextView tv_company, tv_sure;
    /**
     * Request code used only for the ExpressListActivity pick and matched again in
     * onActivityResult.
     */
    private static final int RESULT_EXPRESS = 0x01;
    private String expressCode, id;
    private boolean mIsFromRefund = false;

    /**
     * Starts this screen for a result with request code 12 and marks it as a refund delivery;
     * other launchers that omit the flag get false from onCreate.
     */
    public static void launch(Activity activity, String order_id) {
        Intent intent = new Intent(activity, UsedExpressActivity.class);
        intent.putExtra("id", order_id);
        intent.putExtra("used_refund_deliver", true);
        activity.startActivityForResult(intent, 12);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_used_express);
        id = getIntent().getStringExtra("id");
        mIsFromRefund = getIntent().getBooleanExtra("used_refund_deliver", false);
        initTitle("物流信息");
        initView();
        setListener();

    }

    private void setListener() {
        tv_sure.setOnClickListener(this);
        tv_company.setOnClickListener(this);
    }

    private void initView() {
        et_number = (EditText) findViewById(R.id.et_number);
        tv_company = (TextView) findViewById(R.id.tv_company);
        tv_sure = (TextView) findViewById(R.id.tv_sure);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Applies a company left in the shared Constant fields once and then clears them. Because
        // onActivityResult runs before onResume, a non-empty name here overrides the one just
        // returned by the picker.
        if (!Constant.WULIUNAME.equals("")) {
            tv_company.setText(Constant.WULIUNAME);
            expressCode = Constant.WULIUCODE;
            Constant.WULIUNAME = "";
            Constant.WULIUCODE = "";
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_sure:
                String waybill = et_number.getText().toString().trim();
                // Both a company code and a trimmed, non-empty waybill number are required before
                // anything is sent.
                if (TextUtils.isEmpty(expressCode)) {
                    NewToast.show(this, "请选择物流公司", Toast.LENGTH_SHORT);
                } else if (TextUtils.isEmpty(waybill)) {
                    NewToast.show(this, "请填写物流单号", Toast.LENGTH_SHORT);
                } else {
                    WebServiceAPI.getInstance().deliver(id, expressCode, "0", waybill, this, this, mIsFromRefund, false);
                }
                break;
            case R.id.tv_company:
                Intent intent = new Intent(this, ExpressListActivity.class);
                startActivityForResult(intent, RESULT_EXPRESS);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case RESULT_EXPRESS:
                    tv_company.setText(data.getStringExtra("expressname"));
                    expressCode = data.getStringExtra("expresscode");
                    break;
            }
        }

    }

    @Override
    public void OnFailureData(String error, Integer tag) {
        NewToast.show(this, "物流添加失败", Toast.LENGTH_SHORT);
    }

    @Override
    public void OnSuccessData(APIResponse apiResponse, Integer tag) {
        NewToast.show(this, "物流添加成功", Toast.LENGTH_SHORT);
        // RESULT_OK lets the activity that launched this screen for a result know the logistics
        // were saved.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void OnErrorData(String code, Integer tag) {
        NewToast.show(this, "物流添加失败", Toast.LENGTH_SHORT);
    }
}
