/*
 * Forwards the old logistics entry to the new screen. launch packs the waybill number and company
 * into extras, and onCreate reads them back under the same keys, hands them to
 * LogisticsQueryActivity.launch and finishes at once.
 */
package com.bm.zlzq.my.myorder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bm.zlzq.newversion.ui.activity.LogisticsQueryActivity;

/**
 * 物流信息（旧入口）：以运单号和快递公司打开物流查询
 */
public class ExpressInfoActivity extends android.app.Activity {

    public static void launch(Context context, String waybillnum, String company) {
        context.startActivity(new Intent(context, ExpressInfoActivity.class).putExtra("waybillnum", waybillnum).putExtra("company", company));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogisticsQueryActivity.launch(this, getIntent().getStringExtra("waybillnum"), getIntent().getStringExtra("company"));
        // Finishing here keeps this layout-less activity out of the back stack.
        finish();
    }
}
