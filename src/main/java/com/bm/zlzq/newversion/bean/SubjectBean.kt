/*
 * Holds one subject record as a mutable data class; all six constructor fields are required and
 * non-nullable.
 */
package com.bm.zlzq.newversion.bean

import com.bm.zlzq.used.used.bean.BaseModle

 data class SubjectBean( var image:String,
                         var create_time:String,
                         var resource:String,
                         var id:Int,
                         var title:String,
                         var content: String) :BaseModle()
