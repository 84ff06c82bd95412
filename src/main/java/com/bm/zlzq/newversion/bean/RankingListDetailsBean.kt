/*
 * Pairs a Double with two strings; equality compares all three.
 */
package com.bm.zlzq.newversion.bean

data class RankingListDetailsBean(var spare:Double,var nickname:String,var head:String)
