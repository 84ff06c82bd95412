package com.bm.zlzq.newversion.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 这个类的作用:商品列表的bean
 */
data class GoodsListBean(val id: String,
                         @SerializedName("Price") val price: String,
                         val count: String,
                         val name: String,
                         val oldPrice: String,
                         val path: String,
                         val viprights: String,
                         val collect: String,
                         val type: String//商品类型
                         ) : Serializable
