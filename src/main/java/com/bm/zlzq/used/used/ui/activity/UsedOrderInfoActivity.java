/*
 * Displays the details of one order. It reads ids from intent extras, requests order_info for
 * mOrderId, and fills the views when OnSuccessData is called with tag 0. The order's status string
 * picks a progress image, and its type decides which price fields are filled. The commodity create
 * time is formatted, and the first thumbnail URL is loaded into two image views. The seller avatar
 * and nickname saved from the response enable the contact button, and tapping the order info row
 * opens UsedDetailsActivity2 when a target id was passed in. The failure and error callbacks are
 * empty, so on failure the views keep their layout contents.
 */
package com.bm.zlzq.used.used.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.zlzq.BaseActivity;
import com.bm.zlzq.Http.APICallback;
import com.bm.zlzq.Http.APIResponse;
import com.bm.zlzq.Http.WebServiceAPI;
import com.bm.zlzq.R;
import com.hyphenate.easeui.glideutil.GlideUtil;
import com.bm.zlzq.used.used.bean.GoodsEntity;
import com.bm.zlzq.used.used.utils.AppUtils;
import com.bm.zlzq.utils.AddressUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 点击订单查看详细信息页面
 */
public class UsedOrderInfoActivity extends BaseActivity implements APICallback.OnResposeListener {

    /**
     * Read from the "id" extra; passed as the user id to the chat call and to
     * UsedDetailsActivity2.launch.
     */
    private String mUserId;

    private RelativeLayout mOrderInfoRl;
    private RelativeLayout rl_goos_info;//商品信息
    private TextView       mBuyerTv;    //买家
    private TextView       mSellerTv;   //卖家
    private TextView       mAddressTv;  //收货地址
    private TextView       mBuyerAddressTv;  //买家
    private TextView       mPhoneTv;    //联系电话
    private TextView       mGoodsNameTv;//商品名字
    private TextView       mNewPriceTv; //商品价格
    private TextView       mExpensesTv; //运费
    private TextView       mTotalPriceTv;//总价
    private TextView       mPriceTv; //保证金
    private TextView       mOrderNumTv; //订单号
    private TextView       mTimeTv; //下单时间
    private TextView       mConsigneeTv;
    private ImageView      mGoodPicIv;//商品图片
    private ImageView      mTitleIv;//顶部图片
    /**
     * Read from the "eva_count" extra and parsed as an int only for statuses "3" and "10".
     */
    private String mEvaluateCount;


    private LinearLayout mLayoutConnect;//联系卖家 按钮
    /**
     * getStringExtra returns null when the extra is absent, which replaces the empty default;
     * TextUtils.isEmpty treats null as empty, so the click guard still holds.
     */
    private String       mTargetId = "";//目标id
    private String       mToId     = "";//卖家id
    /**
     * These two stay empty until a successful response fills them, so the contact button does
     * nothing before that.
     */
    private String       mToAvatar = "";//卖家头像
    private String       mToNickName = "";//卖家姓名

    private Context mContext;

    private ImageView mOrderInfoProgressIv;
    private String mFirstUrl;
    private String mOrderId = "";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_used_order_info);
        mContext = this;
        mUserId = getIntent().getStringExtra("id");
        mFirstUrl = getIntent().getStringExtra("firstUrl");
        mOrderId = getIntent().getStringExtra("orderId");
        mTargetId = getIntent().getStringExtra("target_id");
        mEvaluateCount = getIntent().getStringExtra("eva_count");
        initTitle("订单详情");
        initView();
        // initView runs before initData, so the view fields are assigned before the request whose
        // response writes into them is sent.
        initData();
    }

    private void initData() {
        // The activity is passed twice; the reply is handled in OnSuccessData under tag 0.
        WebServiceAPI.getInstance().order_info(mOrderId,this,this);
    }

    private void initView() {


        mPriceTv = findViewById(R.id.tv_text1);
        mOrderInfoProgressIv = findViewById(R.id.usedOrderInfoIn_iv_progress);



        mOrderInfoRl = (RelativeLayout) findViewById(R.id.usedOrderInfoIn_rl_orderInfo);
        mOrderInfoRl.setOnClickListener(this);

        mLayoutConnect = findViewById(R.id.usedOrderInfoIn_ll_Connect);
        mLayoutConnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Chat opens only when the user id and the avatar and nickname saved from the
                // response are all non-empty.
                if (!TextUtils.isEmpty(mUserId) && !TextUtils.isEmpty(mToAvatar) && !TextUtils.isEmpty(mToNickName)) {
                    AppUtils.chatWithNormalUser(mUserId,mToAvatar,mToNickName,mContext);
                }
            }
        });

        //买家卖家
        mBuyerTv = findViewById(R.id.usedOrderInfoIn_tv_Buyer);//买家姓名
        mSellerTv = findViewById(R.id.usedOrderInfoIn_tv_seller);//卖家姓名

        //地址相关       买家          地址             联系电话
        mBuyerAddressTv = findViewById(R.id.usedOrderInfoIn_tv_Address);
        mPhoneTv = findViewById(R.id.usedOrderInfoIn_tv_Phone);//联系电话


        //商品信息相关       名字             价格      运费      总价
        mGoodsNameTv = findViewById(R.id.usedOrderInfoIn_tv_goodsName);//商品名字
        mNewPriceTv = findViewById(R.id.usedOrderInfoIn_tv_price);//二手价格
        mExpensesTv = findViewById(R.id.usedOrderInfoIn_tv_expense);//运费
        mTotalPriceTv = findViewById(R.id.usedOrderInfoIn_tv_totalPrice);//总价


        //订单信息相关
        mOrderNumTv = findViewById(R.id.usedOrderInfoIn_tv_orderNum);//订单号
        mTimeTv = findViewById(R.id.usedOrderInfoIn_tv_time);//下单时间


        //商品图片
        mGoodPicIv = findViewById(R.id.usedOrderInfoIn_iv_goodsPic);
        rl_goos_info = findViewById(R.id.rl_goos_info);

        //顶部图片
        mTitleIv = findViewById(R.id.usedOrderInfoIn_iv_bg);
        // Uses the same view id as mBuyerAddressTv, so both fields refer to one TextView; the
        // joined address is written through this one.
        mAddressTv= findViewById(R.id.usedOrderInfoIn_tv_Address);
        mConsigneeTv= findViewById(R.id.usedOrderInfoIn_tv_Consignee);

    }


    @Override
    public void OnFailureData(String message, Integer tag) {

    }

    @Override
    public void OnSuccessData(APIResponse apiResponse, Integer tag) {
        switch (tag){
            case 0:
                final GoodsEntity entity = new GoodsEntity();
                entity.user_id = apiResponse.data.user_id;
                entity.head = apiResponse.data.target_commodity.head;

                mBuyerTv.setText(apiResponse.data.buyer_user.nickname);
                mConsigneeTv.setText(apiResponse.data.addressinfo.consignee);
                // The names are looked up from the province, city and area ids and later joined
                // with no separator.
                String province = AddressUtil.getInstance(this).getProvinceName(apiResponse.data.addressinfo.provincesId);
                String city = AddressUtil.getInstance(this).getCityName(apiResponse.data.addressinfo.provincesId,apiResponse.data.addressinfo.citysId);
                String area = AddressUtil.getInstance(this).getAreaName(apiResponse.data.addressinfo.provincesId,apiResponse.data.addressinfo.citysId,apiResponse.data.addressinfo.areasId);
                // Maps the order status string to a progress image. Statuses "11" and "12" share
                // one image, and unknown values leave the image unchanged. For "3" and "10", the
                // image becomes pingjia when eva_count is above zero: "2" gives pingjia, "0" keeps
                // yishouhuo. Integer.parseInt throws if the extra is missing or not a number.
                switch (apiResponse.data.status){
                    case "0":
                        mOrderInfoProgressIv.setImageResource(R.mipmap.daitongyi2);
                        break;
                    case "1":
                        mOrderInfoProgressIv.setImageResource(R.mipmap.daifahuo);
                        break;
                    case "2":
                        mOrderInfoProgressIv.setImageResource(R.mipmap.daishouhuo);
                        break;
                    case "3":
                    case "10":
                        mOrderInfoProgressIv.setImageResource(R.mipmap.yishouhuo);
                        if (Integer.parseInt(mEvaluateCount)>0){
                            mOrderInfoProgressIv.setImageResource(R.mipmap.pingjia);
                        }
                        break;
                    case "11":
                        mOrderInfoProgressIv.setImageResource(R.mipmap.daijiaobaozhengjin2);
                        break;
                    case "12":
                        mOrderInfoProgressIv.setImageResource(R.mipmap.daijiaobaozhengjin2);
                        break;
                    default:
                        break;
                }
                // Skipped only when all three names are empty strings; a null name would be joined
                // in as the text "null".
                if (!TextUtils.isEmpty(province+city+area)){
                    mAddressTv.setText(province+city+area);
                }

                // The phone shown is the seller's mobile number, and it is set only when that
                // value is not null.
                if (apiResponse.data.sell_user.mobile != null){
                mPhoneTv.setText(apiResponse.data.sell_user.mobile);
                }

                mGoodsNameTv.setText(apiResponse.data.target_commodity.title);
                // For type "0", the new price and expenses are written but set INVISIBLE, which
                // keeps their space in the layout, and the order price is shown as the total with
                // a ¥ prefix. For type "1", the price goes to mPriceTv with the deposit label. Any
                // other type fills neither field set and leaves rl_goos_info as the layout defines
                // it.
                if ("0".equals(apiResponse.data.type)){
                    rl_goos_info.setVisibility(View.VISIBLE);
                    mNewPriceTv.setText("¥"+apiResponse.data.target_commodity.new_price);
                    mNewPriceTv.setVisibility(View.INVISIBLE);
                    mExpensesTv.setText("¥"+apiResponse.data.target_commodity.expenses);
                    mExpensesTv.setVisibility(View.INVISIBLE);
                    mTotalPriceTv.setText("¥"+apiResponse.data.price);
                }else if ("1".equals(apiResponse.data.type)){
                    rl_goos_info.setVisibility(View.VISIBLE);
                    mPriceTv.setText("保证金："+apiResponse.data.price);
                }

                mSellerTv.setText(apiResponse.data.sell_user.nickname);
                mOrderNumTv.setText(apiResponse.data.ordernum);
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // create_time is parsed as epoch milliseconds and formatted in the device's
                // default time zone; a non-numeric value makes Long.parseLong throw.
                Date date = new Date(Long.parseLong(apiResponse.data.target_commodity.create_time));
                mTimeTv.setText(dateFormat.format(date));
                // imgThu holds a JSON array of image URLs as a string; the first entry is shown
                // both as the goods picture and as the top image, and a null or empty list leaves
                // both images unchanged.
                ArrayList<String> list = new Gson().fromJson(apiResponse.data.target_commodity.imgThu,new TypeToken<List<String>>(){}.getType());
                if (list != null && list.size() != 0) {
                    GlideUtil.displayNormalImage(mContext, list.get(0), mGoodPicIv);
                    GlideUtil.displayNormalImage(mContext, list.get(0), mTitleIv);
                }
                // Saved for the contact button's click check and for the chat call.
                mToAvatar = apiResponse.data.target_commodity.head;
                mToNickName = apiResponse.data.target_commodity.nickname;
        }

    }

    @Override
    public void OnErrorData(String apiError, Integer tag) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.usedOrderInfoIn_rl_orderInfo:
                // Details open only when a non-empty target id came in through the "target_id"
                // extra.
                if (!TextUtils.isEmpty(mTargetId)) {
                    UsedDetailsActivity2.launch(this, mTargetId, mUserId);
                }
                break;
        }
    }
}
