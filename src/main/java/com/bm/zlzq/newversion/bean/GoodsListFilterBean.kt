/*
 * Holds five mutable strings, with value-based equality and copy().
 */
package com.bm.zlzq.newversion.bean

data class GoodsListFilterBean(var name:String,var typeid:String,var typename:String,var id:String,var country:String)
