/*
 * Shows the user's rented orders that can be returned, with tabs for orders already in the return
 * process. The selected tab's label is kept in `mGroup.tag`, and `onLoadWithResume` uses it to
 * choose the request. Responses with tag 0 or 1 are flattened into `mList` as header, item and
 * footer rows, and the adapter renders that list. Checkbox changes update the return count, and
 * the return button opens `ReturnOrderActivity2` with the checked item rows. The confirm-shipping
 * dialog sends a status update; its tag-2 response removes the affected rows and turns the dialog
 * into a success message.
 */
package com.bm.zlzq.newversion.ui.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.Toast

import com.bm.zlzq.Http.APIResponse
import com.bm.zlzq.Http.WebServiceAPI
import com.bm.zlzq.R
import com.bm.zlzq.commodity.QuPinDetailActivity
import com.bm.zlzq.my.refundapplication.ReturnOrderActivity2
import com.bm.zlzq.newversion.adapter.ApplicationForRefundOfRentAdapter
import com.bm.zlzq.newversion.bean.myorder.MyOrderBean2
import com.bm.zlzq.newversion.bean.myorder.MyOrderNewBean
import com.bm.zlzq.newversion.util.StringUtils
import com.bm.zlzq.used.used.base.BaseActivity2
import com.bm.zlzq.utils.ProgressUtils
import com.hyphenate.easeui.widget.sweetalert.SweetAlertDialog
import kotlinx.android.synthetic.main.zlzq_activity_application_for_refund_of_rent.*

class ApplicationForRefundOfRentActivity : BaseActivity2(),ApplicationForRefundOfRentAdapter.OnButtonClickListener,ApplicationForRefundOfRentAdapter.OnItemCheckListener,
    ReturnOrderActivity2.OnSurrenderOfTenancyCompleteListener{

    // The adapter is built over `mList` itself, so any change to `mList` only shows after a
    // `notifyDataSetChanged` call.
    lateinit var mAdapter : ApplicationForRefundOfRentAdapter
    // Holds the list the adapter passed with the last button click; the tag-2 response removes
    // these rows from `mList`.
    private var mOperatList : ArrayList<MyOrderNewBean> ? = null
    /**
     * 操作弹窗
     */
    private lateinit var mOperateDialog : SweetAlertDialog
    // Flat row list for every page loaded so far, where `itemType` 1 is an order header, 2 is a
    // product and 3 is a footer.
    private var mList : ArrayList<MyOrderNewBean> = ArrayList()

    override fun beforeSetContentView() {}

    override fun setLayoutResouceId(): Int {
        return R.layout.zlzq_activity_application_for_refund_of_rent
    }

    override fun setWithSavedInstanceState(savedInstanceState: Bundle?) {
    }

    override fun setContextS() {
    }

    override fun needLoadingView(): Boolean {
        return true
    }

    override fun initAllViews() {
        initTitle2("申请退租",0)
        // The tag must equal one of the labels matched in `onLoadWithResume`, otherwise no request
        // is sent.
        mGroup.tag = "租赁单号"
        setRefreshParamWithLoadMore(mRefreshLayout)
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        mAdapter = ApplicationForRefundOfRentAdapter(mList,this,this)
        mRecyclerView.adapter = mAdapter
        // The bottom bar with check-all and the return button is only shown on the first tab.
        mBottomLaytout.visibility = View.VISIBLE
    }

    override fun initViewsListener() {
         // Each tab switch resets paging to 1, so the next list response clears `mList` instead of
         // appending to it.
         mGroup.setOnCheckedChangeListener { _, checkedId ->
             mRefreshLayout.startRefresh()
             mPageNum = 1
             when(checkedId){
                 R.id.refund_rent_odd_number->{
                     mGroup.tag = "租赁单号"
                     mBottomLaytout.visibility = View.VISIBLE
                 }
                 R.id.refund_rent_to_send_the_goods->{
                     mGroup.tag = "待揽件"
                     mBottomLaytout.visibility = View.GONE
                 }
                 R.id.refund_rent_to_be_confirmed->{
                     mGroup.tag = "待确认"
                     mBottomLaytout.visibility = View.GONE
                 }
                 R.id.refund_rent_has_been_of->{
                     mGroup.tag = "已退租"
                     mBottomLaytout.visibility = View.GONE
                 }
             }
         }

        // The count shown on check comes from `mTotalCount.tag`, which `OnSuccessData` sets to the
        // product total; header and footer rows get `isChecked` too.
        mCheckAll.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) mRefuntTotalCount.text = StringUtils.insertFrontAndBack(mTotalCount.tag.toString(),"退租(",")")
            else mRefuntTotalCount.text = StringUtils.insertFrontAndBack("0","退租(",")")

            for (i in mList) {
                i.isChecked = isChecked
            }
            mAdapter.notifyDataSetChanged()
        }

        mRefuntTotalCount.setOnClickListener {
            //价格为0.00的商品数量
            var vipProductCount = 0
            //价格为0.00且已选中的商品数量
            var choiceVipProductCount = 0

            for (i in mList) {
                if (i.price == "0.00") {
                    vipProductCount++
                    if (i.isChecked) choiceVipProductCount++
                }
            }

            // Only product rows (`isNormal`) that are checked are sent to the return screen.
            val beans = ArrayList<MyOrderNewBean>()
            for (i in mList) {
                if (i.isNormal && i.isChecked) beans.add(i)
            }
            if(beans.isNotEmpty()){
                // `this` is passed to `launch` as the context.
                ReturnOrderActivity2.launch(this,beans)
            }else{
                Toast.makeText(this,"请选择退租商品",Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun getAttribute(intent: Intent?) {
    }

    override fun onLoadWithResume() {
        super.onLoadWithResume()
        mRefuntTotalCount.text = StringUtils.insertFrontAndBack("0","退租(",")")

        // The first tab asks for lease orders; the other three call `backOrder` with a different
        // status string, each with the current page number.
        when(mGroup.tag.toString()) {

            "租赁单号" -> WebServiceAPI.getInstance().lease(mPageNum, this, this, this)
            "待揽件" -> WebServiceAPI.getInstance().backOrder("3", mPageNum, this, this, this)
            "待确认" -> WebServiceAPI.getInstance().backOrder("4", mPageNum, this, this, this)
            "已退租" -> WebServiceAPI.getInstance().backOrder("6", mPageNum, this, this, this)
        }
    }

    override fun OnSuccessData(apiResponse: APIResponse<*>?, tag: Int?) {
        super.OnSuccessData(apiResponse, tag)
        // List response: with page 1 the old rows are dropped, otherwise the new rows are
        // appended.
        if (tag == 0 || tag == 1) {
            //判断是不是下拉刷新
            if (mPageNum == 1) {
                mList.clear()
                mAdapter.notifyDataSetChanged()
            }
            val datas = ArrayList<MyOrderBean2>()
            // Each element is cast to `MyOrderBean2`; any other type throws `ClassCastException`.
            apiResponse?.data?.list?.forEach {
                datas.add(it as MyOrderBean2)
            }
            //订单件数
            var totalCount = 0
            // Orders whose `orderinfoList` is empty add no rows and nothing to the total.
            for (i in 0..datas.size - 1) {
                var data = datas.get(i)
                //跳过没有商品的订单
                if (data.orderinfoList.size != 0) {

                    val mOrderBean = MyOrderNewBean()
                    val mCountBean = MyOrderNewBean()
                    val mStatusBean = MyOrderNewBean()
                    //创建对象，给对象entity赋值
                    mOrderBean.ordernum = data.ordernum
                    mOrderBean.bigStatus = data.status
                    mOrderBean.bigId = data.id
                    mOrderBean.waybillnum = data.waybillnum
                    mOrderBean.deliverMode = data.deliverMode
                    mOrderBean.bigPrice = data.price
                    mOrderBean.payMode = data.payMode
                    mOrderBean.company = data.company
                    mOrderBean.bigId = data.id
                    mOrderBean.orderinfoList = data.orderinfoList

                    val itemCount = data.orderinfoList.size

                    // Total over this page only; for example orders with 2 and 3 products give 5.
                    totalCount += data.orderinfoList.size

                    //每个订单展开为：头部(1)、商品(2)、尾部(3)
                    for (j in 0..itemCount - 1) {

                        // `mOrderBean` is rewritten for each product and cloned before being
                        // added. For 2 products the rows are header, item, item, footer. The
                        // header is `mOrderBean` itself, so after the loop it holds the last
                        // product's fields.
                        var content = data.orderinfoList[j]
                        mOrderBean.productPath = content.productPath
                        mOrderBean.productId = content.productId
                        mOrderBean.count = content.count
                        mOrderBean.iscomment = content.iscomment
                        mOrderBean.type = content.type
                        mOrderBean.rent = content.rent
                        mOrderBean.productName = content.productName
                        mOrderBean.spec = content.spec
                        mOrderBean.specs = content.specs
                        mOrderBean.price = content.price
                        mOrderBean.productTypeName = content.productTypeName
                        mOrderBean.days = content.days
                        mOrderBean.id = content.id
                        mOrderBean.lease = content.lease
                        mOrderBean.foregift = content.foregift
                        mOrderBean.status = content.status
                        // `totalCount` here is the product count of this one order, not the page
                        // total.
                        mOrderBean.totalCount = itemCount
                        mOrderBean.itemType = 1
                        // `group` is the order's index within this response, so indexes start
                        // again at 0 on every page.
                        mOrderBean.group = i
                        val itemRow = mOrderBean.clone() as MyOrderNewBean
                        val footerRow = mOrderBean.clone() as MyOrderNewBean
                        itemRow.itemType = 2
                        footerRow.itemType = 3
                        if (j == 0) mList.add(mOrderBean)
                        // `isNormal` marks product rows; `checked()` and the return button count
                        // only these.
                        itemRow.isNormal = true
                        mList.add(itemRow)
                        if (j == itemCount - 1) mList.add(footerRow)

                    }

                }
            }

            // Positions are renumbered over the whole list, including rows from earlier pages.
            for (i in 0..mList.size - 1) {
                mList.get(i).position = i
            }
            if (mList.size == 0) {
                onEmpty()
            } else {
                mTotalCount.text = StringUtils.insertFrontAndBack(totalCount.toString(),"共","件商品")
                // Stored for the check-all listener, which reads it back as a string.
                mTotalCount.tag = totalCount
                mAdapter.setDataType(mGroup.tag.toString())
                mAdapter.notifyDataSetChanged()
            }

            // Unchecking fires the check-all listener only if it was checked, which then clears
            // every row and resets the count label.
            mCheckAll.setChecked(false)
        }else if (tag == 2){
            // Response to the shipping update: the rows from the last adapter click are removed.
            if (mOperatList!=null){
                for (b in mOperatList!!){
                    mList?.remove(b)
                }
            }
            if (mList.size == 0) {
                onEmpty()
            } else {
                mAdapter.notifyDataSetChanged()
            }
            ProgressUtils.cancleProgressDialog()
            // `mOperateDialog` is the dialog kept by `operatDialog`'s confirm listener; it is
            // reused here as the success message.
            mOperateDialog.setTitleText("操作成功！")
                    .setConfirmText("我知道了")
                    .showCancelButton(false)
                    .setConfirmClickListener(SweetAlertDialog.OnSweetClickListener {
                        it.dismissWithAnimation()
                    })
                    .changeAlertType(SweetAlertDialog.SUCCESS_TYPE)
        }
    }

    override fun onEmpty() {
        super.onEmpty()
        // `mList` is never null, so this always clears the rows.
        if(mList!=null){
            mList.clear()
            mAdapter.notifyDataSetChanged()
        }
    }
    // The clicked view's tag chooses the action; `list` is stored first, so the next tag-2
    // response removes it whatever the action was.
    override fun whitParams(view: View, entity: MyOrderNewBean, list: ArrayList<MyOrderNewBean>?) {
        mOperatList = list
        when(view.tag){
            "查看详情" ->{
                // Viewing details needs the order's row list; a null list throws at once.
                if (list ==null) throw  KotlinNullPointerException()
                 LeaseDetailsActivity.launch(this,list,entity.bigId)
            }
            "确认发货" ->{
                // Shipping is confirmed for the whole order by its `bigId`, not for one product.
                operatDialog(entity.bigId)
            }
            "itemView" ->{
                var intent = Intent(this, QuPinDetailActivity::class.java)
                // Opens the product page with `access` set to 1 and the product id.
                intent?.putExtra("access", 1)
                //id
                intent?.putExtra("id",entity.productId)
                startActivity(intent)
            }
        }
    }

    // Counts checked product rows only, so header and footer checks never change the number.
    override fun checked() {
        var i = 0
        for(b in mList){
            if (b.isNormal){
                if (b.isChecked) i++
            }
        }
        mRefuntTotalCount.text = StringUtils.insertFrontAndBack(i.toString(),"退租(",")")
    }
    // On confirm, the clicked dialog is kept and retitled and a progress dialog is shown. Then
    // `backUptate` is sent with status "4"; the success text is set when the tag-2 response
    // arrives.
    fun operatDialog(orderId : String){
        SweetAlertDialog(this,SweetAlertDialog.WARNING_TYPE).setTitleText("发货提示")
                .setContentText("请确认您已发货！")
                .setCancelText(resources.getString(R.string.cancle))
                .setConfirmText(resources.getString(R.string.ok))
                .showCancelButton(true)
                .setCancelClickListener(SweetAlertDialog.OnSweetClickListener {
                    // Cancelling only closes the dialog; no request is sent.
                    it.cancel()
                })
                .setConfirmClickListener(SweetAlertDialog.OnSweetClickListener { sDialog ->
                        mOperateDialog = sDialog
                        ProgressUtils.showProgressDialog("请稍后", this@ApplicationForRefundOfRentActivity)
                        mOperateDialog.setTitleText("感谢您的使用！")
                        mOperateDialog.setContentText("欢迎您继续使用")
                        WebServiceAPI.getInstance().backUptate(orderId,"4",this@ApplicationForRefundOfRentActivity,this@ApplicationForRefundOfRentActivity)
                })
                .show()
    }
    // Called by the return screen once it finishes; `isOk` false leaves the list as it is.
    override fun onComplete(isOk: Boolean) {
        // After the return screen finishes successfully, the current tab is reloaded from the
        // first page.
        if (isOk) {
            mPageNum = 1
            onLoadWithResume()
        }
    }

}
