/*
 * Screen for choosing member-rights goods that gives BaseActivity2 only its layout and reports no
 * loading view. Every other hook is empty, so it shows the static layout with no data, extras or
 * listeners.
 */
package com.bm.zlzq.newversion.ui.activity

import android.content.Intent
import android.os.Bundle

import com.bm.zlzq.R
import com.bm.zlzq.used.used.base.BaseActivity2

/**
 * @Description: 选择会员权益商品
 */
class SelectMemberRightsGoodsActivity:BaseActivity2(){
    override fun beforeSetContentView() {
    }

    override fun setLayoutResouceId(): Int {
        return R.layout.activity_select_member_rights_goods
    }

    override fun setWithSavedInstanceState(savedInstanceState: Bundle?) {
    }

    override fun getAttribute(intent: Intent?) {
    }

    override fun setContextS() {
    }

    override fun needLoadingView(): Boolean {
        return false
    }

    override fun initAllViews() {
    }

    override fun initViewsListener() {
    }
}
