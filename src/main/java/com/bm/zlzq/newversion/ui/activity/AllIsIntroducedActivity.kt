/*
 * Shows one of three fixed explanatory texts, picked by an integer passed when the screen is
 * opened. launch stores the integer under "introduction_type", and getAttribute reads it back and
 * sets both the title (through initTitle2) and the body of mIntroductionTv. The other lifecycle
 * hooks from BaseActivity2 are left empty, and needLoadingView turns off the loading view.
 */
package com.bm.zlzq.newversion.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import com.bm.zlzq.R
import com.bm.zlzq.used.used.base.BaseActivity2

class AllIsIntroducedActivity : BaseActivity2() {
    companion object {
        /**
         * type selects the text: 0, 1 and 2 are the only values with content, and any other value
         * leaves the screen without a title or body text.
         */
        fun launch(context: Context, type: Int) {
            val intent = Intent(context, AllIsIntroducedActivity::class.java)
            intent.putExtra("introduction_type", type)
            context.startActivity(intent)
        }
    }

    override fun beforeSetContentView() {

    }

    override fun setLayoutResouceId(): Int {
        return R.layout.zlzq_activity_all_is_introduced
    }

    override fun setWithSavedInstanceState(savedInstanceState: Bundle?) {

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

    override fun getAttribute(intent: Intent?) {
        // A missing extra defaults to 2. A null intent gives null, which matches no branch, so the
        // layout keeps its default text.
        val introductionType = intent?.getIntExtra("introduction_type",2)
        when(introductionType){
            0 ->{
                initTitle2("维护计划说明",0)
                // The !! throws if the layout has no mIntroductionTv. Each branch writes the whole
                // body text as one string with embedded line breaks.
                findViewById<TextView>(R.id.mIntroductionTv)!!.text = "为了能给宝宝们更好的产品租赁体验，购买童悦家“维护计划”的用户享有以下权益：\n" +
                        "1.会员期间内，在产品未完全损坏的情况下，若丢失配件、零件损坏或产品出现刮痕，用户享有免责的权益，无需赔偿任何损失。\n" +
                        "2.会员期间内，享有一件产品完全损坏免责的权益（整体产品丢失除外）。\n" +
                        "3.若会员期结束后，用户未造成产品出现1/2条的情况，则在下次购买会员卡时享有减免40元的奖励。\n" +
                        "4.若购买“维护计划”的用户使用产品过程中，造成整体产品丢失，则需按照新手指南内“定损和赔付标准”条款内进行赔付。\n" +
                        "5.未购买“维护计划”的用户使用产品过程中，造成产品整体损坏或丢失丢失、零配件损坏或丢失，则需按照新手指南内“定损和赔付标准”条款内进行赔付。\n" +
                        "6.“维护计划”并非强制性购买，客户自愿选择。"
            }
            1 ->{
                initTitle2("快递费用说明",0)
                findViewById<TextView>(R.id.mIntroductionTv)!!.text = "1.会员用户在每次更换产品时，只需支付一笔费用，童悦家就为您包了产品更换时的来回运费哦。\n" +
                        "2.会员用户每次退回产品时，只需在退租时提供联系方式、收件地址及预约时间，童悦家就主动为您联系快递公司上门，用户只需在家等着就行啦。\n" +
                        "3.童悦家目前合作的快递公司为“宅急送”，出现其他快递公司收件会另行通知用户。"
            }
            2 ->{
                initTitle2("会员保证金说明",0)
                findViewById<TextView>(R.id.mIntroductionTv)!!.text = "1.购买会员服务除支付相应的会员费之外，还需支付保证金（适用不同期限会员）。\n" +
                        "2.    保证金独立显示在您的用户界面上，会员用户服务到期之后保证金将自动转换到您的现金账户上申请提现，童悦家将原路退回您的保证金。\n" +
                        "3.    若会员用户租赁产品出现损坏或丢失，相应赔偿金额会在保证金内扣除。若赔偿金额超过保证金，则您需额外支付赔偿（赔偿协议详见新手指南内“定损和赔付标准”）。若会员用户未能及时赔偿，童悦家有权终止会员服务。\n" +
                        "4.    童悦家保证如需进行赔付流程时，一定会主动与用户取得联系，与您协商上之后才会扣除保证金，不会在未告知的情况下单方面进行操作。"
            }
        }
    }
}
