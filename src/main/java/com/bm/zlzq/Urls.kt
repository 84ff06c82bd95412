/*
 * Builds every server address from the mutable HOST. The derived values are getters, so a later
 * change to HOST reaches them all.
 */
package com.bm.zlzq

/**
 * 服务器地址与接口路径。
 * HOST 是服务器地址的设置，默认指向本机（测试与启动命令把它指向后台替身服务器）；
 * 每个接口的路径是 API + WebServiceAPI 的方法名，例如 login 请求 POST HOST/api/login。
 */
object Urls {
    @JvmStatic
    var HOST = "http://127.0.0.1:8080"

    /** 接口路径前缀 */
    const val API = "/api/"

    /** 图片等文件的地址前缀（服务器返回的相对路径接在后面） */
    val PHOTO: String get() = HOST
    val LOGO: String get() = "$HOST/zlzq_upload/logo.png"
    val APP_DOWN_URL: String get() = "$HOST/app/zlzq.apk"

    /** 接口 name 的完整地址 */
    @JvmStatic
    fun api(name: String) = HOST + API + name
}
