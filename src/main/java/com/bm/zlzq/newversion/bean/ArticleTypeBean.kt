package com.bm.zlzq.newversion.bean

/**
 * 文章类型标签
 */
data class ArticleTypeBean(var id : String, var typename : String, var checked : Boolean)
