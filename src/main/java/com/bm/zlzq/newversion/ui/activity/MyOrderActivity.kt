/*
 * Shows the signed-in user's orders, filtered by status, and runs the per-order actions: pay,
 * renew, refund, delete, cancel, confirm receipt, review, track shipment and open details. The
 * order type from the launch intent picks the starting tab; tab changes reset paging and set the
 * filter that loadFromServer sends with the page number. Each server order is flattened into
 * adapter rows that share one list with the adapter. Actions that change an order go through a
 * confirm dialog that is reused for the result. After a successful reply, the order's rows are
 * removed locally instead of reloading.
 */
package com.bm.zlzq.newversion.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.annotation.IdRes
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Toast

import com.bm.zlzq.Http.APIResponse
import com.bm.zlzq.Http.WebServiceAPI
import com.bm.zlzq.R
import com.bm.zlzq.constant.UserInfoConstant
import com.bm.zlzq.newversion.adapter.MyOrderAdapter
import com.bm.zlzq.newversion.bean.myorder.ContentBean
import com.bm.zlzq.newversion.bean.myorder.MyOrderBean2
import com.bm.zlzq.newversion.bean.myorder.MyOrderNewBean
import com.bm.zlzq.newversion.callback.IPayCallBack
import com.bm.zlzq.newversion.callback.IPayListenerManager
import com.bm.zlzq.newversion.pay.AliPay
import com.bm.zlzq.newversion.widget.refreshlayout.TwinklingRefreshLayout
import com.bm.zlzq.used.used.base.BaseActivity2
import com.bm.zlzq.utils.ProgressUtils
import com.bm.zlzq.wxapi.WeiXinPay
import com.hyphenate.easeui.widget.sweetalert.SweetAlertDialog

import java.io.Serializable

class MyOrderActivity : BaseActivity2(), RadioGroup.OnCheckedChangeListener, MyOrderAdapter.OnButtonClickListener,
        IPayCallBack {
    companion object {
        /**
         * Puts the status filter into the "order_type" extra, which getAttribute reads to pick the
         * starting tab.
         */
        fun launch(context: Context, order_type: String) {
            val intent = Intent(context, MyOrderActivity::class.java)
            intent.putExtra("order_type", order_type)
            context.startActivity(intent)
        }
    }

    override fun beforeSetContentView() {
    }

    override fun setLayoutResouceId(): Int {
        return R.layout.zlzq_activity_my_order
    }

    override fun setWithSavedInstanceState(savedInstanceState: Bundle?) {
    }

    override fun setContextS() {
    }

    override fun needLoadingView(): Boolean {
        return true
    }

    private var mList: ArrayList<MyOrderNewBean> = ArrayList()
    private var mOperatList: ArrayList<MyOrderNewBean> = ArrayList()
    private lateinit var mOperatEntity: MyOrderNewBean
    private lateinit var mRefreshLayout: TwinklingRefreshLayout
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mAdapter: MyOrderAdapter
    private lateinit var mGroup: RadioGroup
    private var mEnterNow = true
    /**
     * Status filter sent to the server: "" for all orders, "0" to "3" for the four status tabs, as
     * mapped in getAttribute and onCheckedChanged.
     */
    private var mType: String? = null
    /**
     * Set only by the confirm-receipt action, so the next success reply shows the review prompt
     * instead of the plain success message.
     */
    private var mIsReceivePackages = false
    /**
     * Only assigned inside operatDialog's confirm listener, so the success branches for tags 0, 2
     * and 3 expect a confirmed dialog to exist already.
     */
    private lateinit var mRefundDialog: SweetAlertDialog

    override fun initAllViews() {
        UserInfoConstant.setPayResult(1)
        initTitle2("我的订单", 0)
        mRefreshLayout = findByID(R.id.my_order_refresh_layout) as TwinklingRefreshLayout
        setRefreshParamWithLoadMore(mRefreshLayout)
        mRecyclerView = findByID(R.id.my_order_recyclerview) as RecyclerView
        mGroup = findByID(R.id.my_order_all_group) as RadioGroup
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        // The adapter holds the same mList instance, so every change to mList below appears after
        // notifyDataSetChanged.
        mAdapter = MyOrderAdapter(this, mList)
        mRecyclerView.adapter = mAdapter
    }

    override fun initViewsListener() {
        mGroup.setOnCheckedChangeListener(this)
    }

    override fun getAttribute(intent: Intent) {
        val allBtn = findByID(R.id.my_order_all) as RadioButton
        val obligationBtn = findByID(R.id.my_order_obligation) as RadioButton
        val sendBtn = findByID(R.id.my_order_send_goods) as RadioButton
        val takeBtn = findByID(R.id.my_order_take_goods) as RadioButton
        val evaluatellBtn = findByID(R.id.my_order_evaluate) as RadioButton
        mType = intent.getStringExtra("order_type")
        // An unknown or missing type checks no tab, but mType keeps that value and is still sent
        // in loadFromServer.
        when (mType) {
            "" -> allBtn.isChecked = true
            "0" -> obligationBtn.isChecked = true
            "1" -> sendBtn.isChecked = true
            "2" -> takeBtn.isChecked = true
            "3" -> evaluatellBtn.isChecked = true
        }
    }

    override fun loadFromServer() {
        super.loadFromServer()
        // mPageNum comes from the base class; the reply is handled in OnSuccessData as tag 1.
        WebServiceAPI.getInstance().buyOrder2(mType, mPageNum, this, this, this)
    }

    override fun onCheckedChanged(group: RadioGroup, @IdRes checkedId: Int) {
        // The first notification only clears mEnterNow, so selecting the tab from the intent does
        // not start a second refresh.
        if (!mEnterNow) {
            mRefreshLayout.startRefresh()
            // Any tab switch restarts paging, so the next tag 1 reply replaces the list instead of
            // adding to it.
            mPageNum = 1
            when (checkedId) {
                R.id.my_order_all -> {
                    mType = ""
                }

                R.id.my_order_obligation -> {
                    mType = "0"
                }

                R.id.my_order_send_goods -> {
                    mType = "1"
                }

                R.id.my_order_take_goods -> {
                    mType = "2"
                }

                R.id.my_order_evaluate -> {
                    mType = "3"
                }
            }
        }
        mEnterNow = false
    }

    override fun OnSuccessData(apiResponse: APIResponse<*>, tag: Int?) {
        super.OnSuccessData(apiResponse, tag)
        // Tags 0, 2 and 3 are order actions confirmed in operatDialog; a success removes the
        // acted-on rows locally, using mOperatList from whitParams.
        if (tag == 0 || tag == 2 || tag == 3) {
            mList.removeAll(mOperatList)
            if (mList.size == 0) {
                onEmpty()
            } else {
                mAdapter.notifyDataSetChanged()
            }
            ProgressUtils.cancleProgressDialog()
            if (mIsReceivePackages) {
                mIsReceivePackages = false
                mRefundDialog.setTitleText("晒单可以获得1元返现哦")
                        .setCancelText("不了，谢谢")
                        .setConfirmText("去晒单")
                        .showCancelButton(true)
                        .setCancelClickListener { sDialog ->
                            sDialog?.dismissWithAnimation()
                        }
                        .setConfirmClickListener { sDialog ->
                            val bean = sDialog?.tag as MyOrderNewBean
                            sDialog?.dismissWithAnimation()
                            val intent = Intent(this, BaskInASingleActivity2::class.java)
                            intent.putExtra("order_details", bean as Serializable)
                            startActivity(intent)
                        }
                        .show()
            } else {
                // The confirm listener cleared the content text, so only the refund reply shows
                // this message.
                if (tag == 3) {
                    mRefundDialog.setContentText("退款金额预计5-10个工作日到账，感谢您对优享平台的支持")
                }
                mRefundDialog.setTitleText("操作成功！")
                        .setConfirmText("我知道了")
                        .showCancelButton(false)
                        .setConfirmClickListener { sweetAlertDialog -> sweetAlertDialog.dismissWithAnimation() }
                        .changeAlertType(SweetAlertDialog.SUCCESS_TYPE)
            }
        } else if (tag == 1) {
            // Page 1 replaces the rows; later pages are added to the end of the list.
            if (mPageNum == 1 && mList.size != 0) {
                mList.clear()
            }
            val list = ArrayList<MyOrderBean2>()
            list.addAll(apiResponse.data.list as ArrayList<MyOrderBean2>)
            // Each order becomes one itemType 1 row before its first item, one itemType 2 clone
            // per item and one itemType 3 row after its last item. An order with two items gives
            // four rows (1, 2, 2, 3); an order with no items gives none.
            for (i in 0..(list.size - 1)) {
                val allBean: MyOrderBean2 = list[i]
                val newBean1 = MyOrderNewBean()
                var newBean2 = MyOrderNewBean()
                var newBean3 = MyOrderNewBean()
                newBean1.apply {
                    ordernum = allBean.ordernum
                    bigStatus = allBean.status
                    bigId = allBean.id
                    waybillnum = allBean.waybillnum
                    deliverMode = allBean.deliverMode
                    bigPrice = allBean.price
                    payMode = allBean.payMode
                    company = allBean.company
                    bigId = allBean.id
                    orderinfoList = allBean.orderinfoList
                }
                val size = allBean.orderinfoList.size
                for (j in 0..(size - 1)) {
                    val contentBean: ContentBean = allBean.orderinfoList[j]
                    newBean1.apply {
                        productPath = contentBean.productPath
                        productId = contentBean.productId
                        count = contentBean.count
                        iscomment = contentBean.iscomment
                        type = contentBean.type
                        rent = contentBean.rent
                        productName = contentBean.productName
                        spec = contentBean.spec
                        specs = contentBean.specs
                        price = contentBean.price
                        productTypeName = contentBean.productTypeName
                        days = contentBean.days
                        id = contentBean.id
                        lease = contentBean.lease
                        foregift = contentBean.foregift
                        status = contentBean.status
                        totalCount = size
                        itemType = 1
                        // group is the order's index within this reply, so numbering starts at 0
                        // again on every page.
                        group = i
                    }
                    // Clones are taken after the fields are filled, so each type 2 row keeps the
                    // data of its own item.
                    newBean2 = newBean1.clone() as MyOrderNewBean
                    newBean3 = newBean1.clone() as MyOrderNewBean
                    newBean2.itemType = 2
                    newBean3.itemType = 3
                    if (j == 0) {
                        mList.add(newBean1)
                    }
                    mList.add(newBean2)
                    if (j == size - 1) {
                        mList.add(newBean3)
                    }
                }
            }
            mAdapter.notifyDataSetChanged()
        }
    }

    override fun onEmpty() {
        super.onEmpty()
        // Clears the shared list so the adapter stops showing rows from the previous filter.
        if (mList.size != 0) {
            mList.clear()
        }
        mAdapter.notifyDataSetChanged()
    }

    /**
     * The type chooses the request made on confirm: 0 deletes the order, 1 updates its status with
     * "5", 2 updates it with "3" and marks the receipt flow, and 3 asks for a refund.
     */
    private fun operatDialog(operatEntity: MyOrderNewBean, title: String, content: String, type: Int) {
        SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(title)
                .setContentText(content)
                .setCancelText(resources.getString(R.string.cancle))
                .setConfirmText(resources.getString(R.string.ok))
                .showCancelButton(true)
                .setCancelClickListener { sDialog ->
                    sDialog.cancel()
                    mIsReceivePackages = false
                }
                .setConfirmClickListener { sDialog ->
                    ProgressUtils.showProgressDialog("请稍后", this)
                    mRefundDialog = sDialog
                    // Clears any text left from an earlier use, so the success dialog shows no
                    // stale content.
                    mRefundDialog.setContentText("")
                    if (type == 0) {
                        WebServiceAPI.getInstance().DelOrder(operatEntity.bigId, this, this)
                    }
                    if (type == 1) {
                        WebServiceAPI.getInstance().updateOrder(operatEntity.bigId, "5", this, this)
                    }
                    if (type == 2) {
                        mIsReceivePackages = true
                        WebServiceAPI.getInstance().updateOrder(operatEntity.bigId, "3", this, this)
                        sDialog.setTag(operatEntity)
                    }
                    // Refund text is set by the success handler once the server has answered.
                    if (type == 3) {
                        WebServiceAPI.getInstance().refund(operatEntity.bigId, this, this)
                    }
                }
                .show()
    }

    override fun goToThePayment() {
        super.goToThePayment()
        pay()
    }

    /**
     * The pay mode must equal the first string for the first provider; a pay mode that contains
     * the second string picks the second provider, and any other pay mode does nothing.
     * mOperatEntity must be set before this runs, which only the pay action does.
     */
    fun pay() {
        if (mOperatEntity.payMode == "支付宝") {
            val alipay = AliPay()
            alipay.initData(this, mOperatEntity.bigPrice, mOperatEntity.ordernum)
            alipay.pay()
        } else if (mOperatEntity.payMode.contains("微信")) {
            val wxpay = WeiXinPay(this, mOperatEntity.ordernum, mOperatEntity.bigPrice)
            wxpay.sendWXPayReq()
        }
    }

    override fun whitParams(view: View, entity: MyOrderNewBean, list: ArrayList<MyOrderNewBean>) {
        // Stored so that OnSuccessData can remove these rows from mList once an action succeeds.
        mOperatList = list
        // The view tag is the button label set by the adapter; "itemView" means the row itself was
        // tapped.
        when (view.tag.toString()) {
            "付款" -> {
                mOperatEntity = entity
                pay()
            }

            "续租" -> {
                // Drops the first and last entries before the items are filtered.
                list.removeAt(0)
                list.removeAt(list.size - 1)
                var renewableCount = 0
                run {
                    var i = 0;
                    var size = list.size
                    // Walks by index and steps back after each removal so the next entry is not
                    // skipped. For [A type "0", B price 5] A is removed, i drops to -1 and then
                    // returns to 0, so B is still checked and kept.
                    while (i < size) {
                        val bean = list[i]
                        if (bean.type == "0") {
                            list.removeAt(i)
                            size -= 1
                            i -= 1
                        } else if (bean.price.toFloat() <= 0) {
                            list.removeAt(i)
                            size -= 1
                            i -= 1
                        }
                        i++
                    }
                }

                for (item in list) {
                    // Entries with status "2" stay in the list passed on, but are not counted as
                    // renewable.
                    if (item.status != "2") {
                        renewableCount++
                    }
                }

                if (renewableCount == 0) {
                    Toast.makeText(this, "没有可续租的商品", Toast.LENGTH_SHORT).show()
                    return
                }

                ApplyForRenewalActivity.launch(this, list)
                // Removes this activity from the pay listener manager before leaving for the
                // renewal screen.
                IPayListenerManager.getInstance().removeSingleExample(this)
            }

            "退款" -> run {
                var allPrice = 0f
                for (item in list) {
                    // Adds the price of every entry in the list. If the total is zero or less, the
                    // refund dialog is not opened.
                    allPrice += item.price.toFloat()
                }
                if (allPrice <= 0) {
                    Toast.makeText(this, "此订单无法退款!", Toast.LENGTH_SHORT).show()
                    return
                }

                operatDialog(entity, "确定要退款吗？", "您确定要退款么？确定后现金将退回到原账户", 3)
            }

            "已晒单" -> {
                Toast.makeText(this, "已晒单", Toast.LENGTH_SHORT).show()
            }

            "删除订单" -> {
                operatDialog(entity, "您确定要删除此订单？", "删除后，您将无法再看到已删除的订单", 0)
            }

            "取消订单" -> {
                operatDialog(entity, "取消订单提示", "您确定要取消订单吗？", 1)
            }

            "晒单评价" -> {
                val intent = Intent(this, BaskInASingleActivity2::class.java)
                intent.putExtra("order_details", entity as Serializable)
                startActivity(intent)
            }

            "查看物流" -> {
                LogisticsQueryActivity.launch(this, entity.waybillnum, entity.company)
            }

            "确认收货" -> {
                operatDialog(entity, "收货提示", "请确认您已经收到货物", 2)
            }

            "itemView" -> {
                val intent = Intent(this, MyOrderDetailsActivity::class.java)
                intent.putExtra("order_details", entity as Serializable)
                startActivity(intent)
            }
        }
    }

    /**
     * Releases the adapter's resources and removes this activity from the pay listener manager, so
     * no pay result is sent to it after it is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        mAdapter.clearResouce()
        IPayListenerManager.getInstance().removeSingleExample(this)
    }

    /**
     * Closes any open progress dialog, then lets the base class handle the WeChat code or Alipay
     * result.
     */
    override fun payResult(wxcode: Int, alipayResult: String) {
        ProgressUtils.cancleProgressDialog()
        operatPaySuccessNotFinishResult(wxcode, alipayResult)
    }
}
