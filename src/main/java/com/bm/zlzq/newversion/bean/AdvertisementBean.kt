package com.bm.zlzq.newversion.bean

import java.io.Serializable

/**
 * 这个类的作用:广告bean
 */
data class AdvertisementBean(val image: String,
                             val type: String,
                             val id: String,
                             val commodity: String,
                             val typeName: String) : Serializable
