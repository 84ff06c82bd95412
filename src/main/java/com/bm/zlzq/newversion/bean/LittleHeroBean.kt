/*
 * Mutable data class extending BaseModle; generated equals and hashCode cover only these seventeen
 * constructor properties.
 */
package com.bm.zlzq.newversion.bean

import com.bm.zlzq.used.used.bean.BaseModle

data class LittleHeroBean(
    var head:String,
    var images:String,
    var create_time:String,
    var user_id:String,
    var sex:String,
    var name:String,
    var nickname:String,
    var fast_image:String,
    var id:String,
    var age:String,
    var votes:Int,
    var iscollect:Int,
    var product_name:String,
    var content:String,
    var product_id:String,
    var imageList:ArrayList<String>,
    var isvote : Int
) : BaseModle()
