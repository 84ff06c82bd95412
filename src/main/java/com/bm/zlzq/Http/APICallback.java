/*
 * Listener contracts used by WebServiceAPI; all three OnResposeListener methods are called on the
 * main thread and receive the tag passed when the request was made.
 */
package com.bm.zlzq.Http;

/**
 * 网络请求回调，tag 为发起请求的方法约定的编号（见 WebServiceAPI）
 */
public class APICallback {

	public interface OnResposeListener {
		/** 请求成功（status 为 "0"） */
		void OnSuccessData(APIResponse response, Integer tag);

		/** 服务器返回错误（status 不为 "0"），error 为服务器的 msg */
		void OnErrorData(String error, Integer tag);

		/** 网络失败或返回内容无法解析 */
		void OnFailureData(String failure, Integer tag);
	}

	public interface OnResposeListener2 {
		/** 列表请求返回空列表 */
		void onEmpty();
	}
}
