/*
 * Confirms the renewal of a set of orders, lets the user change each order's lease, and starts an
 * Alipay or WeChat payment for the total. launch passes the orders under the "renewal" key.
 * getAttribute keeps only the checked orders, adds one ConfirmRenewalView per order and sets the
 * starting total, and each view then calls add or reduce to move the total and record that order's
 * lease. The button runs goToThePayment, which sends saveOrder, and OnSuccessData starts the
 * payment named by mGroup's tag. The running total is held as a Double in mTotalPriceTv.tag, and
 * the text is only its display.
 */
package com.bm.zlzq.newversion.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.bm.zlzq.Http.APIResponse
import com.bm.zlzq.Http.WebServiceAPI
import com.bm.zlzq.R
import com.bm.zlzq.newversion.bean.myorder.MyOrderNewBean
import com.bm.zlzq.newversion.callback.IPayCallBack
import com.bm.zlzq.newversion.callback.IPayListenerManager
import com.bm.zlzq.newversion.pay.AliPay
import com.bm.zlzq.newversion.util.DoubleOperationUtil
import com.bm.zlzq.newversion.util.StringUtils
import com.bm.zlzq.newversion.widget.ConfirmRenewalView
import com.bm.zlzq.newversion.widget.NestRadioGroup
import com.bm.zlzq.used.used.base.BaseActivity2
import com.bm.zlzq.wxapi.WeiXinPay

import java.io.Serializable

class ConfirmTheRenewalActivity : BaseActivity2(),ConfirmRenewalView.ProductListener,IPayCallBack{
    /**
     * 用于装载自定义view
     */
    private lateinit var mContainerLayout : LinearLayout
    /**
     * 显示总金额
     */
    private lateinit var mTotalPriceTv : TextView
    /**
     * 支付方式
     */
    private lateinit var mGroup : NestRadioGroup
    /**
     * 数据源
     */
    private var mList = ArrayList<MyOrderNewBean>()


    companion object {
        fun launch(context: Context,list : ArrayList<MyOrderNewBean>){
            val intent = Intent(context,ConfirmTheRenewalActivity::class.java)
            // The key must match the one getAttribute reads back.
            intent.putExtra("renewal",list as Serializable)
            context.startActivity(intent)
        }
    }

    override fun beforeSetContentView() {
    }

    override fun setLayoutResouceId(): Int {
        return R.layout.zlzq_activity_confirm_the_renewal
    }

    override fun setWithSavedInstanceState(savedInstanceState: Bundle?) {
    }

    override fun setContextS() {
    }

    override fun needLoadingView(): Boolean {
        return false
    }

    override fun initAllViews() {
        initTitle2("确认续租",0)
        mContainerLayout = findByID(R.id.confirm_product_layout) as LinearLayout
        mTotalPriceTv = findByID(R.id.confim_total_price) as TextView
        mGroup = findByID(R.id.confirm_group) as NestRadioGroup
        findByID<View>(R.id.confim_publish_btn).setOnClickListener(this)
        // Gives the payment branch a value before the user touches the group; the listener later
        // overwrites it with the label of the checked button.
        mGroup.tag = "支付宝"
    }

    override fun initViewsListener() {
        mGroup.setOnCheckedChangeListener(object : NestRadioGroup.OnCheckedChangeListener{
            override fun onCheckedChanged(group: NestRadioGroup?, checkedId: Int) {
                when(checkedId){
                    R.id.confim_alipay -> mGroup.tag = "支付宝"
                    R.id.confim_wchat -> mGroup.tag = "微信支付"
                    else -> {}
                }
            }

        })
    }

    override fun getAttribute(intent: Intent?) {
        mList = intent?.getSerializableExtra("renewal") as ArrayList<MyOrderNewBean>
        var i = 0
        while (i < mList.size){
            // Every order is reset to a lease of "1" before the unchecked ones are dropped.
            mList[i].lease = "1"
            if (!mList[i].isChecked){
                mList.removeAt(i)
                // Stepping back keeps the loop from skipping an element after a removal: in [A
                // checked, B unchecked, C checked], removing B at index 1 moves C to index 1, and
                // i goes from 1 to 0 and back to 1, so C is still tested.
                i--
            }
            i++
        }
        var totalPrice = 0.0
        i = 0
        while (i < mList.size){
            val entity = mList[i]
            // The starting total sums rent over the kept orders: rents 30 and 20 give 50.0, and
            // the text is built from "50.0" and "¥".
            totalPrice = DoubleOperationUtil.add(totalPrice,entity.rent.toDouble())
            val view = ConfirmRenewalView(this)
            view.setListener(this)
            view.setDataResouce(entity)
            // The index lets the add and reduce callbacks find this order in mList.
            view.setPosition(i)
            mContainerLayout.addView(view)
            i++
        }
        mTotalPriceTv.text = StringUtils.insertFront(totalPrice.toString(),"¥")
        // The numeric total is kept here because add, reduce, saveOrder and the payment calls all
        // read it back from the tag.
        mTotalPriceTv.tag = totalPrice
    }

    override fun add(v: ConfirmRenewalView, price: Double, lease: String) {
        // Moves the stored total up by the price the view reports, then saves the view's new lease
        // on the order at the index read from the view's tag.
        var totalPrice = mTotalPriceTv.tag as Double
        totalPrice = DoubleOperationUtil.add(totalPrice,price)
        mTotalPriceTv.tag = totalPrice
        mTotalPriceTv.text = StringUtils.insertFront(totalPrice.toString(),"¥")
        mList[v.tag as Int].lease = lease
    }

    override fun reduce(v: ConfirmRenewalView, price: Double, lease: String) {
        // Mirrors add, but subtracts the reported price before saving the new lease.
        var totalPrice = mTotalPriceTv.tag as Double
        totalPrice = DoubleOperationUtil.sub(totalPrice,price)
        mTotalPriceTv.tag = totalPrice
        mTotalPriceTv.text = StringUtils.insertFront(totalPrice.toString(),"¥")
        mList[v.tag as Int].lease = lease
    }

    override fun onClick(v: View) {
        super.onClick(v)
        goToThePayment()
    }

    override fun goToThePayment() {
        super.goToThePayment()
        val rentBuilder = StringBuilder()
        val orderBuilder = StringBuilder()
        val leaseBuilder = StringBuilder()
        // Builds three comma-joined strings in the same order, so the nth price, id and lease
        // belong to the same order. An empty list gives an empty range and empty strings.
        for (i in 0..(mList.size -1)){
            rentBuilder.append(mList[i].price).append(",")
            orderBuilder.append(mList[i].id).append(",")
            leaseBuilder.append(mList[i].lease).append(",")
        }
        if (mList.size > 1) {
            rentBuilder.deleteCharAt(rentBuilder.length - 1)
            orderBuilder.deleteCharAt(orderBuilder.length - 1)
            leaseBuilder.deleteCharAt(leaseBuilder.length - 1)
        }
        // Sends the payment label and the total read back from the tags, along with the three
        // joined strings.
        WebServiceAPI.getInstance().saveOrder(mGroup.tag.toString(),
                mTotalPriceTv.tag.toString(),rentBuilder.toString(),"","0",
                orderBuilder.toString(),leaseBuilder.toString(),this,this)
    }

    override fun OnSuccessData(apiResponse: APIResponse<*>, tag: Int?) {
        super.OnSuccessData(apiResponse, tag)
        if (mGroup.tag == "支付宝"){
            val aliPay = AliPay()
            // The payment order number is the server's ordernum followed by the first order's
            // ordernum, so mList must not be empty when this runs.
            aliPay.initData(this,mTotalPriceTv.tag.toString(),apiResponse.data.ordernum+mList[0].ordernum,
                    isRenewal = true)
            aliPay.pay()
        }else if (mGroup.tag == "微信支付"){
            val weiXinPay = WeiXinPay(this,apiResponse.data.ordernum+mList[0].ordernum,mTotalPriceTv.tag.toString(),true)
            weiXinPay.sendWXPayReq()
        }
    }

    override fun payResult(wxcode: Int, alipayResult: String) {
        // The WeChat code and the Alipay result are both passed on to the shared handler in the
        // base class.
        operatPaySuccessFinishResult(wxcode,alipayResult)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes this activity as a payment callback once it is destroyed.
        IPayListenerManager.getInstance().removeSingleExample(this)
    }
}
