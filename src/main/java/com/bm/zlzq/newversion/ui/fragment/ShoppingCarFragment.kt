/*
 * Shows the shopping cart, splitting loaded items into buy entries (type "0") and rent entries,
 * and handles selection, a running price total, single and batch deletion, and checkout.
 * loadFromServer requests the list; OnSuccessData with tag 0 refills mList, mBuyList and mRentList
 * in place, resets selection and the total, then requests new-user data that the tag 3 branch
 * stores in mIsNew and mDiscount. The adapter gets the two partition lists by reference and this
 * fragment as its NotChoiceAllListener, whose addElement and reduceElement adjust the total one
 * item at a time. The check-all button instead rewrites every row's isChecked and recomputes the
 * total from scratch. Checkout sorts the checked rent items into VIP-rights and ordinary ones and
 * starts ConfirmOrderActivity or VipChoiceActivity with per-unit copies of the items.
 */
package com.bm.zlzq.newversion.ui.fragment

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.SimpleItemAnimator
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.bm.zlzq.Http.APIResponse
import com.bm.zlzq.Http.WebServiceAPI
import com.bm.zlzq.R
import com.bm.zlzq.bean.ShopCarBean
import com.bm.zlzq.bean.ShopCarVipBean
import com.bm.zlzq.constant.UserInfoConstant
import com.bm.zlzq.newversion.adapter.ShoppingCarAdapter
import com.bm.zlzq.newversion.ui.activity.VipChoiceActivity
import com.bm.zlzq.newversion.util.BeanCloneUtil
import com.bm.zlzq.newversion.util.StringUtils
import com.bm.zlzq.newversion.widget.refreshlayout.TwinklingRefreshLayout
import com.bm.zlzq.shopcar.ConfirmOrderActivity
import com.bm.zlzq.used.used.base.BaseFragment2
import com.bm.zlzq.utils.LogManager
import com.bm.zlzq.utils.ScreenUtil
import com.yanzhenjie.recyclerview.swipe.OnSwipeMenuItemClickListener
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView

import java.io.Serializable

/**
 * Description    : 购物车fragment
 */
class ShoppingCarFragment : BaseFragment2() ,ShoppingCarAdapter.NotChoiceAllListener {

    private lateinit var mRefreshLayout: TwinklingRefreshLayout
    private lateinit var mDeleteBtn: TextView
    private lateinit var mEditBtn: TextView
    private lateinit var mCheckAllBtn: ImageView
    private lateinit var mRecyclerView: SwipeMenuRecyclerView
    private lateinit var mTotalPriceTv: TextView
    private lateinit var mAdapter: ShoppingCarAdapter
    /**
     * Every item from the last successful load; batch delete and the check-all total read from
     * this list.
     */
    private val mList: MutableList<ShopCarBean> = arrayListOf()
    /**
     * Rent items, meaning any type other than "0". This list and mBuyList are handed to the
     * adapter once, and this class only clears and refills them, never reassigns them, so the
     * adapter's rows stay in step.
     */
    private var mRentList = mutableListOf<ShopCarBean>()
    private var mBuyList = mutableListOf<ShopCarBean>()

    /**
     * All three are rebuilt on each checkout click: ordinary rent items, buy items, and rent items
     * counted against the VIP quota.
     */
    private val mSelectRentList = ArrayList<ShopCarBean>()
    private val mSelectBuyList = ArrayList<ShopCarBean>()
    private val mSelectVipList = ArrayList<ShopCarBean>()

    /**
     * Account data from the tag 0 response. isVip and count set how many VIP-rights units checkout
     * expects, and the whole object is forwarded to the next screen.
     */
    private var mUserInfo : ShopCarVipBean = ShopCarVipBean()
    /**
     * Running total of checked items. addElement and reduceElement change it one item at a time,
     * and it is reset to 0 on each reload and on uncheck-all.
     */
    private var mTotalPrice : Float = 0f

    /**
     * Both stay "0" until a tag 3 response arrives. They are passed as the isnew and newDiscount
     * extras at checkout.
     */
    private var mIsNew = "0"
    private var mDiscount = "0"

    override fun setLayoutResouceId(): Int {
        return R.layout.fragment_shoppingcar
    }

    override fun setContextS() {

    }

    override fun initAllViews() {
        mRefreshLayout = findViewById(R.id.shopping_refreshlayout) as TwinklingRefreshLayout
        setRefreshParamsWithoutLoadMore(mRefreshLayout)
        mDeleteBtn = findViewById(R.id.shoppingcar_delete) as TextView
        mEditBtn = findViewById(R.id.shoppingcar_edit) as TextView
        mCheckAllBtn = findViewById(R.id.shoppingcar_checkall) as ImageView
        mRecyclerView = findViewById(R.id.shoppingcar_recyclerview) as SwipeMenuRecyclerView
        mTotalPriceTv= findViewById(R.id.shoppingcar_total_price) as TextView
        mRecyclerView.layoutManager = LinearLayoutManager(activity)
        mAdapter = ShoppingCarAdapter(mRentList, mBuyList,this)
        mRecyclerView.adapter = mAdapter
        val animator = mRecyclerView.itemAnimator as SimpleItemAnimator
        // Disables the change animation that notifyDataSetChanged would otherwise run on every
        // row.
        animator.supportsChangeAnimations = false
        mRecyclerView.setSwipeMenuCreator(mSwipeMenuCreator)
        mRecyclerView.setSwipeMenuItemClickListener(menuItemClickListener)
        // The check-all state lives in this tag as a Boolean. onClick casts it with as Boolean, so
        // it must be set before the first click or casting a null tag throws.
        mCheckAllBtn.tag=false
    }

    override fun initViewsListener() {
        mDeleteBtn.setOnClickListener(this)
        mEditBtn.setOnClickListener(this)
        mCheckAllBtn.setOnClickListener(this)
        (findViewById(R.id.shoppingcar_close_an_account) as Button).setOnClickListener(this)
    }

    override fun getArguments(arguments: Bundle?) {

    }

    override fun onClick(v: View) {
        super.onClick(v)
        when(v.id){
            // Edit mode is tracked only by the button's label. Checkout also resets the label and
            // leaves edit mode.
            R.id.shoppingcar_edit ->{
                // 切换编辑状态
                if (mEditBtn.text == "编辑"){
                    mEditBtn.text = "完成"
                    mAdapter.editDataNum(true)
                }else{
                    mEditBtn.text = "编辑"
                    mAdapter.editDataNum(false)
                }
            }
            R.id.shoppingcar_delete ->{
                // 删除数据
                 val builder = StringBuilder()
                 // Joins the id of every checked item with commas, for example "4,7,9". With
                 // nothing checked, an empty string is sent.
                 val checkedList = mList.filter { it.isChecked }
                 val size = checkedList.size
                 for (i in 0 until size){
                     val bean = checkedList[i]
                     if (i < size - 1) {
                         builder.append(bean.id).append(",")
                     }else{
                         builder.append(bean.id)
                     }
                 }
                // A success response with tag 1 reloads the cart through shopcarList and hides the
                // delete button.
                WebServiceAPI.getInstance().delShopcar(builder.toString(), this, activity)
            }
            R.id.shoppingcar_checkall ->{
                // Flips the stored state first, so the branch below acts on the new value.
                mCheckAllBtn.tag = !(mCheckAllBtn.tag as Boolean)
                // 更新Price
                if (mCheckAllBtn.tag as Boolean) {
                    mCheckAllBtn.setImageResource(R.mipmap.gwc_select)
                    mDeleteBtn.visibility = View.VISIBLE
                    mTotalPrice = 0f
                    mList.forEach {
                        // Buy items cost count × priceTwo; rent items cost count × (lease ×
                        // priceOne + priceTwo). Example: count 2, lease 3, priceOne 10 and
                        // priceTwo 50 give 2 × (30 + 50) = 160. A non-numeric count or lease makes
                        // Integer.parseInt throw.
                        mTotalPrice += if (it.type == "0") {
                            Integer.parseInt(it.count) * it.priceTwo.toFloat()
                        } else {
                            Integer.parseInt(it.count) * (Integer.parseInt(it.lease) * it.priceOne.toFloat() + it.priceTwo.toFloat())
                        }
                    }
                }else{
                    mCheckAllBtn.setImageResource(R.mipmap.gwc_wxz)
                    mDeleteBtn.visibility = View.GONE
                    mTotalPrice = 0f
                }
                // Writes the new state into the shared lists so the adapter redraws every row with
                // it. Unchecking all just sets the total to 0 instead of subtracting item by item.
                mRentList.forEach { it.isChecked = (mCheckAllBtn.tag as Boolean) }
                mBuyList.forEach { it.isChecked = (mCheckAllBtn.tag as Boolean) }
                mTotalPriceTv.text = StringUtils.insertFront(mTotalPrice,"¥")
                mAdapter.notifyDataSetChanged()
            }
            R.id.shoppingcar_close_an_account ->{
                mSelectRentList.clear()
                mSelectBuyList.clear()
                mSelectVipList.clear()
                var totalVipSelectCount = 0
                // Required number of VIP-rights units. It is 0 for non-VIP accounts, which sends
                // every checked rent item to the ordinary rent list below.
                val vipShouldChoiceCount = if (mUserInfo.isVip) mUserInfo.count.toInt() else 0

                mRentList.forEach {
                    if (it.isChecked){
                        // A rent item goes to the VIP list only when the stored user flag says
                        // VIP, the quota is positive and its viprights is "1". Its full count is
                        // added to the tally, not 1.
                        if (UserInfoConstant.getUserIsVip() && vipShouldChoiceCount > 0 ){
                            if (it.viprights == "1") {
                                mSelectVipList.add(it)
                                totalVipSelectCount += it.count.toInt()
                            }else {
                                mSelectRentList.add(it)
                            }
                        }else{
                            mSelectRentList.add(it)
                        }
                    }
                }
                mBuyList.forEach {
                    if(it.isChecked){
                        mSelectBuyList.add(it)
                    }
                }

                // Nothing checked shows a toast and returns, which skips the edit-mode reset at
                // the end. With no rent or VIP items, only the buy list has entries.
                if (mSelectRentList.size <= 0 && mSelectBuyList.size <= 0 && mSelectVipList.size <= 0) {
                    Toast.makeText(activity, "请选择您要结算的商品", Toast.LENGTH_SHORT).show()
                    return
                }else if (mSelectRentList.size <= 0 && mSelectVipList.size <= 0){ // 购物车没有租赁商品
                    // Extras for ConfirmOrderActivity: flag 0, the account data, both new-user
                    // values, and the rent and buy lists, each expanded to one entry per unit.
                    val intent = Intent(activity, ConfirmOrderActivity::class.java)
                    intent.putExtra("flag", 0)
                    intent.putExtra("shop_car_vip_bean", mUserInfo as Serializable)
                    intent.putExtra("isnew", mIsNew)
                    intent.putExtra("newDiscount", mDiscount)
                    var list = takeApartList(mSelectRentList)
                    intent.putExtra("list_zu", list as Serializable)
                    list = takeApartList(mSelectBuyList)
                    intent.putExtra("list_mai", list as Serializable)
                    startActivity(intent)
                }else if (mSelectVipList.size <= 0 && mSelectRentList.size>0){ // 勾选没有会员商品
                    val intent = Intent(activity, ConfirmOrderActivity::class.java)
                    intent.putExtra("flag", 0)
                    intent.putExtra("shop_car_vip_bean", mUserInfo as Serializable)
                    intent.putExtra("isnew", mIsNew)
                    intent.putExtra("newDiscount", mDiscount)
                    var list = takeApartList(mSelectRentList)
                    intent.putExtra("list_zu", list as Serializable)
                    list = takeApartList(mSelectBuyList)
                    intent.putExtra("list_mai", list as Serializable)
                    startActivity(intent)
                } else{
                    if (vipShouldChoiceCount <= 0){
                        val intent = Intent(activity, ConfirmOrderActivity::class.java)
                        intent.putExtra("flag", 0)
                        intent.putExtra("shop_car_vip_bean", mUserInfo as Serializable)
                        intent.putExtra("isnew", mIsNew)
                        intent.putExtra("newDiscount", mDiscount)
                        var list = takeApartList(mSelectRentList)
                        intent.putExtra("list_zu", list as Serializable)
                        list = takeApartList(mSelectBuyList)
                        intent.putExtra("list_mai", list as Serializable)
                        startActivity(intent)
                    }
                    // Compares VIP units with the quota. With a quota of 3, items of count 2 and 2
                    // give 4 and open VipChoiceActivity; 1 and 2 give 3 and confirm with an extra
                    // list_vip; a single item of 2 gives 2 and shows a toast asking for at least
                    // 3.
                    if (totalVipSelectCount > vipShouldChoiceCount){
                        VipChoiceActivity.launch(activity!!, mSelectBuyList, mSelectRentList, mSelectVipList, mUserInfo,mIsNew,mDiscount)
                    }else if(totalVipSelectCount == vipShouldChoiceCount){
                        val intent = Intent(activity, ConfirmOrderActivity::class.java)
                        intent.putExtra("flag", 0)
                        intent.putExtra("shop_car_vip_bean", mUserInfo as Serializable)
                        intent.putExtra("isnew", mIsNew)
                        intent.putExtra("newDiscount", mDiscount)
                        var list = takeApartList(mSelectRentList)
                        intent.putExtra("list_zu", list as Serializable)
                        list = takeApartList(mSelectBuyList)
                        intent.putExtra("list_mai", list as Serializable)
                        list = takeApartList(mSelectVipList)
                        intent.putExtra("list_vip", list as Serializable)
                        startActivity(intent)
                    }else{
                        Toast.makeText(activity, "请至少选择${mUserInfo.count}件租赁商品（会员）", Toast.LENGTH_SHORT).show()
                    }
                }
                // Any checkout attempt that gets past the empty check leaves edit mode here.
                mEditBtn.text = "编辑"
                mAdapter.editDataNum(false)
            }
        }
    }

    /**
     * Expands each bean into count copies made by BeanCloneUtil.cloneTo, each with count "1" and
     * unchecked, so an item of count 3 becomes three entries. A count of 0 adds nothing, and a
     * non-numeric count throws from toInt.
     */
    private fun takeApartList(list : ArrayList<ShopCarBean>) : ArrayList<ShopCarBean>{
        val takeApartList = arrayListOf<ShopCarBean>()
        val size = list.size
        for ( i in 0 until size){
           val singleSize = list[i].count.toInt()
            for (single in 0 until singleSize){
                val cloneTo = BeanCloneUtil.cloneTo(list[i])
                cloneTo.count = "1"
                cloneTo.isChecked=false
                takeApartList.add(cloneTo)
            }
        }
        return takeApartList
    }


    override fun needLoadingView(): Boolean {
        return true
    }

    override fun OnSuccessData(apiResponse: APIResponse<*>, tag: Int?) {
        super.OnSuccessData(apiResponse, tag)
        if (tag == 0){
           // Keeps the account info and also stores its count under vip_count through
           // UserInfoConstant.
           mUserInfo = apiResponse.data.info
           UserInfoConstant.putStringValue("vip_count",mUserInfo.count)

            if (mList.size != 0) {
                mList.clear()
            }

            if (mBuyList.size != 0){
                mBuyList.clear()
            }

            if (mRentList.size != 0){
                mRentList.clear()
            }

            // mList is refilled first and then split, so the three lists always hold the same
            // items after a load.
            val list = apiResponse.data.list as MutableList<ShopCarBean>
            mList.addAll(list)

            // Type "0" marks a buy item; every other type, including null, is treated as rent.
            mList.forEach{
               if("0".equals(it.type))
                   mBuyList.add(it)
                else
                    mRentList.add(it)
            }

            mAdapter.notifyDataSetChanged()
            mRecyclerView.smoothOpenLeftMenu(0)
            // Resets check-all, the delete button and the total to their unselected state after
            // each load.
            mCheckAllBtn.tag=false
            mCheckAllBtn.setImageResource(R.mipmap.gwc_wxz)
            mDeleteBtn.visibility = View.GONE
            mTotalPrice = 0f
            mTotalPriceTv.text = StringUtils.insertFront(mTotalPrice,"¥")
            // Requests new-user status and discount for the current user; the tag 3 branch stores
            // them.
            WebServiceAPI.getInstance().isnew(UserInfoConstant.getUserId(),this, activity,false)
        }else if(tag == 1){
            WebServiceAPI.getInstance().shopcarList(this, activity,this)
            mDeleteBtn.visibility = View.GONE  //删除成功将删除隐藏
        }else if(tag == 3){
            mIsNew = apiResponse.data.isnew
            mDiscount = apiResponse.data.discount
        }
    }

    override fun onEmpty() {
        super.onEmpty()
        mDeleteBtn.visibility=View.GONE
        LogManager.LogShow("onHiddenChanged", "onHiddenChanged:    ---------------onEmpty----------------",
                112)
        // Empties all three lists so no rows from the previous load remain.
        if (mList.size != 0) {
            mList.clear()
        }
        if (mBuyList.size != 0){
            mBuyList.clear()
        }

        if (mRentList.size != 0){
            mRentList.clear()
        }

        // The empty view's retry shows the loading view and reloads from the server.
        mLoadHelpView.showEmpty2(View.OnClickListener {
            mLoadHelpView.showLoading()
            loadFromServer()
        })

        // Notifies after clearing so the adapter stops showing rows from the emptied shared lists.
        mAdapter.notifyDataSetChanged()
    }

    private val mSwipeMenuCreator: SwipeMenuCreator = SwipeMenuCreator { swipeLeftMenu, swipeRightMenu, viewType ->
            val width = ScreenUtil.getScreenWidth(mContext) / 6
            val height = ViewGroup.LayoutParams.MATCH_PARENT

            // Rows whose view type is ShoppingCarAdapter.TYPE0 get no swipe menu; every other row
            // gets one delete button on the right.
            if (viewType != ShoppingCarAdapter.TYPE0 ){
                // 1. MATCH_PARENT 自适应高度，保持和Item一样高;
                // 2. 指定具体的高，比如80;
                // 3. WRAP_CONTENT，自身高度，不推荐;
                val deleteItem = SwipeMenuItem(mContext).setBackgroundDrawable(R.drawable.selector_red)
                        .setImage(R.mipmap.ic_action_delete) // 图标
                        .setTextColor(Color.WHITE)// 文字颜色
                        .setWidth(width)
                        .setHeight(height)
                swipeRightMenu.addMenuItem(deleteItem)// 添加一个按钮到右侧

             }

    }

    //menu的点击事件
    private val menuItemClickListener: OnSwipeMenuItemClickListener = OnSwipeMenuItemClickListener { closeable, adapterPosition, menuPosition, direction ->
        closeable.smoothCloseMenu()
        // -1 is the right-side menu, where the delete button sits.
        when (direction) {
            // 右侧菜单：删除
            -1 ->{
                // An index exception from a position that maps outside both lists is caught here
                // and only printed.
                try {
                    // Maps the row position to a bean, assuming one row before the rent items and
                    // one between rent and buy. With 3 rent items, positions 1 to 3 are rent
                    // indexes 0 to 2, and position 5 is buy index 0.
                    val bean = if (adapterPosition > 0 && adapterPosition <= mRentList.size)
                        mRentList[adapterPosition - 1]
                    else
                        mBuyList[adapterPosition - mRentList.size - 2]
                    // Sends the delete for that one id and records the row position and bean on
                    // the adapter.
                    activity!!.runOnUiThread {
                        WebServiceAPI.getInstance().delShopcar(bean.id, this, activity)
                        mAdapter.deleteTagPosition = adapterPosition
                        mAdapter.setTag(bean)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // 左侧菜单
            1 ->
                Toast.makeText(mContext, "list第" + adapterPosition + "; 左侧菜单第" + menuPosition, Toast.LENGTH_SHORT).show()
        }
    }

    override fun addElement(entity: ShopCarBean) {
        // Runs for one newly checked item. It adds that item's price with the check-all formula
        // and shows the delete button.
        mDeleteBtn.visibility = View.VISIBLE
        mTotalPrice+=  if("0".equals(entity.type)){
            Integer.parseInt(entity.count)  * entity.priceTwo.toFloat()
        }else{
            Integer.parseInt(entity.count)  * ( entity.lease.toInt() * entity.priceOne.toFloat() + entity.priceTwo.toFloat())
        }
        mTotalPriceTv.text = StringUtils.insertFront(mTotalPrice.toString(),"¥")
        // Check-all is switched on only when every rent and buy item is checked. This method never
        // switches it off.
        var allChecked = true
        mRentList.forEach {
            if(!it.isChecked){
                allChecked=false
            }
        }
        if(allChecked){
            mBuyList.forEach {
                if(!it.isChecked)
                    allChecked=false
            }
        }

        if(allChecked){
            mCheckAllBtn.tag=true
            mCheckAllBtn.setImageResource(R.mipmap.gwc_select)
        }

    }

    override fun reduceElement(entity: ShopCarBean) {
        // Subtracts the price computed from the item's current count and lease, using the same
        // formula as addElement.
        mTotalPrice -= if("0".equals(entity.type)){
            Integer.parseInt(entity.count)  * entity.priceTwo.toFloat()
        }else{
            Integer.parseInt(entity.count)  * ( entity.lease.toInt() * entity.priceOne.toFloat() + entity.priceTwo.toFloat())
        }
        mTotalPriceTv.text = StringUtils.insertFront(mTotalPrice.toString(),"¥")
        var noneChecked = true
        mRentList.forEach {
            if(it.isChecked){
                noneChecked=false
            }
        }

        if(noneChecked){
            mBuyList.forEach {
                if(it.isChecked)
                    noneChecked=false
            }
        }
        // Any uncheck clears check-all. The delete button hides only when no rent or buy item is
        // still checked.
        mCheckAllBtn.tag=false
        mCheckAllBtn.setImageResource(R.mipmap.gwc_wxz)
        if(noneChecked)
            mDeleteBtn.visibility = View.GONE
    }


    /**
     * 与ViewPage连用
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Only logs. Reloading when the fragment is shown happens in onHiddenChanged.
        if (isVisibleToUser) {
            LogManager.LogShow("setUserVisibleHint", "setUserVisibleHint --- 相当于Fragment的onResume", 112)
        } else {
            LogManager.LogShow("setUserVisibleHint", "setUserVisibleHint --- 相当于Fragment的onPause", 112)
        }
    }

    /**
     * fragment show 和 hide时会得到回调
     *
     * @param hidden  hide false :  show
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Reads isHidden rather than the hidden argument, and reloads the cart each time the
        // fragment is shown.
        if (!isHidden) {
            loadFromServer()
            LogManager.LogShow("onHiddenChanged", "onHiddenChanged:    显示", 112)
        } else {
            LogManager.LogShow("onHiddenChanged", "onHiddenChanged:    隐藏", 112)
        }
    }

    /**
     * 刷新数据
     */
    override fun loadFromServer() {
        // Loads only when isCurrentLoginNoDialog returns true. Otherwise the list keeps what it
        // showed last.
        if (UserInfoConstant.isCurrentLoginNoDialog()) {
            WebServiceAPI.getInstance().shopcarList(this, activity,this)
        }
    }
}
