package com.bm.zlzq.newversion.bean

import com.bm.zlzq.used.used.bean.BaseModle

/**
 * 这个类的作用:选择商品的bean
 */
data class ChoiceProductBean(var buy_order_id: String, var product_id: String, var name: String, var thupath: String, var id: String) : BaseModle()
