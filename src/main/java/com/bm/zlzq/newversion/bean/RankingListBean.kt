/*
 * Carries two integers and a title; equality compares all three.
 */
package com.bm.zlzq.newversion.bean

data class RankingListBean(var count:Int,var id:Int,var title:String)
