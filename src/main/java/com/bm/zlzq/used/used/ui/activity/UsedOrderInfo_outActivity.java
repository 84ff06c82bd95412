/*
 * Shows the details of one second-hand goods order. onCreate reads the order id, user id, avatar,
 * exchange id and evaluation count from the launching intent and draws the header background from
 * the passed image URL. It then requests the order through WebServiceAPI.order_info, with this
 * activity as the callback. OnSuccessData, for tag 0, fills in the buyer and address, the status
 * image, and either the plain-sale block or the exchange block depending on the order type,
 * followed by the order number, time and first thumbnail. The chat button reads mUserId, mToAvatar
 * and mToNickName, so it does nothing until a response has stored a nickname. Clicking the
 * exchange block opens the exchanged goods' details.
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
import com.bm.zlzq.newversion.util.StringUtils;
import com.hyphenate.easeui.glideutil.GlideUtil;
import com.bm.zlzq.used.used.bean.GoodsEntity;
import com.bm.zlzq.used.used.utils.AppUtils;
import com.bm.zlzq.utils.AddressUtil;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * @description: 订单详情
 */
public class UsedOrderInfo_outActivity extends BaseActivity implements APICallback.OnResposeListener {
    private TextView mBuyerTv;
    private TextView mBuyerAddressTv;
    private TextView mPhoneTv;
    private TextView mSellerTv;
    private TextView mOrderNumTv;
    private TextView mCityTv;
    private TextView mTimeTv;
    private TextView mGoodsNameTv;
    private TextView mGoodsNameChangeTv;
    private TextView mPriceTv;
    private TextView mTotalPrice;
    private TextView mExpenses;
    private TextView mGoodsPriceChangeTv;
    private ImageView mGoodsPicIv;
    private ImageView mGoodPicChangeIv;
    private LinearLayout mGoodsChangeLl;
    private TextView mGoodsExpenseChangeTv;
    private TextView mUserName;
    private ImageView mUserHeadIv;
    private ImageView mOrderInfoProgress;
    private RelativeLayout mGoodsInfoRl;
    private TextView mConnect; // 联系用户
    /**
     * Extra "id". The contact button and the exchange-goods link both pass it on. The code
     * contact button treats null the same as "".
     */
    private String mUserId;
    private String mFirstUrl;
    private Context mContext;
    /**
     * Chat partner avatar. onCreate overwrites the initial "" with the "head" extra, which is null
     * when that extra is absent; the chat button treats null and "" alike and stays inactive.
     */
    private String mToAvatar = "";
    private String mToNickName = "";
    /**
     * Order id from the "orderId" extra; it is the only argument initData sends to order_info.
     */
    private String mOrderId = "";
    /**
     * Id of the goods offered in exchange; onClick compares it with "" before opening
     * UsedDetailsActivity2.
     */
    private String mExchangeId = "";
    /**
     * Count from the "eva_count" extra; it is parsed as an integer only when the order status is
     * "3" or "10".
     */
    private String mEvaluateCount = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_used_order_info_out);

        mContext = this;

        mUserId = getIntent().getStringExtra("id");
        mOrderId = getIntent().getStringExtra("orderId");
        mFirstUrl = getIntent().getStringExtra("firstUrl");
        mToAvatar = getIntent().getStringExtra("head");
        mExchangeId = getIntent().getStringExtra("exchange_id");
        mEvaluateCount = getIntent().getStringExtra("eva_count");

        initTitle("订单详情");
        initView();
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Results arrive in OnSuccessData, which reacts only to tag 0; failures and errors go to
        // empty handlers, so the screen keeps its layout defaults.
        WebServiceAPI.getInstance().order_info(mOrderId, this, this);
    }

    /**
     * 初始化视图
     */
    private void initView() {
        mConnect = (TextView) findViewById(R.id.connect);
        mConnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three values must be non-empty. mToNickName is set only at the end of
                // OnSuccessData, so clicks made before the order loads are ignored.
                if (!TextUtils.isEmpty(mUserId) && !TextUtils.isEmpty(mToAvatar) && !TextUtils.isEmpty(mToNickName)) {
                    AppUtils.chatWithNormalUser(mUserId, mToAvatar, mToNickName, mContext);
                }
            }
        });
        mBuyerTv = (TextView) findViewById(R.id.usedOrderInfoOut_tv_buyer);
        mBuyerAddressTv = (TextView) findViewById(R.id.usedOrderInfoOut_tv_buyerAddress);
        mPhoneTv = (TextView) findViewById(R.id.usedOrderInfoOut_tv_phone);
        mGoodsNameTv = (TextView) findViewById(R.id.tv_goods_name);
        mPriceTv = (TextView) findViewById(R.id.tv_price);
        mExpenses = (TextView) findViewById(R.id.tv_expenses);
        mTotalPrice = (TextView) findViewById(R.id.tv_total_price);
        mSellerTv = (TextView) findViewById(R.id.tv_seller);
        mOrderNumTv = (TextView) findViewById(R.id.tv_ordernum);
        mTimeTv = (TextView) findViewById(R.id.tv_time);
        mGoodsPicIv = (ImageView) findViewById(R.id.iv_goods_pic);
        mGoodsInfoRl = (RelativeLayout) findViewById(R.id.rl_goos_info);
        mGoodsChangeLl = (LinearLayout) findViewById(R.id.ll_goods_change);
        // The activity itself is the listener; its onClick switches on R.id.ll_goods_change.
        mGoodsChangeLl.setOnClickListener(this);
        mOrderInfoProgress = (ImageView) findViewById(R.id.usedOrderInfoOut_iv_status);
        mUserHeadIv = (ImageView) findViewById(R.id.usedOrderInfoOut_iv_userHead);
        mGoodPicChangeIv = (ImageView) findViewById(R.id.iv_goods_pic_change);
        mUserName = (TextView) findViewById(R.id.used_user_name);
        mCityTv = (TextView) findViewById(R.id.userOrderInfoOut_tv_city);
        mGoodsNameChangeTv = (TextView) findViewById(R.id.tv_goods_name_change);
        mGoodsPriceChangeTv = (TextView) findViewById(R.id.tv_goods_price_change);
        mGoodsExpenseChangeTv = (TextView) findViewById(R.id.tv_goods_expenses_change);
        // The header background comes from the "firstUrl" extra, not from the order response.
        GlideUtil.displayNormalImage(mContext, mFirstUrl, (ImageView) findViewById(R.id.usedOrderInfoOut_iv_bg));
    }

    @Override
    public void OnSuccessData(APIResponse apiResponse, Integer tag) {
        switch (tag) {
            /*详情*/
            case 0:
                GoodsEntity goodsEntity = new GoodsEntity();
                goodsEntity.user_id = apiResponse.data.user_id;
                goodsEntity.head = apiResponse.data.target_commodity.head;

                // 买家信息
                mBuyerTv.setText(apiResponse.data.addressinfo.consignee);

                // AddressUtil turns the numeric province, city and area ids into names; city and
                // area lookups also need the parent ids.
                String province = AddressUtil.getInstance(this).getProvinceName(apiResponse.data.addressinfo.provincesId);
                String city = AddressUtil.getInstance(this).getCityName(apiResponse.data.addressinfo.provincesId, apiResponse.data.addressinfo.citysId);
                String area = AddressUtil.getInstance(this).getAreaName(apiResponse.data.addressinfo.provincesId, apiResponse.data.addressinfo.citysId, apiResponse.data.addressinfo.areasId);

                // The names are joined without separators: province "A", city "B" and area "C"
                // give "ABC". If the joined text is empty, the view keeps its layout text.
                if (!TextUtils.isEmpty(province + city + area)) {
                    mBuyerAddressTv.setText(province + city + area);
                }

                mPhoneTv.setText(apiResponse.data.addressinfo.mobile);

                mGoodsNameTv.setText(apiResponse.data.target_commodity.title);
                // 状态
                switch (apiResponse.data.status) {
                    case "0":
                        mOrderInfoProgress.setImageResource(R.mipmap.daitongyi2);
                        break;
                    case "1":
                        mOrderInfoProgress.setImageResource(R.mipmap.daifahuo);
                        break;
                    case "2":
                        mOrderInfoProgress.setImageResource(R.mipmap.daishouhuo);
                        break;
                    case "3":
                    case "10":
                        mOrderInfoProgress.setImageResource(R.mipmap.yishouhuo);
                        // For example, eva_count "2" parses to 2, which is above 0, so the
                        // received image is replaced by the evaluated one.
                        if (Integer.parseInt(mEvaluateCount) > 0) {
                            mOrderInfoProgress.setImageResource(R.mipmap.pingjia);
                        }
                        break;
                    case "12":
                        mOrderInfoProgress.setImageResource(R.mipmap.daijiaobaozhengjin2);
                        break;
                    case "11":
                        mOrderInfoProgress.setImageResource(R.mipmap.daijiaobaozhengjin2);
                        break;
                }

                // Type "0" is a plain sale showing the target goods' prices. Type "1" is an
                // exchange showing the other party's goods. Any other type leaves both blocks'
                // visibility unchanged.
                if ("0".equals(apiResponse.data.type)) {
                    mGoodsInfoRl.setVisibility(View.VISIBLE);
                    mGoodsChangeLl.setVisibility(View.GONE);
                    mPriceTv.setText("¥" + apiResponse.data.target_commodity.new_price);
                    mExpenses.setText("¥" + apiResponse.data.target_commodity.expenses);
                    // The total comes from the order's own price, not from new_price plus
                    // expenses.
                    mTotalPrice.setText("¥" + apiResponse.data.price);
                } else if ("1".equals(apiResponse.data.type)) {
                    mGoodsInfoRl.setVisibility(View.GONE);
                    mGoodsChangeLl.setVisibility(View.VISIBLE);
                    // Shows the avatar of the exchange goods' owner, after StringUtils.getPhotoUrl
                    // turns the stored head value into a loadable URL.
                    Glide.with(mContext)
                            .load(StringUtils.getPhotoUrl(apiResponse.data.exchange_commodity.head))
                            .into(mUserHeadIv);
                    mUserName.setText(apiResponse.data.exchange_commodity.nickname);
                    mCityTv.setText(apiResponse.data.exchange_commodity.city);
                    // 换货图
                    Gson gson = new Gson();
                    // imgThu holds a JSON array of image strings. Only the first element is shown,
                    // and it is passed to GlideUtil without getPhotoUrl.
                    ArrayList<String> changePics = gson.fromJson(apiResponse.data.exchange_commodity.imgThu, new TypeToken<List<String>>() { }.getType());
                    if (changePics != null && changePics.size() != 0) {
                        GlideUtil.displayNormalImage(mContext, changePics.get(0), mGoodPicChangeIv);
                    }
                    mGoodsNameChangeTv.setText(apiResponse.data.exchange_commodity.title);
                    // In an exchange, the order's price is labelled as a deposit rather than a
                    // total.
                    mGoodsPriceChangeTv.setText("保证金：¥" + apiResponse.data.price);
                    mGoodsExpenseChangeTv.setText("邮费：¥" + apiResponse.data.exchange_commodity.expenses);
                }

                // The buyer's nickname fills the seller view and later becomes the chat nickname;
                // a null value leaves the view text unchanged.
                String nickName = apiResponse.data.buyer_user.nickname;
                if (nickName != null) {
                    mSellerTv.setText(nickName);
                }
                mOrderNumTv.setText(apiResponse.data.ordernum);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
                // create_time is a string of epoch milliseconds belonging to the target goods, not
                // to the order. Long.parseLong needs it to be all digits.
                Date date = new Date(Long.parseLong(apiResponse.data.target_commodity.create_time));
                // 时间
                mTimeTv.setText(sdf.format(date));

                // 缩略图
                Gson gson = new Gson();
                // The same JSON-array format as the exchange images. Here the first entry goes
                // through StringUtils.getPhotoUrl before Glide loads it.
                ArrayList<String> imgs = gson.fromJson(apiResponse.data.target_commodity.imgThu, new TypeToken<List<String>>() { }.getType());

                if (imgs != null && imgs.size() != 0) {
                    // 更新第一张图
                    Glide.with(mContext)
                            .load(StringUtils.getPhotoUrl(imgs.get(0)))
                            .into(mGoodsPicIv);
                }

                // Set last, so the chat button only turns on after the whole response has been
                // applied. A null nickname here keeps the button inactive.
                mToNickName = nickName;

                break;
        }
    }

    @Override
    public void OnFailureData(String error, Integer tag) {
    }

    @Override
    public void OnErrorData(String code, Integer tag) {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.ll_goods_change: // 商品详情
                // The details screen receives the exchange goods id together with the same user id
                // that the chat button uses.
                if (!mExchangeId.equals("")) {
                    UsedDetailsActivity2.launch(this, mExchangeId, mUserId);
                }
                break;
        }
    }
}
