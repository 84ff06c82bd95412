/*
 * Shows an HTML snippet passed in the launching Intent inside a WebView with JavaScript on, and
 * lets script in that page open a product detail screen. onCreate copies the extras into fields,
 * and initData then loads the markup, injects an image-resize script and registers a bridge object
 * that reads the flag and id fields. onResume calls initData again, so the page is reloaded and
 * the script re-injected each time the activity returns to the front.
 */
package com.bm.zlzq.home.classify;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.bm.zlzq.BaseActivity;
import com.bm.zlzq.R;
import com.bm.zlzq.commodity.QuPinDetailActivity;

public class HotActivity extends BaseActivity {
	private WebView mWebView;
	private String html;
	private String id;
	private String title;
	private String flag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weblayout);
		// Any of these extras is null when the caller leaves it out; flag must hold a decimal
		// integer for the bridge call to succeed.
		html = getIntent().getStringExtra("web_html");
		id = getIntent().getStringExtra("web_id");
		title = getIntent().getStringExtra("title");
		flag = getIntent().getStringExtra("flag");
		initView();
		initTitle(title);
		initData();
		addClickListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
		initData();
	}

	private void initView() {
		mWebView = (WebView) findViewById(R.id.mwebView);
	}

	private void initData() {
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebChromeClient(new WebChromeClient());
		mWebView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
		setWebviewWrapContent();
		// 创建对象
		mWebView.addJavascriptInterface(new show() {
			@JavascriptInterface
			@Override
			public void showAndroid() {
				Intent intent = new Intent(HotActivity.this,
						QuPinDetailActivity.class);
				// Integer.parseInt throws NumberFormatException when flag is null or not numeric,
				// so the call from the page fails before anything opens.
				intent.putExtra("access", Integer.parseInt(flag));
				intent.putExtra("id", id);
				startActivity(intent);
				QuPinDetailActivity.launch(HotActivity.this,
						Integer.parseInt(flag), id);
			}
		}, "hello");
	}

	private void addClickListener() {
	}

	// JS回调监听接口
	public interface JsCallback {
		public void onJsCallback();
	}

	public interface show {
		public void showAndroid();
	}

	// 注入ResizeImages脚本，限制WebView中图片的宽度，高度自适应
	private void setWebviewWrapContent() {
		// Adds a script element defining ResizeImages to the document head, then calls it twice
		// with a one-second pause between calls. On API 19 and later the injection goes through
		// evaluateJavascript, and the calls run in its result callback after the injection script
		// has run; older versions send each step as a javascript: URL.
		String widthPx = getWidthPx();
		Log.e("widthPx", "-------------------" + widthPx + "Build.VERSION.SDK_INT:" + Build.VERSION.SDK_INT);
		if (Build.VERSION.SDK_INT >= 19) {
			Log.e("widthPx", "--------111-----------" + widthPx + "---------------------------");
			mWebView.evaluateJavascript("javascript:(function(){var script = document.createElement('script');"
					+ "script.type = 'text/javascript';"
					+ "script.text = \"function ResizeImages() { "
					+ "var myimg;"
					+ "for(i=0;i <document.images.length;i++){"
					+ "myimg = document.images[i];" + "myimg.setAttribute('style','max-width:auto;height:auto');}" + "}\";"
					+ "document.getElementsByTagName('head')[0].appendChild(script);"
					+ "})()", new ValueCallback<String>() {
				@Override
				public void onReceiveValue(String value) {
					mWebView.loadUrl("javascript:ResizeImages()");
					try {
						Thread.sleep(1000);
						mWebView.loadUrl("javascript:ResizeImages()");
					} catch (Exception e) {
						Log.e("widthPxExcepton", "-------------------"+ e.toString());
					}
				}
			});
		} else {
			Log.e("widthPx", "--------222-----------" + widthPx + "---------------------------");
			// On this path each image gets a max-width equal to the value from getWidthPx, in CSS
			// pixels, and an automatic height.
			mWebView.loadUrl("javascript:(function(){" + "var script = document.createElement('script');"
					+ "script.type = 'text/javascript';"
					+ "script.text = \"function ResizeImages() { "
					+ "var myimg;"
					+ "for(i=0;i <document.images.length;i++){"
					+ "myimg = document.images[i];" + "myimg.setAttribute('style','max-width:" + widthPx + "px;height:auto');}" + "}\";"
					+ "document.getElementsByTagName('head')[0].appendChild(script);" + "})()");

			mWebView.loadUrl("javascript:ResizeImages()");
			try {
				Thread.sleep(1000);
			} catch (Exception excepton) {
			}
			mWebView.loadUrl("javascript:ResizeImages()");
		}
	}

	/**
	 * 获取图片最大宽度（屏幕dp宽度减去边距）
	 */
	private String getWidthPx() {
		// Converts the screen width to dp, then subtracts 25 scaled by density: at 1080 px wide
		// and density 3.0, dipWidth is 360 and realWidth is 360 - 75 = 285.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int mScreenWidth = dm.widthPixels;
		int padding = 25;
		int dipWidth = (int) (mScreenWidth / dm.density);
		int realWidth = (int) (dipWidth - (padding * dm.density));
		return realWidth + "";
	}
}
