/*
 * Shows the latest withdrawal request. getAttribute first shows the status passed in the intent,
 * then asks the server for the details. OnSuccessData fills in the amount and request time and
 * updates the status. showStatus maps the status string to one of three fixed messages.
 */
package com.bm.zlzq.newversion.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.bm.zlzq.Http.APIResponse;
import com.bm.zlzq.Http.WebServiceAPI;
import com.bm.zlzq.R;
import com.bm.zlzq.used.used.base.BaseActivity2;

/**
 * 提现进度：最近一次提现申请的金额、时间和状态（"status"：0 审核中，1 已到账，2 未通过）
 */
public class WithdrawalScheduleActivity extends BaseActivity2 {

    /**
     * Indexed by showStatus with 0, 1 or 2, in the same order as the status codes.
     */
    private static final String[] STATUS = {"审核中，预计2~3个工作日到账", "提现成功，已退回原账户", "审核未通过，请联系客服"};

    @Override
    protected void beforeSetContentView() {
    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.activity_withdrawal_schedule;
    }

    @Override
    protected void setWithSavedInstanceState(Bundle savedInstanceState) {
    }

    @Override
    protected void setContextS() {
    }

    @Override
    protected boolean needLoadingView() {
        return false;
    }

    @Override
    protected void initAllViews() {
        initTitle("提现进度");
    }

    @Override
    protected void initViewsListener() {
    }

    @Override
    protected void getAttribute(Intent intent) {
        // The status from the intent shows straight away; the server response later overwrites it.
        showStatus(intent.getStringExtra("status"));
        // This activity is the listener; the result arrives in OnSuccessData.
        WebServiceAPI.getInstance().withdrawalSchedule(this, this);
    }

    private void showStatus(String status) {
        // Anything other than "1" or "2", null included, maps to index 0; for example "3" shows
        // the first message.
        int i = "1".equals(status) ? 1 : "2".equals(status) ? 2 : 0;
        ((TextView) findByID(R.id.schedule_status)).setText(STATUS[i]);
    }

    @Override
    public void OnSuccessData(APIResponse response, Integer tag) {
        super.OnSuccessData(response, tag);
        ((TextView) findByID(R.id.schedule_money)).setText("提现金额：¥" + response.data.price);
        ((TextView) findByID(R.id.schedule_time)).setText("申请时间：" + response.data.create_time);
        // The server status replaces the one shown from the intent.
        showStatus(response.data.status);
    }
}
