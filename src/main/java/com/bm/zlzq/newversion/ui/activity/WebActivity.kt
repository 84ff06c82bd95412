/*
 * Shows web content in a WebView. The content source depends on the "type" extra. launch packs the
 * type and its data into an Intent. getAttribute later picks the branch: inline brand HTML, an
 * article page built from its id, an image block's link or HTML, or a detail page from a bare id.
 * detailUrl and StringUtils.getPhotoUrl turn relative paths into full addresses. webView is
 * created in initAllViews and destroyed in onDestroy.
 */
package com.bm.zlzq.newversion.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import com.bm.zlzq.R
import com.bm.zlzq.bean.ImageBean
import com.bm.zlzq.newversion.bean.BrandBean
import com.bm.zlzq.newversion.util.StringUtils
import com.bm.zlzq.used.used.base.BaseActivity2
import java.io.Serializable

/**
 * 网页详情：0 品牌，1 文章，2 首页图块，3 推送，4 广告/消息，5 小英雄banner
 */
class WebActivity : BaseActivity2() {

    companion object {
        /**
         * Which arguments matter depends on type: entity for 0 and 1, imageBean for 2 and 5, id
         * for every other type.
         */
        fun launch(context: Context, type: Int, entity: Serializable? = null, imageBean: ImageBean? = null, id: String? = null) {
            val intent = Intent(context, WebActivity::class.java)
            intent.putExtra("type", type)
            intent.putExtra("entity", entity)
            intent.putExtra("imageBean", imageBean)
            intent.putExtra("id", id)
            // 推送（MyReceiver）从非 Activity 的 context 打开
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    override fun beforeSetContentView() {
    }

    override fun setLayoutResouceId(): Int = R.layout.zlzq_activity_web

    override fun setWithSavedInstanceState(savedInstanceState: Bundle?) {
    }

    override fun setContextS() {
    }

    private lateinit var webView: WebView

    override fun initAllViews() {
        // webView is lateinit: getAttribute and onDestroy use it, so they rely on this method
        // having run first.
        webView = findViewById<WebView>(R.id.mWebView) as WebView
        webView.settings.javaScriptEnabled = true
        // A plain WebViewClient keeps link navigation inside this WebView.
        webView.webViewClient = WebViewClient()
    }

    override fun initViewsListener() {
    }

    override fun needLoadingView(): Boolean = false

    override fun getAttribute(intent: Intent?) {
        val entity = intent?.getSerializableExtra("entity")
        val imageBean = intent?.getSerializableExtra("imageBean") as ImageBean?
        when (intent?.getIntExtra("type", 0)) {
            // A missing "type" reads as 0 and takes this brand branch; a null intent matches no
            // number and falls to else.
            0 -> {
                // entity must be a BrandBean here; the cast fails for any other type or for null.
                val brand = entity as BrandBean
                initTitle(brand.title)
                // The photo root is the base URL, so relative image paths in the HTML resolve
                // against it; article is preferred, with content as the fallback.
                webView.loadDataWithBaseURL(StringUtils.getPhotoUrl(""), brand.article ?: brand.content, "text/html", "utf-8", null)
            }
            1 -> {
                val article = entity as ImageBean
                initTitle(article.title)
                webView.loadUrl(detailUrl(article.id))
            }
            2, 5 -> {
                initTitle(imageBean?.title ?: "")
                // A non-empty resource is opened as a page, with relative paths prefixed by the
                // photo root; otherwise inline HTML is shown, using content first and then
                // description.
                if (!StringUtils.isEmptyString(imageBean?.resource)) {
                    webView.loadUrl(StringUtils.getPhotoUrl(imageBean?.resource))
                } else {
                    webView.loadDataWithBaseURL(StringUtils.getPhotoUrl(""), imageBean?.content ?: imageBean?.description ?: "", "text/html", "utf-8", null)
                }
            }
            else -> {
                // Covers types 3, 4 and any unknown value; the page is built from the "id" extra.
                initTitle("详情")
                webView.loadUrl(detailUrl(intent?.getStringExtra("id")))
            }
        }
    }

    // 文章与消息的网页由服务器按id生成
    private fun detailUrl(id: String?) = StringUtils.getPhotoUrl(String.format("/zlzq_upload/article/%s.html", id))

    override fun onDestroy() {
        // The WebView is destroyed before super.onDestroy so it is released while the activity
        // still exists.
        webView.destroy()
        super.onDestroy()
    }
}
