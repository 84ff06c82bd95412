/*
 * Lets the user buy a VIP card: price, duration and card id come from the launching intent, the
 * view shows them with the user's nickname, and API responses, told apart by request code, drive
 * the purchase. Code 5 checks an invite code, lowers the price and builds the order number; code 6
 * takes a new vip code; code 7 stores the code and, in pay mode 2, starts a WeChat payment. The
 * fields money, ordernum and vip_code are shared by these responses, so their values depend on
 * which responses have already arrived.
 */
package com.bm.zlzq.qu;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.zlzq.BaseActivity;
import com.bm.zlzq.Http.APICallback;
import com.bm.zlzq.Http.APIResponse;
import com.bm.zlzq.R;
import com.bm.zlzq.constant.UserInfoConstant;
import com.bm.zlzq.newversion.callback.IPayCallBack;
import com.bm.zlzq.shopcar.FinishOrderActivity;
import com.bm.zlzq.utils.NewToast;
import com.bm.zlzq.wxapi.WeiXinPay;

import java.text.SimpleDateFormat;
import java.util.Date;

public class VipBuyActivity extends BaseActivity implements APICallback.OnResposeListener, IPayCallBack {
    private TextView tv_duration;
    private TextView tv_jianmian;
    private TextView tv_nickname;
    private ImageView iv_back;
    private String duration;
    private String ordernum;
    private String money;
    /**
     * Compared with 1 and 2 in the code 5 and 7 handling; any other value, such as the default 0,
     * makes code 5 ask for a pay method.
     */
    private int payMode;
    private String vip_code;
    private String invite_code;
    private String vipcard_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_buy);
        setTitle("购买会员卡");
        initData();
        initView();
        addClickListener();

    }

    private void initData() {
        duration = getIntent().getStringExtra("vip_duration");
        vipcard_id = getIntent().getStringExtra("vip_id");
        money = getIntent().getStringExtra("vip_money");
        // The intent price gets 200 added and is kept as a string, so "300" becomes "500.0"; a
        // missing or non-numeric extra throws here.
        money = (Double.parseDouble(money) + 200) + "";

    }

    private void initView() {
        tv_duration = (TextView) findViewById(R.id.tv_duration);
        tv_nickname = (TextView) findViewById(R.id.tv_nickname);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_nickname.setText(UserInfoConstant.getUserNickName());
        tv_jianmian = (TextView) findViewById(R.id.tv_jianmian);
        // Card id "1" keeps the layout's default text; any other id shows the cashback amount.
        if (!"1".equals(vipcard_id)) {
            tv_jianmian.setText("，并返现" + UserInfoConstant.getCashBack() + "元");
        }
        tv_duration.setText(duration + "个月");

    }

    private void addClickListener() {
        iv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

        }
    }

    @Override
    public void OnFailureData(String message, Integer what) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void OnSuccessData(APIResponse response, Integer what) {
        // A status other than "0" or missing data ends here with a toast and a jump to
        // FinishOrderActivity, whatever the request code.
        if (!response.status.equals("0")||response.data==null){
            Toast.makeText(this,"会员激活失败，请联系客服",Toast.LENGTH_SHORT).show();
            gotoOtherActivity(FinishOrderActivity.class);
            return;
        }
        switch (what) {
            case 5:
                //此请求用来判断输入的邀请码的使用情况,确定用户的应付款,如果正确输入了邀请码，则应补差价10
                if (response.data.exist.equals("true")) {
                    // A valid invite code takes 10 off, so "500.0" becomes "490.0"; each further
                    // code 5 response takes another 10.
                    money = (Double.parseDouble(money) - 10) + "";
                    if (payMode == 1) {
                            // The order number is the local time as fourteen digits followed by
                            // the card id, so card "3" gives a 15-character number; both pay modes
                            // build it the same way.
                            ordernum = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date().getTime()) + vipcard_id;
                    } else if (payMode == 2) {
                            ordernum = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date().getTime()) + vipcard_id;
                    } else {
                        NewToast.show(this, "请选择支付方式", Toast.LENGTH_LONG);
                    }
                } else {
                    //不存在直接提示
                    NewToast.show(this, "您使用推荐码无效", Toast.LENGTH_LONG);
                }
                break;
            case 6:
                //获取到一个新的激活码后，进行下一步操作
                vip_code = response.data.vip.code;
                // Only pay mode 2 stores the code now; other modes keep it only in vip_code.
                if (payMode == 2) {
                    UserInfoConstant.putStringValue("vip_code_unactivated", vip_code);
                }
                break;
            case 7:
                //进行支付,得到订单信息后订单号等信息存入,以便用于激活
                UserInfoConstant.putStringValue("vip_code_unactivated", vip_code);
                vip_code = response.data.vip.code;
                if (payMode == 2) {
                    UserInfoConstant.putStringValue("vip_code_unactivated", vip_code);
                    new WeiXinPay(VipBuyActivity.this, ordernum, money, "1").sendWXPayReq();
                }

                break;
        }

    }

    @Override
    public void OnErrorData(String message, Integer what) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void payResult(int code, String msg) {

    }
}
