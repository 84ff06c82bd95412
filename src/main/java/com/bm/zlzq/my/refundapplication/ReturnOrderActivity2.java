/*
 * Runs the lease-return request screen for a list of order items passed in the launching intent.
 * launch stores the caller as a static completion listener and starts the screen. getAttribute
 * sums the items' rent to decide whether express waybill inputs appear, and onLoad asks for the
 * user's addresses, which OnSuccessData uses to pick a default address and set the Xuzhou flag
 * that gates the return-mode dialog. onClick and onActivityResult update the shared state (mode,
 * address, courier, time tag, reason), and confirmOrder validates it in a fixed order before
 * sending backOrder2. Success under tag 1 notifies the listener with true and closes the screen;
 * errors and failures notify it with false.
 */
package com.bm.zlzq.my.refundapplication;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.zlzq.Http.APIResponse;
import com.bm.zlzq.Http.WebServiceAPI;
import com.bm.zlzq.R;
import com.bm.zlzq.bean.AddressBean;
import com.bm.zlzq.constant.UserInfoConstant;
import com.bm.zlzq.my.address.AddAddressActivity;
import com.bm.zlzq.my.address.MyAddressActivity;
import com.bm.zlzq.newversion.bean.myorder.MyOrderNewBean;
import com.bm.zlzq.newversion.constant.RequestCode;
import com.bm.zlzq.newversion.util.StringUtils;
import com.bm.zlzq.newversion.widget.ExpressView;
import com.bm.zlzq.newversion.widget.NestRadioGroup;
import com.bm.zlzq.newversion.widget.dialog.DeliveryDialog;
import com.bm.zlzq.newversion.widget.timepicker.TimePickerView;
import com.bm.zlzq.newversion.widget.timepicker.util.TimeUtil;
import com.bm.zlzq.used.used.base.BaseActivity2;
import com.bm.zlzq.utils.AddressUtil;
import com.bm.zlzq.utils.NewToast;
import com.bm.zlzq.utils.ProgressUtils;
import com.google.gson.Gson;
import com.hyphenate.easeui.widget.sweetalert.SweetAlertDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReturnOrderActivity2 extends BaseActivity2 implements ExpressView.DeleteListener {

    /**
     * Order items read from the intent extra "list"; they feed the adapter, the rent total and the
     * submitted JSON and id string.
     */
    private List<MyOrderNewBean> mList;

    /**
     * Reason text sent to the server; it is null until a radio button is checked, and confirmOrder
     * rejects submission while it is empty.
     */
    private String mReasonType;
    private TextView mUserName;
    private TextView mUserPhone;
    private TextView mUserAddress;
    private TextView mTimeChoiceTv;
    private LinearLayout mWayBillNumLayout;
    private ArrayList<ExpressView> mViewsList;
    private TextView mCompanyTv;
    private RelativeLayout mOldUserInputExpressLayout;
    private RelativeLayout mChoiceAddressLayout;
    private Context mContext;
    private AddressBean mAddressBean;
    /**
     * Return mode sent as the first backOrder2 argument: "0" is mail back by courier, "1" is bring
     * it back yourself and "2" is pickup at the door. Any mode other than "1" requires a full
     * address.
     */
    private String mDeliverMode = "0";
    private DeliveryDialog mDeliveryDialog;
    private TextView mLeaseTypeTv;
    private static final int RESULT_WAY = 2;
    private static final int RESULT_ADDRESS = 3;
    private RecyclerView mRecyclerView;
    private ReturnOrderAdapter mAdapter;
    /**
     * True when the chosen address text contains "徐州市"; only then does tapping the return-type row
     * open the mode dialog, otherwise the mode stays "0".
     */
    private boolean mIsXuZhouUser;
    /**
     * Comma-joined waybill numbers, rebuilt by confirmOrder only in the old-customer courier case
     * and sent as the waybill argument.
     */
    private String mWayBillNumStr = "";
    private float mTotalRentPrice = 0;// 租赁总金额
    /**
     * Static so the listener set by launch, before this instance exists, can be reached from the
     * instance the system creates; it is shared by every instance.
     */
    private static OnSurrenderOfTenancyCompleteListener mOnSurrenderOfTenancyComplete;

    /**
     * 跳转过来
     */
    public static ReturnOrderActivity2 launch(Context context, ArrayList<MyOrderNewBean> list) {
        Intent intent = new Intent(context, ReturnOrderActivity2.class);
        intent.putExtra("list", list);
        context.startActivity(intent);
        // The context must implement OnSurrenderOfTenancyCompleteListener, or this cast throws
        // ClassCastException after startActivity has already been called.
        mOnSurrenderOfTenancyComplete = (OnSurrenderOfTenancyCompleteListener) context;
        return new ReturnOrderActivity2();
    }

    @Override
    protected void beforeSetContentView() {

    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.activity_return_order2;
    }

    @Override
    protected void setWithSavedInstanceState(Bundle savedInstanceState) {

    }

    @Override
    protected void setContextS() {
        mContext = this;
    }

    @Override
    protected boolean needLoadingView() {
        return true;
    }

    @Override
    protected void initAllViews() {
        initTitle2("退租申请", 0);
        // 退租方式
        mLeaseTypeTv = (TextView) findByID(R.id.activity_return_order_return_choiced_type);
        mRecyclerView = (RecyclerView) findByID(R.id.activity_return_order_recyclerview);
        // 预约时间
        mTimeChoiceTv = (TextView) findByID(R.id.activity_return_order_choiced_appointment_time);
        // An empty tag, rather than null, lets confirmOrder call getTag().toString() safely and
        // read "no time chosen" as an empty string.
        mTimeChoiceTv.setTag("");
        // 退租人姓名
        mUserName = (TextView) findByID(R.id.activity_return_order_user_name);
        // 退租人电话
        mUserPhone = (TextView) findByID(R.id.activity_return_order_user_phone);
        // 退租人地址
        mUserAddress = (TextView) findByID(R.id.activity_return_order_user_address);

        // 快递信息所在的layout
        mWayBillNumLayout = (LinearLayout) findByID(R.id.return_order_waybillnum_layout);

        // 输入快递信息的地方
        mOldUserInputExpressLayout = (RelativeLayout) findByID(R.id.return_order_old_user);
        mChoiceAddressLayout = (RelativeLayout) findByID(R.id.activity_return_order_address_layout);
    }

    @Override
    public void onLoad() {
        // The address list that comes back is handled in OnSuccessData under tag 10.
        super.onLoad();
        //默认地址
        WebServiceAPI.getInstance().address(this, this, true);
    }

    @Override
    protected void initViewsListener() {
        findByID(R.id.activity_return_order_return_type).setOnClickListener(this);
        mChoiceAddressLayout.setOnClickListener(this);
        findByID(R.id.activity_return_order_appointment_time).setOnClickListener(this);

        findByID(R.id.activity_return_order_publish).setOnClickListener(this);
        NestRadioGroup radioGroup = (NestRadioGroup) findByID(R.id.activity_return_order_group);
        // Maps each radio button to the Chinese reason string that is sent as-is; ids with no case
        // leave the previous reason in place.
        radioGroup.setOnCheckedChangeListener(new NestRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(NestRadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.activity_return_order_group_buy:
                        mReasonType = "直接购买";
                        break;
                    case R.id.activity_return_order_group_expire:
                        mReasonType = "到期";
                        break;
                    case R.id.activity_return_order_group_change_products:
                        mReasonType = "更换产品";
                        break;
                    case R.id.activity_return_order_group_other:
                        mReasonType = "其他";
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    protected void getAttribute(Intent intent) {
        // Reads the list from getIntent() with an unchecked cast; a missing extra makes the size()
        // call below throw.
        mList = (List<MyOrderNewBean>) getIntent().getSerializableExtra("list");

        final int size = mList.size();
        for(int i = 0; i < size; i++) {
            // Each price must parse as a float, or parsing throws; for example, prices "0" and
            // "0.00" total 0, which selects the old-customer branch.
            mTotalRentPrice += Float.parseFloat(mList.get(i).price);
        }
        // 如果租赁价格为0，说明老客户
        if((UserInfoConstant.getUserBenefit() == 2) && (mTotalRentPrice == 0)) {

            // mViewsList and mCompanyTv are created only in this branch and stay null otherwise,
            // which is why later code checks mCompanyTv for null.
            mViewsList = new ArrayList<>();
            findByID(R.id.return_order_add_waybillnum_btn).setOnClickListener(this);
            findByID(R.id.return_order_company_tv).setOnClickListener(this);
            mCompanyTv = (TextView) findByID(R.id.activity_return_order_return_company);
            mCompanyTv.setTag("");
            mOldUserInputExpressLayout.setVisibility(View.VISIBLE);
            ExpressView view = new ExpressView(this);
            // The first waybill row always takes position 0; rows added later use index-plus-one
            // numbering, matching the renumbering in delete.
            view.setPosition(0);
            view.setDeleteListener(this);
            mWayBillNumLayout.addView(view);
            mViewsList.add(view);
        } else {
            mOldUserInputExpressLayout.setVisibility(View.GONE);
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mAdapter = new ReturnOrderAdapter(mList);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent;
        switch(v.getId()) {
            case R.id.activity_return_order_address_layout:
                intent = new Intent(this, MyAddressActivity.class);
                intent.putExtra("flag", 1);
                startActivityForResult(intent, RESULT_ADDRESS);
                break;
            case R.id.activity_return_order_return_type:
                // The dialog is built once and reused; it gets this activity as its listener, and
                // its three choices are handled below under expressage, send_back_by_yourself and
                // other_come_and_get.
                if(mIsXuZhouUser) {
                    if(mDeliveryDialog == null) {
                        mDeliveryDialog = new DeliveryDialog(mContext, R.style.Used_Change_Only, this);
                        mDeliveryDialog.setCanceledOnTouchOutside(true);
                    }
                    mDeliveryDialog.show();
                    mDeliveryDialog.setNames("快递寄回", "上门送回", "师傅上门");
                }
                break;
            case R.id.return_order_company_tv:
                intent = new Intent(this, ExpressListActivity.class);
                // 4098 is the request code that onActivityResult matches to set the chosen courier
                // company.
                startActivityForResult(intent, 4098);
                break;
            case R.id.return_order_add_waybillnum_btn:
                // A new row may be added only once the last row holds a non-blank number.
                if(StringUtils.isEmptyString(mViewsList.get(mViewsList.size() - 1).getContent().trim())) {
                    Toast.makeText(this, "请输入订单号", Toast.LENGTH_SHORT).show();
                    return;
                }
                ExpressView view = new ExpressView(this);
                view.setDeleteListener(this);
                // 设置所在位置
                view.setPosition(mViewsList.size() + 1);
                // 将新添加的快递单子添加到集合当中
                mViewsList.add(view);
                mWayBillNumLayout.addView(view);
                break;
            case R.id.activity_return_order_appointment_time:
                initTimePicker();
                break;
            case R.id.activity_return_order_publish:
                confirmOrder();
                break;
            case R.id.expressage:
                // Switching mode clears the chosen time, because courier mode stores an hour slot
                // and the other modes store a bare date.
                mTimeChoiceTv.setTag("");
                mTimeChoiceTv.setText("");
                mLeaseTypeTv.setText("快递寄回");
                mDeliverMode = "0";
                mDeliveryDialog.dismiss();
                // The waybill inputs come back only for old customers, which is the same condition
                // that created them in getAttribute.
                if((UserInfoConstant.getUserBenefit() == 2) && (mTotalRentPrice == 0)) {
                    mOldUserInputExpressLayout.setVisibility(View.VISIBLE);
                }
                mChoiceAddressLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.send_back_by_yourself:
                mTimeChoiceTv.setTag("");
                mTimeChoiceTv.setText("");
                //上门送回
                mDeliverMode = "1";
                mDeliveryDialog.dismiss();
                mLeaseTypeTv.setText("上门送回");
                mOldUserInputExpressLayout.setVisibility(View.GONE);
                if(mCompanyTv != null) {
                    mCompanyTv.setTag("");
                    mCompanyTv.setText("");
                }
                mChoiceAddressLayout.setVisibility(View.GONE);
                break;

            case R.id.other_come_and_get:
                mTimeChoiceTv.setTag("");
                mTimeChoiceTv.setText("");
                mLeaseTypeTv.setText("师傅上门");
                mDeliveryDialog.dismiss();
                // Pickup at the door hides the courier inputs but still needs an address, so the
                // address row is shown again.
                mDeliverMode = "2";
                mOldUserInputExpressLayout.setVisibility(View.GONE);
                if(mCompanyTv != null) {
                    mCompanyTv.setTag("");
                    mCompanyTv.setText("");
                }
                mChoiceAddressLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK) {
            switch(requestCode) {
                case 4098:// 选择的快递公司
                    // 显示快递公司
                    mCompanyTv.setText(data.getStringExtra("expressname"));
                    mCompanyTv.setTag(mCompanyTv.getText().toString());
                    break;
                case RESULT_ADDRESS:
                    mAddressBean = (AddressBean) data.getSerializableExtra("address");
                    // Builds the full address from region names looked up by id, then street, then
                    // detail; the Xuzhou flag is recomputed from that text.
                    String addr = AddressUtil.getInstance(this).getCityNameById(mAddressBean.provincesId, mAddressBean.citysId, mAddressBean.areasId, false);
                    mAddressBean.addressAll = addr + mAddressBean.street + mAddressBean.address;
                    mUserName.setText("退租人姓名：" + mAddressBean.consignee);
                    mUserPhone.setText(mAddressBean.mobile);
                    mUserAddress.setText(mAddressBean.addressAll);
                    if(mAddressBean.addressAll.contains("徐州市")) {
                        mIsXuZhouUser = true;
                    } else {
                        mIsXuZhouUser = false;
                    }
                    break;
                // Result of the add-address flow offered in OnSuccessData when no address exists;
                // data is null-checked before use.
                case RequestCode.ADD_ADDRESS:
                    if(data != null) {
                        mAddressBean = (AddressBean) data.getSerializableExtra("address");
                        String addr1 = AddressUtil.getInstance(this).getCityNameById(mAddressBean.provincesId, mAddressBean.citysId, mAddressBean.areasId, false);
                        mAddressBean.addressAll = addr1 + mAddressBean.street + mAddressBean.address;
                        mUserName.setText("退租人姓名：" + mAddressBean.consignee);
                        mUserPhone.setText(mAddressBean.mobile);
                        mUserAddress.setText(mAddressBean.addressAll);
                        if(mAddressBean.addressAll.contains("徐州市")) {
                            mIsXuZhouUser = true;
                        } else {
                            mIsXuZhouUser = false;
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 退租申请提交点击
     */
    public void confirmOrder() {
        // Checks run in this order: mode, address unless mode is "1", courier and waybills for old
        // customers mailing back, booking time, then reason. The first failure shows a toast and
        // stops the submission.
        if(StringUtils.isEmptyString(mDeliverMode)) {
            Toast.makeText(mContext, "请选择退租方式", Toast.LENGTH_SHORT).show();
            return;
        }
        if(!mDeliverMode.equals("1")) {
            if(mAddressBean == null || StringUtils.isEmptyString(mAddressBean.addressAll) || StringUtils
                    .isEmptyString(mAddressBean.consignee) || StringUtils.isEmptyString(mAddressBean.mobile)) {
                Toast.makeText(mContext, "请选择退租人的姓名，电话，地址等信息", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // 老客户，选择快递邮寄了，判断快递公司
        if((UserInfoConstant.getUserBenefit() == 2) && (mTotalRentPrice == 0) && mDeliverMode.equals("0")) {
            // 没有选择快递公司
            if(TextUtils.isEmpty(mCompanyTv.getTag().toString())) {
                Toast.makeText(this, "请选择快递公司", Toast.LENGTH_SHORT).show();
                return;
            }

            // Reset before rebuilding so repeated submissions do not carry stale numbers.
            mWayBillNumStr = "";
            StringBuilder builder = new StringBuilder();
            for(int i = 0, size = mViewsList.size(); i < size; i++) {
                ExpressView childView = mViewsList.get(i);
                builder.append(childView.getContent().trim()).append(",");
            }

            // 删除最后一个逗号
            mWayBillNumStr = builder.deleteCharAt(builder.length() - 1).toString();

            if(TextUtils.isEmpty(mWayBillNumStr)) {
                Toast.makeText(this, "请填写快递单号", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // In courier mode the tag holds the slot start formatted as "yyyy-MM-dd HH", with the
        // trailing "点" cut off; in the other modes it holds "yyyy-MM-dd".
        String bespeakTime = mTimeChoiceTv.getTag().toString();
        if(StringUtils.isEmptyString(bespeakTime)) {
            Toast.makeText(mContext, "请选择预约时间", Toast.LENGTH_SHORT).show();
            return;
        }
        if(StringUtils.isEmptyString(mReasonType)) {
            Toast.makeText(mContext, "选择退租理由", Toast.LENGTH_SHORT).show();
            return;
        }
        // Each item becomes a map of its product fields, and Gson serializes the list into a JSON
        // array string; the item ids are joined with commas at the same time.
        ArrayList<Map<String, Object>> listMap = new ArrayList<>();
        StringBuilder bufferIds = new StringBuilder();
        for(int i = 0, size = mList.size(); i < size; i++) {
            MyOrderNewBean bean = mList.get(i);
            bufferIds.append(bean.id).append(",");
            Map<String, Object> map = new HashMap<>();
            map.put("productId", bean.productId);//产品ID
            map.put("quality", bean.quality);//分期阶数
            map.put("productPath", bean.productPath);//产品图片
            map.put("productName", bean.productName);//产品名称
            map.put("productTypeName", bean.productTypeName);//配置名称
            map.put("count", bean.count);//数量
            map.put("price", bean.price);//租金
            map.put("foregift", bean.foregift);//押金
            map.put("spec", bean.spec);//规格名
            listMap.add(map);
        }
        bufferIds.deleteCharAt(bufferIds.length() - 1);
        Gson gsonArray = new Gson();
        String orderlist = gsonArray.toJson(listMap);

        // Deposit strings are summed as doubles and sent as text; for example, "100" and "50.5"
        // give 150.5, which is sent as "150.5".
        double foregift = 0;
        for(int i = 0, size = mList.size(); i < size; i++) {
            MyOrderNewBean bean = mList.get(i);
            foregift += (Double.parseDouble(bean.foregift));
        }
        // Mode "1" sends empty address, phone and name because no address was required; the
        // courier tag is sent as empty when the courier views were never created.
        WebServiceAPI.getInstance().backOrder2(mDeliverMode, mDeliverMode.equals("1") ? "" : mAddressBean.addressAll,
                mDeliverMode.equals("1") ? "" : mAddressBean.mobile, String.valueOf(foregift),
                mDeliverMode.equals("1") ? "" : mAddressBean.consignee, bespeakTime, mReasonType, orderlist,
                bufferIds.toString(), mCompanyTv == null ? "" : mCompanyTv.getTag().toString(), mWayBillNumStr, this,
                ReturnOrderActivity2.this);
        // The progress dialog is cancelled in OnSuccessData.
        ProgressUtils.showProgressDialog("请稍后", mContext);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the dialog reference so a destroyed screen does not keep it.
        mDeliveryDialog = null;
    }

    @Override
    public void OnSuccessData(APIResponse apiResponse, Integer tag) {
        super.OnSuccessData(apiResponse, tag);
        // The progress dialog is cancelled for every successful tag before dispatching on the tag.
        ProgressUtils.cancleProgressDialog();
        switch(tag) {
            // Tag 1 is handled as the submission reply: the listener gets true and the screen
            // closes.
            case 1:
                if(mOnSurrenderOfTenancyComplete != null) {
                    mOnSurrenderOfTenancyComplete.onComplete(true);
                }
                NewToast.show(this, "提交成功", Toast.LENGTH_LONG);
                finish();
                break;
            case 10:
                List<AddressBean> addressList = apiResponse.data.list;
                // An empty address list offers to add one. That result returns under request ADD_ADDRESS.
                if(addressList.size() == 0) {
                    // 还没有任何地址，提示去添加
                    new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("您还没有添加地址！")
                            .setContentText("去添加新的地址")
                            .setCancelText("不了")
                            .setConfirmText("添加")
                            .showCancelButton(true)
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.cancel();
                                }
                            })
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismissWithAnimation();
                                    Intent intent1 = new Intent(ReturnOrderActivity2.this, AddAddressActivity.class);
                                    startActivityForResult(intent1, RequestCode.ADD_ADDRESS);
                                }
                            }).show();
                    return;
                }

                // Every address gets its full text built; if several have status "1", the last one
                // in the list wins.
                for(int i = 0, size = addressList.size(); i < size; i++) {
                    AddressBean addressBean = addressList.get(i);
                    String addr = AddressUtil.getInstance(this).getCityNameById(addressBean.provincesId, addressBean.citysId, addressBean.areasId, false);
                    addressBean.addressAll = addr + addressBean.street + addressBean.address;
                    if(addressBean.status.equals("1")) {
                        mAddressBean = addressBean;
                    }
                }

                // 默认地址没有在集合中找到，取第一个地址
                if(mAddressBean == null) {
                    mAddressBean = addressList.get(0);
                }
                mUserName.setText(StringUtils.insertFront(mAddressBean.consignee, "退租人姓名："));
                mUserPhone.setText(mAddressBean.mobile);
                mUserAddress.setText(mAddressBean.addressAll);
                if(mAddressBean.addressAll.contains("徐州市")) {
                    mIsXuZhouUser = true;
                } else {
                    // Outside Xuzhou the mode dialog never opens, so the label is fixed to courier
                    // return, matching the default mode "0".
                    mIsXuZhouUser = false;
                    mLeaseTypeTv.setText("快递寄回");
                }
                break;
        }
    }

    @Override
    public void OnErrorData(final String code, final Integer tag) {
        super.OnErrorData(code, tag);
        // Errors and failures only notify the listener with false; the screen stays open so the
        // user can retry.
        if(mOnSurrenderOfTenancyComplete != null) {
            mOnSurrenderOfTenancyComplete.onComplete(false);
        }
    }

    @Override
    public void OnFailureData(final String error, final Integer tag) {
        super.OnFailureData(error, tag);
        if(mOnSurrenderOfTenancyComplete != null) {
            mOnSurrenderOfTenancyComplete.onComplete(false);
        }
    }

    /**
     * 退租提交成功的接口
     */
    public interface OnSurrenderOfTenancyCompleteListener {
        /**
         * @param isSuccess 退租是否成功
         */
        void onComplete(boolean isSuccess);
    }

    /**
     * 初始化时间的弹窗
     */
    private void initTimePicker() {
        // The picker range runs from today to ten years and one month ahead, and Calendar rolls an
        // overflowing month into the next year.
        Calendar selectedDate = Calendar.getInstance(); // 系统当前时间
        Calendar startDate = Calendar.getInstance();
        startDate.set(startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH), startDate.get(Calendar.DATE));
        Calendar endDate = Calendar.getInstance();
        endDate.set((startDate.get(Calendar.YEAR) + 10), startDate.get(Calendar.MONTH) + 1, startDate.get(Calendar.DATE)
                // 结束时间的天
        );
        TimePickerView.Builder timePickerView;
        // Courier mode picks year, month, day and hour and builds a one-hour slot; the other modes
        // pick a date only.
        if(mDeliverMode.equals("0")) {
            //快递寄回
            timePickerView = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {

                @Override
                public void onTimeSelect(Date date, View v) {
                    String startTime = getTime(date);
                    // Adds 3,600,000 ms (one hour) to the value TimeUtil.dataOne returns for the
                    // full timestamp, giving the end of the slot, so an "HH点" start of 14 yields a
                    // slot shown ending at 15.
                    long l = TimeUtil.dataOne(getTime2(date)) + 3600000;
                    Date endDate = new Date(l);
                    String endTime = getTime(endDate);
                    // The tag keeps only the start hour, with its last character ("点") removed,
                    // and this is the value confirmOrder submits as the booking time.
                    mTimeChoiceTv.setTag(startTime.substring(0, startTime.length() - 1));
                    mTimeChoiceTv.setText(startTime + "～" + endTime);
                }
            });
            timePickerView.setType(new boolean[] { true, true, true, true, false, false });

        } else {
            //上门送回
            timePickerView = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    // Date-only modes store and show the same "yyyy-MM-dd" string.
                    String startTime = getTime3(date);

                    mTimeChoiceTv.setTag(startTime);
                    mTimeChoiceTv.setText(startTime);
                }
            });
            timePickerView.setType(new boolean[] { true, true, true, false, false, false }).setLabel("年", "月", "日", "时", "分",
                    "秒");

        }
        timePickerView.setLabel("年", "月", "日", "时", "分", "秒") // 设置空字符串以隐藏单位提示   hide label
                .isCenterLabel(false) // 是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setDividerColor(Color.RED) // 设置分割线的颜色
                .setContentSize(21)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)  // 起始终止年月日设定
                .setBackgroundId(0x00FFFFFF) // 设置外部遮罩颜色
                .setDecorView(null).build().show();
    }

    /**
     * Hour-level text with a trailing "点", used both to display the slot and to build the tag.
     */
    private String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH点");
        return format.format(date);
    }

    /**
     * Full timestamp text passed to TimeUtil.dataOne to compute the slot end.
     */
    private String getTime2(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
    }

    /**
     * Date-only text used in the non-courier modes.
     */
    private String getTime3(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    @Override
    public void delete(final View view, final int position) {
        ExpressView expressView = mViewsList.get(position);
        // 删除该view
        mWayBillNumLayout.removeView(expressView);
        // 将该位置上的view集合中删除
        mViewsList.remove(position);
        for(int i = 0, size = mViewsList.size(); i < size; i++) {
            final ExpressView expressView1 = mViewsList.get(i);
            if(i == 0) {
                expressView1.setPosition(0);
            } else {
                // Renumbering example: if rows at positions 0, 2 and 3 lose the middle one, the
                // remaining two become 0 and 2.
                expressView1.setPosition(i + 1);
            }
            mWayBillNumLayout.postInvalidate();
        }
    }

    /**
     * Replaces the static listener, which affects every instance of this screen, including the one
     * launch started.
     */
    public void setOnSurrenderOfTenancyCompleteListener(final OnSurrenderOfTenancyCompleteListener onSurrenderOfTenancyComplete) {
        mOnSurrenderOfTenancyComplete = onSurrenderOfTenancyComplete;
    }
}
