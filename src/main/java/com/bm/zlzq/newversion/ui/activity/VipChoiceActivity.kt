/*
 * Lets the user pick which member-rental items from the cart count against the member allowance
 * before order confirmation. launch packs the buy, rent and member lists, plus the ShopCarVipBean
 * and discount flags, into the intent. getAttribute unpacks them and expands each member item into
 * single-count copies, which VipChoiceAdapter shows. The adapter reports ticks through add and
 * reduce, which keep mVipChoiceList in step. The Next button requires at least count picks, then
 * moves the unpicked copies into the rent list and forwards all lists to ConfirmOrderActivity.
 */
package com.bm.zlzq.newversion.ui.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import android.widget.Toast

import com.bm.zlzq.R
import com.bm.zlzq.bean.ShopCarBean
import com.bm.zlzq.bean.ShopCarVipBean
import com.bm.zlzq.newversion.adapter.VipChoiceAdapter
import com.bm.zlzq.newversion.util.BeanCloneUtil
import com.bm.zlzq.shopcar.ConfirmOrderActivity
import com.bm.zlzq.used.used.base.BaseActivity2

import java.io.Serializable

class VipChoiceActivity : BaseActivity2(),VipChoiceAdapter.AddVipGoodsListener {
    companion object {
        /**
         * buyList is the only nullable argument. The two strings become extras that getAttribute
         * reads with !!, so they must be present.
         */
        fun launch(context: Context, buyList:ArrayList<ShopCarBean>?,rentList:ArrayList<ShopCarBean>,vipList:ArrayList<ShopCarBean>,bean:ShopCarVipBean,isNew:String,discount:String) {
            val intent=Intent(context,VipChoiceActivity::class.java)
            intent.putExtra("vip_choice_buy_list",  buyList as Serializable?)
            intent.putExtra("vip_choice_rent_list", rentList as Serializable)
            intent.putExtra("vip_choice_vip_list", vipList as Serializable)
            intent.putExtra("shop_car_vip_bean", bean as Serializable)
            intent.putExtra("isnew",isNew)
            intent.putExtra("newDiscount",discount)
            context.startActivity(intent)
        }
    }
    private var mBuyList=ArrayList<ShopCarBean>()
    private var mRentList=ArrayList<ShopCarBean>()
    /**
     * Expanded one-per-unit copies of every member item. After Next succeeds it holds only the
     * copies that were not picked.
     */
    private var mVipNotChangeList=ArrayList<ShopCarBean>()
    /**
     * Copies currently ticked in the adapter. They are the same objects as in mVipNotChangeList,
     * which removeAll on Next relies on.
     */
    private var mVipChoiceList=ArrayList<ShopCarBean>()
    /**
     * Set in getAttribute; its count string is the minimum number of picks.
     */
    private lateinit var mShopCarVipBean:ShopCarVipBean
    private var mIsNew="0"
    private var mDiscount:String="0"

    override fun beforeSetContentView() {

    }

    override fun setLayoutResouceId(): Int {
        return R.layout.activity_vip_choice
    }

    override fun setWithSavedInstanceState(savedInstanceState: Bundle?) {

    }

    override fun setContextS() {

    }

    override fun needLoadingView(): Boolean {
        return false
    }

    override fun initAllViews() {
        initTitle2("会员选择", 2)
    }

    override fun initViewsListener() {
        (findViewById<View>(R.id.mNextTv) as TextView).setOnClickListener {
            // With count "2" and one tick, the toast asks for at least 2 items and nothing is sent
            // on.
            if (mVipChoiceList.size<mShopCarVipBean.count.toInt()){
                Toast.makeText(this@VipChoiceActivity,"请至少选择${mShopCarVipBean.count}件租赁商品（会员）",Toast.LENGTH_SHORT).show()
            }else {
                // Removing the picks leaves the unpicked copies. For example, 3 copies with 2
                // picked leaves 1, which joins the rent list as a count-1 item.
                mVipNotChangeList.removeAll(mVipChoiceList)
                //租赁中未勾选的剩余会员商品加入租赁商品集合中
                mRentList.addAll(mVipNotChangeList)
                val intent=Intent(this@VipChoiceActivity,ConfirmOrderActivity::class.java)
                intent.putExtra("flag",0)
                intent.putExtra("shop_car_vip_bean",mShopCarVipBean as Serializable)
                intent.putExtra("isnew",mIsNew)
                intent.putExtra("newDiscount",mDiscount)
                intent.putExtra("list_vip",mVipChoiceList as Serializable)
                intent.putExtra("list_zu",mRentList as Serializable)
                intent.putExtra("list_mai",mBuyList as Serializable)
                startActivity(intent)
                // Finishing means back from the confirmation screen skips this one.
                finish()
            }

        }
    }

    override fun getAttribute(intent: Intent) {
        mShopCarVipBean=getIntent().getSerializableExtra("shop_car_vip_bean") as ShopCarVipBean
        val vipList=intent.getSerializableExtra("vip_choice_vip_list") as ArrayList<ShopCarBean>
        mBuyList=intent.getSerializableExtra("vip_choice_buy_list") as ArrayList<ShopCarBean>
        mRentList=intent.getSerializableExtra("vip_choice_rent_list") as ArrayList<ShopCarBean>
        mIsNew=getIntent().getStringExtra("isnew")!!
        mDiscount=getIntent().getStringExtra("newDiscount")!!
        //处理会员商品，把可抵商品数量加到集合中
        for (index in 0 until vipList.size){
            for (j in 0 until vipList[index].count.toInt()){
                val cloneEntity = BeanCloneUtil.cloneTo(vipList[index])
                cloneEntity.count="1"
                cloneEntity.isChecked=false
                mVipNotChangeList.add(cloneEntity)
            }
        }
        (findViewById<View>(R.id.mRecyclerView) as RecyclerView).layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        (findViewById<View>(R.id.mRecyclerView) as RecyclerView).adapter = VipChoiceAdapter(mVipNotChangeList,mShopCarVipBean.count,this)
    }

    override fun add(entity: ShopCarBean) {//增加选中商品
        mVipChoiceList.add(entity)
    }

    override fun reduce(entity: ShopCarBean) {//减少选中商品
        // remove deletes the first matching entry. Because picks are the adapter's own objects,
        // this takes out exactly the unticked copy.
        mVipChoiceList.remove(entity)
    }
}
