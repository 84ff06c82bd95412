/*
 * Shows the details of a returned lease order, with product rows taken from the list passed in the
 * launching intent and order fields taken from a server request. getAttribute builds one
 * LeaseProductView per passed bean and stores the order id as the tag of the product layout.
 * onLoad later reads that tag to call backOrderDetail, so the tag must be set before the request
 * is made. OnSuccessData then fills the order number, shop, return mode, appointment time and
 * refund amount from the returned order.
 */
package com.bm.zlzq.newversion.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.LinearLayout
import android.widget.TextView

import com.bm.zlzq.Http.APIResponse
import com.bm.zlzq.Http.WebServiceAPI
import com.bm.zlzq.R
import com.bm.zlzq.bean.OrderBean
import com.bm.zlzq.newversion.bean.myorder.MyOrderNewBean
import com.bm.zlzq.newversion.util.StringUtils
import com.bm.zlzq.newversion.widget.LeaseProductView
import com.bm.zlzq.used.used.base.BaseActivity2

class LeaseDetailsActivity : BaseActivity2() {

    override fun beforeSetContentView() {

    }

    override fun setLayoutResouceId(): Int = R.layout.zlzq_activity_lease_details

    override fun setWithSavedInstanceState(savedInstanceState: Bundle?) {

    }

    override fun setContextS() {

    }

    override fun needLoadingView(): Boolean = false

    override fun initAllViews() {
        initTitle2("退单详情", 0)
    }

    override fun initViewsListener() {

    }

    override fun getAttribute(intent: Intent?) {
        // The list is cast from the serializable extra that launch writes under "lease". The id
        // from "id" is kept on the layout tag rather than in a field.
        var list = intent?.getSerializableExtra("lease") as ArrayList<MyOrderNewBean>
        var id = intent.getStringExtra("id")
        findViewById<LinearLayout>(R.id.mLeaseProductLayout)!!.tag = id
        list?.forEach { it ->
            var element = LeaseProductView(this)
            element.setDataSource(it)
            findViewById<LinearLayout>(R.id.mLeaseProductLayout)!!.addView(element)
        }
    }

    override fun onLoad() {
        super.onLoad()
        // The order id comes from the tag set in getAttribute, and the activity is passed both as
        // context and as the callback that receives OnSuccessData.
        WebServiceAPI.getInstance().backOrderDetail(findViewById<LinearLayout>(R.id.mLeaseProductLayout)!!.tag.toString(), this, this)
    }

    override fun OnSuccessData(apiResponse: APIResponse<*>?, tag: Int?) {
        super.OnSuccessData(apiResponse, tag)
        // buyOrderInfo is cast to OrderBean, and every view below is filled only from that object.
        var orderBean = apiResponse?.data?.buyOrderInfo as OrderBean

        findViewById<TextView>(R.id.mLeaseOrderNum)!!.text = StringUtils.insertFront(orderBean.ordernum, "退租编号：")
        // A blank merchant name is replaced by placeholder text, and the merchant address is still
        // added.
        findViewById<TextView>(R.id.mLeaseShopAddress)!!.text = if (TextUtils.isEmpty(orderBean.merchantName))
            StringUtils.insertFrontAndBack("\n\n", "暂无商店名信息", orderBean.merchantAddress)
        else
            StringUtils.insertFrontAndBack("\n\n", orderBean.merchantName, orderBean.merchantAddress)

        // deliverMode "0" and "1" pick the first two labels; any other value falls through to the
        // third label.
        findViewById<TextView>(R.id.mLeaseDeliverMode)!!.text = if (orderBean.deliverMode.equals("0"))StringUtils.insertFront("快递","送回方式：")else if (orderBean.deliverMode.equals("1")) StringUtils.insertFront("自提","送回方式：")else StringUtils.insertFront("师傅上门","送回方式：")

        findViewById<TextView>(R.id.mAppointmentTime)!!.text =StringUtils.insertFront(orderBean.bespeakTime,"预约时间 ")
        findViewById<TextView>(R.id.mLeaseBackMoney)!!.text =StringUtils.insertFrontAndBack(orderBean.backMoney,"已完成退租(返还金额：¥",")")


    }

    companion object {
        /**
         * Writes the extras under the same "lease" and "id" keys that getAttribute reads back.
         */
        public fun launch(context: Context, list: ArrayList<MyOrderNewBean>, id: String) {
            var intent = Intent(context, LeaseDetailsActivity::class.java)
            intent.putExtra("lease", list)
            intent.putExtra("id", id)
            context.startActivity(intent)
        }
    }

}
