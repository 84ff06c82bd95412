/*
 * Every endpoint goes through one private post method on a shared singleton. Each public method
 * only names the endpoint, picks the tag and list element class, and lists its parameters as
 * key-value pairs. post encodes those pairs and sends the call asynchronously on a single
 * OkHttpClient. It then hops back to the main thread through one Handler before calling any
 * listener, so UI code in callbacks needs no extra threading. Tags mean something only within one
 * listener, and many endpoints reuse 0 or 1.
 */
package com.bm.zlzq.Http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.bm.zlzq.Http.APICallback.OnResposeListener;
import com.bm.zlzq.Http.APICallback.OnResposeListener2;
import com.bm.zlzq.Urls;
import com.bm.zlzq.bean.AddressBean;
import com.bm.zlzq.bean.BabyPartyBean;
import com.bm.zlzq.bean.ClassBigBean;
import com.bm.zlzq.bean.GuigeBean;
import com.bm.zlzq.bean.ImageBean;
import com.bm.zlzq.bean.MemberAllBean;
import com.bm.zlzq.bean.MessageBean;
import com.bm.zlzq.bean.NewbieBean;
import com.bm.zlzq.bean.ProductListBean;
import com.bm.zlzq.bean.ShopCarBean;
import com.bm.zlzq.bean.VIPListBean;
import com.bm.zlzq.newversion.bean.ArticleTypeBean;
import com.bm.zlzq.newversion.bean.BrandBean;
import com.bm.zlzq.newversion.bean.ChoiceProductBean;
import com.bm.zlzq.newversion.bean.GoodsListBean;
import com.bm.zlzq.newversion.bean.GoodsListFilterBean;
import com.bm.zlzq.newversion.bean.LittleHeroBean;
import com.bm.zlzq.newversion.bean.RankingListDetailsBean;
import com.bm.zlzq.newversion.bean.ThirdRegistBean;
import com.bm.zlzq.newversion.bean.ToyReviewBean;
import com.bm.zlzq.newversion.bean.myorder.MyOrderBean2;
import com.bm.zlzq.used.used.bean.BannerEntity;
import com.bm.zlzq.used.used.bean.ClassfyAllEntity;
import com.bm.zlzq.used.used.bean.ClassfyEntity;
import com.bm.zlzq.used.used.bean.EvaluateBean;
import com.bm.zlzq.used.used.bean.FansBean;
import com.bm.zlzq.used.used.bean.GoodsEntity;
import com.bm.zlzq.used.used.bean.ImageFolderBean;
import com.bm.zlzq.used.used.bean.MyGoodsEntity;
import com.bm.zlzq.used.used.bean.UsedOrderBean;
import com.bm.zlzq.used.used.bean.WithdrawalBean;
import com.bm.zlzq.utils.NewToast;
import com.bm.zlzq.utils.ProgressUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 所有网络请求。每个方法 POST 到 Urls.api(方法名)（表单参数；带文件时为 multipart），
 * 另外总带上当前用户 userid。返回的 JSON 解析为 APIResponse（data.list 的元素为方法指定的类型），
 * 在主线程回调：status 为 "0" 时 OnSuccessData(response, tag)（列表为空且有 OnResposeListener2 时 onEmpty），
 * 否则关闭进度框、提示 msg 后 OnErrorData(msg, tag)；网络失败 OnFailureData。tag 为各界面 switch 所用的编号。
 */
public class WebServiceAPI {

	/**
	 * Created lazily by getInstance; the client, handler and Gson below are shared by every call.
	 */
	private static WebServiceAPI instance;
	// 这些接口被拒绝时由界面自己表示（OnErrorData 的提示，或未关注时的关注按钮）
	private static final List<String> SELF_TIP = java.util.Arrays.asList("invitationCodeUseable", "collection", "deliver", "used_ConcernDetailActivity");
	/**
	 * A single client, so connections and threads are pooled across all calls.
	 */
	private final OkHttpClient mClient = new OkHttpClient();
	/**
	 * Bound to the main looper, so listener calls land on the UI thread even though OkHttp calls
	 * back on its own threads.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	// File 字段（如 GoodsEntity.videoList）按路径文本读写
	private final Gson mGson = new GsonBuilder().registerTypeAdapter(File.class, new TypeAdapter<File>() {
		@Override
		public void write(JsonWriter out, File f) throws IOException {
			out.value(f == null ? null : f.getPath());
		}

		@Override
		public File read(JsonReader in) throws IOException {
			// A JSON null must be consumed with nextNull, since nextString would throw on it.
			if (in.peek() == JsonToken.NULL) {
				in.nextNull();
				return null;
			}
			return new File(in.nextString());
		}
	}).create();

	/**
	 * synchronized so that two threads calling at once still end up sharing one instance.
	 */
	public static synchronized WebServiceAPI getInstance() {
		if (instance == null) {
			instance = new WebServiceAPI();
		}
		return instance;
	}

	/**
	 * 发起请求
	 *
	 * @param name           接口名（路径 Urls.API + name）
	 * @param item           data.list 的元素类型，null 为不读列表
	 * @param controlLoading 写入 response.controlLoading
	 * @param params         参数名、参数值交替；值为 File、ImageFolderBean 或它们的 List 时上传文件，其他对象转为 JSON
	 */
	private void post(final String name, final int tag, Class<?> item, final boolean controlLoading, final Context ctx,
					  final OnResposeListener l, final OnResposeListener2 l2, Object... params) {
		FormBody.Builder form = new FormBody.Builder();
		MultipartBody.Builder multi = new MultipartBody.Builder().setType(MultipartBody.FORM);
		boolean hasFile = false;
		// With no context, or no stored value, the userid field is sent as an empty string.
		String userId = ctx == null ? null : ctx.getApplicationContext().getSharedPreferences("name", Context.MODE_PRIVATE).getString("userid", null);
		// userid goes into both builders because the body type is chosen only after every
		// parameter has been read.
		form.add("userid", userId == null ? "" : userId);
		multi.addFormDataPart("userid", userId == null ? "" : userId);
		// params must alternate key then value and have even length; a trailing key with no value
		// throws ArrayIndexOutOfBoundsException, and a non-String key throws ClassCastException.
		for (int i = 0; i < params.length; i += 2) {
			String key = (String) params[i];
			Object value = params[i + 1];
			// Any List takes the file branch, so lists must hold only File or ImageFolderBean. A
			// null list is not an instance of List and goes below as an empty text field. An empty
			// list adds no part at all and leaves hasFile unchanged.
			if (value instanceof List || value instanceof File || value instanceof ImageFolderBean) {
				for (Object o : value instanceof List ? (List<?>) value : java.util.Collections.singletonList(value)) {
					// An ImageFolderBean uses its file when set and otherwise a File built from
					// its path.
					File file = o instanceof File ? (File) o : ((ImageFolderBean) o).file != null ? ((ImageFolderBean) o).file : new File(((ImageFolderBean) o).path);
					// Each part is named by the key, carries the file's own name, and has no media
					// type.
					multi.addFormDataPart(key, file.getName(), RequestBody.create(null, file));
					hasFile = true;
				}
			} else {
				// Conversion examples: 2 becomes "2", 0.5f becomes "0.5", true becomes "true",
				// null becomes "", and any other object such as a ThirdRegistBean is sent as its
				// Gson JSON.
				String s = value == null ? "" : value instanceof String || value instanceof Number || value instanceof Boolean ? String.valueOf(value) : mGson.toJson(value);
				form.add(key, s);
				multi.addFormDataPart(key, s);
			}
		}
		// Builds APIResponse<item> at run time so Gson fills data.list with item objects; a null
		// item means Object, so list entries become Gson's generic maps and lists.
		final java.lang.reflect.Type type = TypeToken.getParameterized(APIResponse.class, item == null ? Object.class : item).getType();
		// The body is multipart only if at least one file part was added, e.g. addReal with an
		// empty image list still posts a plain form without an images field.
		Request request = new Request.Builder().url(Urls.api(name)).post(hasFile ? multi.build() : form.build()).build();
		// enqueue returns at once; the result arrives later on an OkHttp thread.
		mClient.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, final IOException e) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// Passes the exception message; an exception without one arrives as the
						// string "null".
						l.OnFailureData(String.valueOf(e.getMessage()), tag);
					}
				});
			}

			@Override
			public void onResponse(Call call, Response response) {
				APIResponse r = null;
				try {
					// A non-2xx status leaves r null, so the body is never parsed and the call is
					// reported as a failure with its HTTP code.
					if (response.isSuccessful()) {
						r = mGson.fromJson(response.body().string(), type);
					}
				} catch (Exception e) {
					r = null;
				} finally {
					response.close();
				}
				final APIResponse res = r;
				// Captured before posting, so the Runnable needs only a String.
				final String code = "HTTP " + response.code();
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (res == null) {
							l.OnFailureData(code, tag);
							return;
						}
						// Overwrites any controlLoading value the JSON carried with the caller's
						// choice.
						res.controlLoading = controlLoading;
						// Lets listeners read res.data without a null check, though its fields are
						// still null.
						if (res.data == null) {
							res.data = new APIResponse.Data();
						}
						// A missing status is not "0" and is treated as a server error.
						if (!"0".equals(res.status)) {
							// 服务器拒绝：关闭进度框并提示 msg（界面自己提示的接口除外）
							ProgressUtils.cancleProgressDialog();
							// The toast needs a context and a non-empty msg; for the names in
							// SELF_TIP the progress dialog still closes, but only the listener
							// reacts.
							if (ctx != null && !TextUtils.isEmpty(res.msg) && !SELF_TIP.contains(name)) {
								NewToast.show(ctx, res.msg, Toast.LENGTH_SHORT);
							}
							// Runs after the toast and receives null when the server sent no msg.
							l.OnErrorData(res.msg, tag);
						} else if (l2 != null && (res.data.list == null || res.data.list.isEmpty())) {
							l2.onEmpty();
						} else {
							// Reached for every success when l2 is null, even if the list is
							// empty.
							l.OnSuccessData(res, tag);
						}
					}
				});
			}
		});
	}

	private void post(String name, int tag, Class<?> item, Context ctx, OnResposeListener l, OnResposeListener2 l2, Object... params) {
		// Shorthand with controlLoading fixed to true.
		post(name, tag, item, true, ctx, l, l2, params);
	}

	private void post(String name, int tag, Context ctx, OnResposeListener l, Object... params) {
		// For endpoints whose list is not read: no element class, no l2, controlLoading true.
		post(name, tag, null, true, ctx, l, null, params);
	}

	// ---------------------------------------------------------------- 账号
	public void login(String phone, String password, String registrationId, OnResposeListener l, Context c) {
		post("login", 0, c, l, "phone", phone, "password", password, "registrationid", registrationId);
	}

	public void regist(String phone, String password, String code, ThirdRegistBean third, String registrationId, OnResposeListener l, Context c) {
		// third is an object, so it is sent as its JSON text, or as an empty value when null.
		post("regist", 2, c, l, "phone", phone, "password", password, "code", code, "third", third, "registrationid", registrationId);
	}

	public void tLogin(String type, String account, String nickName, String sex, String avatar, String registrationId, OnResposeListener l, Context c) {
		// Every profile field from the third-party account goes as a plain form field; nulls
		// become empty values.
		post("tLogin", 3, c, l, "type", type, "account", account, "nickname", nickName, "sex", sex, "avatar", avatar, "registrationid", registrationId);
	}

	public void updpassword(String phone, String password, OnResposeListener l, Context c) {
		post("updpassword", 1, c, l, "phone", phone, "password", password);
	}

	public void usersinfo(OnResposeListener l, Context c) {
		// No parameters, so only userid is posted.
		post("usersinfo", 0, c, l);
	}

	public void lastversionNo(OnResposeListener l, Context c) {
		post("lastversionNo", 0, c, l);
	}

	public void isReceive(OnResposeListener l, Context c) {
		post("isReceive", 1, c, l);
	}

	public void addReal(String name, String phone, String idCard, String sex, String birthday, String area, List<ImageFolderBean> images, OnResposeListener l, Context c) {
		// Each image becomes its own part named "images"; with an empty list the request falls
		// back to a form with no images field.
		post("addReal", 0, c, l, "name", name, "phone", phone, "idcard", idCard, "sex", sex, "birthday", birthday, "area", area, "images", images);
	}

	public void sesame(String name, String idCard, OnResposeListener l, Context c) {
		post("sesame", 0, c, l, "name", name, "idcard", idCard);
	}

	public void setLocation(OnResposeListener l, Context c, String city) {
		post("setLocation", 0, c, l, "city", city);
	}

	public void message(OnResposeListener l, Context c) {
		// The trailing null is the l2 argument, not a parameter, so an empty message list still
		// reaches OnSuccessData.
		post("message", 0, MessageBean.class, c, l, null);
	}

	public void getMoney(OnResposeListener l, Context c) {
		post("getMoney", 0, c, l);
	}

	// ---------------------------------------------------------------- 会员卡
	public void vipbuylist(OnResposeListener l, Context c) {
		post("vipbuylist", 1, VIPListBean.class, c, l, null);
	}

	public void invitationCodeUseable(String code, OnResposeListener l, Context c) {
		// Listed in SELF_TIP, so a rejection reaches OnErrorData with no toast.
		post("invitationCodeUseable", 5, c, l, "code", code);
	}

	public void vipregister(String cardId, float accountDerate, float rewardDerate, String code, String orderNum, String maintain, OnResposeListener l, Context c) {
		// The float deductions are sent via String.valueOf, e.g. 10.0f as "10.0".
		post("vipregister", 4, c, l, "cardid", cardId, "account", accountDerate, "reward", rewardDerate, "code", code, "ordernum", orderNum, "maintain", maintain);
	}

	public void verifyActivationCode(String key, OnResposeListener l, Context c) {
		post("verifyActivationCode", 0, c, l, "key", key);
	}

	public void cardregister(String secretId, float accountDerate, float rewardDerate, String orderNum, String maintain, OnResposeListener l, Context c) {
		// Same float encoding as vipregister, but keyed by secret_id instead of cardid and code.
		post("cardregister", 1, c, l, "secret_id", secretId, "account", accountDerate, "reward", rewardDerate, "ordernum", orderNum, "maintain", maintain);
	}

	// ---------------------------------------------------------------- 首页
	/** 启动页广告：list 中至多一条 */
	public void advertisement(OnResposeListener l, Context c) {
		post("advertisement", 0, com.bm.zlzq.newversion.bean.AdvertisementBean.class, c, l, null);
	}

	public void bannerList(OnResposeListener l, Context c) {
		post("bannerList", 0, ImageBean.class, c, l, null);
	}

	public void getAllType(OnResposeListener l, Context c) {
		// getAllType and getGoodsType return different element classes and are told apart by tags
		// 1 and 2.
		post("getAllType", 1, ClassfyAllEntity.class, c, l, null);
	}

	public void getGoodsType(OnResposeListener l, Context c) {
		post("getGoodsType", 2, ClassfyEntity.class, c, l, null);
	}

	public void seckill(OnResposeListener l, Context c) {
		post("seckill", 6, c, l);
	}

	public void getArticleType(OnResposeListener l, Context c) {
		post("getArticleType", 2, ArticleTypeBean.class, c, l, null);
	}

	public void getArticlePage(String typeId, int page, OnResposeListener l, Context c, OnResposeListener2 l2) {
		// Paged with l2: an empty page calls onEmpty instead of OnSuccessData.
		post("getArticlePage", 0, ImageBean.class, c, l, l2, "tid", typeId, "page", page);
	}

	public void getMemberData(OnResposeListener l, Context c) {
		post("getMemberData", 0, MemberAllBean.class, c, l, null);
	}

	public void babyParty(OnResposeListener l, Context c) {
		post("babyParty", 0, BabyPartyBean.class, c, l, null);
	}

	public void hotlist(String type, OnResposeListener l, Context c) {
		// The null before "type" is l2, so "type" and its value are the only extra parameters.
		post("hotlist", 0, NewbieBean.class, c, l, null, "type", type);
	}

	// ---------------------------------------------------------------- 社区：小英雄、玩具评测、排行
	public void getLittleHeroTop3(OnResposeListener l, Context c) {
		post("getLittleHeroTop3", 0, c, l);
	}

	public void getLittleHeroPage(int page, String type, String userId, OnResposeListener l, Context c) {
		// page is an int and is sent as its decimal text, e.g. "2".
		post("getLittleHeroPage", 1, LittleHeroBean.class, c, l, null, "page", page, "type", type, "uid", userId);
	}

	public void littleVote(String id, OnResposeListener l, Context c) {
		post("littleVote", 2, c, l, "id", id);
	}

	public void collection(String userId, String type, String isCollect, OnResposeListener l, Context c) {
		// In SELF_TIP, so a refusal produces no toast.
		post("collection", 4, c, l, "uid", userId, "type", type, "iscollect", isCollect);
	}

	public void littleHeroH5Details(String id, OnResposeListener l, Context c, boolean controlLoading) {
		// controlLoading comes from the caller; with no element class, any list arrives as generic
		// values.
		post("littleHeroH5Details", 0, null, controlLoading, c, l, null, "id", id);
	}

	public void littleHeroIsVote(OnResposeListener l, Context c) {
		post("littleHeroIsVote", 1, c, l);
	}

	public void publishLittleHero(OnResposeListener l, Context c, String id, String sex, String age, String content, String productId, String buyOrderId, List<ImageFolderBean> images) {
		// Because images is a list, all fields here are sent as multipart parts whenever at least
		// one image is present.
		post("publishLittleHero", 0, c, l, "id", id, "sex", sex, "age", age, "content", content, "product_id", productId, "buy_order_id", buyOrderId, "images", images);
	}

	public void getPageOrder(int page, OnResposeListener l, Context c, OnResposeListener2 l2) {
		post("getPageOrder", 0, ChoiceProductBean.class, c, l, l2, "page", page);
	}

	public void toyReview(int page, String key, OnResposeListener l, Context c, OnResposeListener2 l2) {
		post("toyReview", 3, ToyReviewBean.class, c, l, l2, "page", page, "key", key);
	}

	public void toyReviewFindOne(String id, OnResposeListener l, Context c) {
		post("toyReviewFindOne", 0, c, l, "id", id);
	}

	public void ranking(OnResposeListener l, Context c) {
		post("ranking", 0, c, l);
	}

	public void rankingDetails(OnResposeListener l, Context c) {
		post("rankingDetails", 0, RankingListDetailsBean.class, c, l, null);
	}

	// ---------------------------------------------------------------- 商品、品牌
	public void productList(int flag, String name, String tag, String min, String max, String range, int page, OnResposeListener l, Context c) {
		// Null filter strings are sent as empty values, not omitted.
		post("productList", 0, ProductListBean.class, c, l, null, "flag", flag, "name", name, "tag", tag, "min", min, "max", max, "range", range, "page", page);
	}

	public void productList2(int access, String name, String filterId, String min, String max, String sort, String age, int page, int random, OnResposeListener l, Context c, OnResposeListener2 l2) {
		// The ints access, page and random are sent as text; an empty result goes to onEmpty.
		post("productList2", 0, GoodsListBean.class, c, l, l2, "access", access, "name", name, "filter", filterId, "min", min, "max", max, "sort", sort, "age", age, "page", page, "random", random);
	}

	public void productTypeNew(String bigType, OnResposeListener l, Context c) {
		// productTypeNew, productRangeList and countrylist share GoodsListFilterBean and are told
		// apart by tags 1, 2 and 3.
		post("productTypeNew", 1, GoodsListFilterBean.class, c, l, null, "type", bigType);
	}

	public void productRangeList(OnResposeListener l, Context c) {
		post("productRangeList", 2, GoodsListFilterBean.class, c, l, null);
	}

	public void countrylist(OnResposeListener l, Context c) {
		post("countrylist", 3, GoodsListFilterBean.class, c, l, null);
	}

	public void brandlist(OnResposeListener l, Context c, String id) {
		post("brandlist", 1, BrandBean.class, c, l, null, "id", id);
	}

	public void typelist(OnResposeListener l, Context c) {
		post("typelist", 0, ClassBigBean.class, c, l, null);
	}

	/** 商品详情：data.product、data.images，规格列表 data.list */
	public void productInfo(String id, OnResposeListener l, Context c) {
		post("productInfo", 0, GuigeBean.class, c, l, null, "id", id);
	}

	public void addCollection(String goodsId, OnResposeListener l, Context c) {
		post("addCollection", 2, c, l, "id", goodsId);
	}

	/** 加入购物车：type 1 租用，0 购买 */
	public void addShopcar(String id, String specId, int type, OnResposeListener l, Context c) {
		// type is an int, so it is sent as "1" or "0".
		post("addShopcar", 3, c, l, "id", id, "spec", specId, "type", type);
	}

	// ---------------------------------------------------------------- 购物车
	public void shopcarList(OnResposeListener l, Context c, OnResposeListener2 l2) {
		// Only userid is sent; an empty cart calls onEmpty.
		post("shopcarList", 0, ShopCarBean.class, c, l, l2);
	}

	public void delShopcar(String ids, OnResposeListener l, Context c) {
		post("delShopcar", 1, c, l, "ids", ids);
	}

	public void shopcarEmpty(String ids, OnResposeListener l, Context c) {
		post("shopcarEmpty", 2, c, l, "ids", ids);
	}

	public void isnew(String userId, OnResposeListener l, Context c, boolean controlLoading) {
		// This overload passes uid and the caller's controlLoading and reports tag 3.
		post("isnew", 3, null, controlLoading, c, l, null, "uid", userId);
	}

	public void isnew(OnResposeListener l, Context c) {
		// This overload sends no uid, always uses controlLoading true and reports tag 1.
		post("isnew", 1, c, l);
	}

	// ---------------------------------------------------------------- 订单、退租、续租、优惠券、地址
	public void buyOrder2(String type, int page, OnResposeListener l, Context c, OnResposeListener2 l2) {
		post("buyOrder2", 1, MyOrderBean2.class, c, l, l2, "type", type, "page", page);
	}

	public void buyorderinfo(String id, OnResposeListener l, Context c) {
		post("buyorderinfo", 0, c, l, "id", id);
	}

	public void DelOrder(String id, OnResposeListener l, Context c) {
		post("DelOrder", 0, c, l, "id", id);
	}

	public void updateOrder(String id, String status, OnResposeListener l, Context c) {
		post("updateOrder", 2, c, l, "id", id, "status", status);
	}

	public void refund(String id, OnResposeListener l, Context c) {
		// Posts "refund" with tag 3; the overload taking the listener first posts "used_refund"
		// with tag 2.
		post("refund", 3, c, l, "id", id);
	}

	public void findOrderCount(OnResposeListener l, Context c) {
		post("findOrderCount", 1, c, l);
	}

	public void searchDeliveryInfo(String company, String number, OnResposeListener l, Context c) {
		post("searchDeliveryInfo", 0, c, l, "company", company, "number", number);
	}

	public void AddComment(String bigId, String productId, String content, List<ImageFolderBean> images, OnResposeListener l, Context c) {
		post("AddComment", 0, c, l, "bigid", bigId, "productid", productId, "content", content, "images", images);
	}

	public void saveOrder(String payType, String total, String rents, String coupon, String type, String orderIds, String leases, OnResposeListener l, Context c) {
		// Same endpoint and tag as the next overload; only the addressid field is missing.
		post("saveOrder", 0, c, l, "paytype", payType, "total", total, "rent", rents, "coupon", coupon, "type", type, "orderids", orderIds, "lease", leases);
	}

	/** 购物车下单（type "1"），带收货地址 */
	public void saveOrder(String payType, String total, String rents, String coupon, String type, String orderIds, String leases, String addressId, OnResposeListener l, Context c) {
		post("saveOrder", 0, c, l, "paytype", payType, "total", total, "rent", rents, "coupon", coupon, "type", type, "orderids", orderIds, "lease", leases, "addressid", addressId);
	}

	public void lease(int page, OnResposeListener l, Context c, OnResposeListener2 l2) {
		post("lease", 0, MyOrderBean2.class, c, l, l2, "page", page);
	}

	public void backOrder(String status, int page, OnResposeListener l, Context c, OnResposeListener2 l2) {
		post("backOrder", 1, MyOrderBean2.class, c, l, l2, "status", status, "page", page);
	}

	public void backUptate(String id, String status, OnResposeListener l, Context c) {
		post("backUptate", 2, c, l, "id", id, "status", status);
	}

	public void backOrderDetail(String id, OnResposeListener l, Context c) {
		post("backOrderDetail", 0, c, l, "id", id);
	}

	public void backOrder2(String mode, String address, String mobile, String foregift, String consignee, String time, String reason, String orderList, String ids, String company, String waybill, OnResposeListener l, Context c) {
		post("backOrder2", 1, c, l, "mode", mode, "address", address, "mobile", mobile, "foregift", foregift, "consignee", consignee, "time", time, "reason", reason, "orderlist", orderList, "ids", ids, "company", company, "waybill", waybill);
	}

	public void address(OnResposeListener l, Context c, boolean controlLoading) {
		// Tag 10 and a caller-chosen controlLoading; the list holds AddressBean entries.
		post("address", 10, AddressBean.class, controlLoading, c, l, null);
	}

	public void couponList(String rent, String buy, String types, OnResposeListener l, Context c) {
		post("couponList", 0, c, l, "rent", rent, "buy", buy, "types", types);
	}

	public void couponAdd(String id, OnResposeListener l, Context c) {
		post("couponAdd", 1, c, l, "id", id);
	}

	public void couponCommand(String code, OnResposeListener l, Context c) {
		post("couponCommand", 2, c, l, "code", code);
	}

	// ---------------------------------------------------------------- 我的：资料、地址、收藏、提现进度
	public void updateHead(File head, OnResposeListener l, Context c) {
		// A single File becomes one multipart part named "head"; a null file is sent instead as an
		// empty text field in a plain form.
		post("updateHead", 1, c, l, "head", head);
	}

	public void updateUserInfo(String nickname, String sex, OnResposeListener l, Context c) {
		post("updateUserInfo", 2, c, l, "nickname", nickname, "sex", sex);
	}

	public void withdrawalSchedule(OnResposeListener l, Context c) {
		post("withdrawalSchedule", 0, c, l);
	}

	/** 新增（id 为空）或修改地址；status "1" 设为默认 */
	public void saveAddress(String id, String consignee, String mobile, String provincesId, String citysId, String areasId, String street, String addressAll, String status, OnResposeListener l, Context c) {
		// A null id is sent as "", which the doc comment treats as a new address.
		post("saveAddress", 1, c, l, "id", id, "consignee", consignee, "mobile", mobile, "provincesId", provincesId, "citysId", citysId, "areasId", areasId, "street", street, "addressAll", addressAll, "status", status);
	}

	public void defaultAddress(String id, OnResposeListener l, Context c) {
		post("defaultAddress", 2, c, l, "id", id);
	}

	public void delAddress(String id, OnResposeListener l, Context c) {
		post("delAddress", 3, c, l, "id", id);
	}

	public void collectionList(int page, OnResposeListener l, Context c, OnResposeListener2 l2) {
		post("collectionList", 0, GoodsListBean.class, c, l, l2, "page", page);
	}

	public void delCollection(String goodsId, OnResposeListener l, Context c) {
		post("delCollection", 1, c, l, "id", goodsId);
	}

	// ---------------------------------------------------------------- 闲置
	public void usedBannerList(OnResposeListener l, Context c) {
		post("usedBannerList", 0, BannerEntity.class, c, l, null);
	}

	public void usedGetGoods(OnResposeListener l, Context c, int page, String type, String lng, String lat) {
		// No l2 here, so an empty goods page still reaches OnSuccessData with tag 1.
		post("usedGetGoods", 1, GoodsEntity.class, c, l, null, "page", page, "type", type, "lng", lng, "lat", lat);
	}

	public void usedClassfyDetails(OnResposeListener l, OnResposeListener2 l2, Context c, int page, String sort, String place, String littleId, String bigId, String quality, String keyword) {
		// Takes l2 before the context, unlike most methods, and forwards it for onEmpty.
		post("usedClassfyDetails", 0, GoodsEntity.class, c, l, l2, "page", page, "sort", sort, "place", place, "littleid", littleId, "bigid", bigId, "quality", quality, "keyword", keyword);
	}

	public void used_goods_details(OnResposeListener l, Context c, String id) {
		post("used_goods_details", 0, c, l, "id", id);
	}

	public void used_goods_collection(OnResposeListener l, Context c, String id, String type) {
		post("used_goods_collection", 2, c, l, "id", id, "type", type);
	}

	public void used_goods_un_collection(OnResposeListener l, Context c, String id, String type) {
		post("used_goods_un_collection", 3, c, l, "id", id, "type", type);
	}

	public void used_person_collection(OnResposeListener l, Context c, String userId) {
		post("used_person_collection", 4, c, l, "uid", userId);
	}

	public void used_person_un_collection(OnResposeListener l, Context c, String userId) {
		post("used_person_un_collection", 5, c, l, "uid", userId);
	}

	public void qz(String userId, OnResposeListener l, Context c, boolean controlLoading) {
		post("qz", 6, null, controlLoading, c, l, null, "uid", userId);
	}

	public void used_ConcernDetailActivity(String myId, String otherId, OnResposeListener l, Context c) {
		// In SELF_TIP, so a refusal reaches OnErrorData with no toast.
		post("used_ConcernDetailActivity", 7, c, l, "myid", myId, "otherid", otherId);
	}

	public void publishGoods(OnResposeListener l, Context c, String title, String brand, String describe, String quality, String newPrice, String oldPrice,
							 String commodityType, String exchangeType, String transactionType, String postage, String lng, String lat, String location,
							 List<ImageFolderBean> homeList, List<ImageFolderBean> bannerList, String addressId, int enterType, String modifyId,
							 String cityLine, String onLine, String deposit, List<File> videoFiles) {
		// homeList, bannerList and videoFiles become parts named "image", "detail_image" and
		// "video"; the body is multipart if any of them holds an element. enterType goes as text.
		post("publishGoods", 0, c, l, "title", title, "brand", brand, "describe", describe, "quality", quality, "new_price", newPrice, "old_price", oldPrice,
				"commodity_type", commodityType, "exchange_type", exchangeType, "transaction_type", transactionType, "expenses", postage, "lng", lng, "lat", lat,
				"city", location, "image", homeList, "detail_image", bannerList, "address_id", addressId, "enter_type", enterType, "modify_id", modifyId,
				"cityline", cityLine, "online", onLine, "bond", deposit, "video", videoFiles);
	}

	public void usedMyGoodsList(OnResposeListener l, Context c, String exchangeType, String online) {
		// No l2, so an empty list arrives through OnSuccessData.
		post("usedMyGoodsList", 0, MyGoodsEntity.class, c, l, null, "exchange_type", exchangeType, "online", online);
	}

	public void requestChange(OnResposeListener l, Context c, String myGoodsId, String targetId) {
		// requestChange and requestChangeMoney both report tag 1.
		post("requestChange", 1, c, l, "myid", myGoodsId, "targetid", targetId);
	}

	public void requestChangeMoney(OnResposeListener l, Context c, String addressId, String goodsId, String price, String payType) {
		post("requestChangeMoney", 1, c, l, "address_id", addressId, "id", goodsId, "price", price, "paytype", payType);
	}

	public void usedMyShopGoods(OnResposeListener l, OnResposeListener2 l2, Context c, int page, boolean changed, String userId) {
		// changed is a boolean sent as "true" or "false".
		post("usedMyShopGoods", 0, GoodsEntity.class, c, l, l2, "page", page, "changed", changed, "uid", userId);
	}

	public void findnotice(String userId, OnResposeListener l, Context c, boolean controlLoading) {
		// controlLoading comes from the caller; the notice fields arrive in data, not in a list.
		post("findnotice", 1, null, controlLoading, c, l, null, "uid", userId);
	}

	public void updateNotice(String notice, OnResposeListener l, Context c) {
		post("updateNotice", 2, c, l, "notice", notice);
	}

	public void used_attention(String userId, OnResposeListener l, Context c, boolean controlLoading) {
		// used_attention and used_attention2 differ only in endpoint name and tags 1 and 3.
		post("used_attention", 1, null, controlLoading, c, l, null, "uid", userId);
	}

	public void used_attention2(String userId, OnResposeListener l, Context c, boolean controlLoading) {
		post("used_attention2", 3, null, controlLoading, c, l, null, "uid", userId);
	}

	public void used_Concern(String myId, String otherId, OnResposeListener l, Context c, boolean controlLoading) {
		post("used_Concern", 6, null, controlLoading, c, l, null, "myid", myId, "otherid", otherId);
	}

	public void selectConcern(int page, int size, String userId, OnResposeListener l, Context c, OnResposeListener2 l2) {
		// selectConcern and selectFans post the same fields and element class to different
		// endpoints.
		post("selectConcern", 0, FansBean.class, c, l, l2, "page", page, "size", size, "uid", userId);
	}

	public void selectFans(int page, int size, String userId, OnResposeListener l, Context c, OnResposeListener2 l2) {
		post("selectFans", 0, FansBean.class, c, l, l2, "page", page, "size", size, "uid", userId);
	}

	public void usedMyLove(int page, int size, String userId, OnResposeListener l, Context c, OnResposeListener2 l2) {
		post("usedMyLove", 0, GoodsEntity.class, c, l, l2, "page", page, "size", size, "uid", userId);
	}

	public void usedMyProduct(OnResposeListener l, OnResposeListener2 l2, Context c, int page, boolean onSale) {
		// onSale is sent as "true" or "false".
		post("usedMyProduct", 0, GoodsEntity.class, c, l, l2, "page", page, "onsale", onSale);
	}

	public void usedSoldOut(OnResposeListener l, Context c, String id) {
		// usedSoldOut and usedDelete both report tag 1.
		post("usedSoldOut", 1, c, l, "id", id);
	}

	public void usedDelete(OnResposeListener l, Context c, String id) {
		post("usedDelete", 1, c, l, "id", id);
	}

	public void findList(String page, String size, OnResposeListener l, Context c, OnResposeListener2 l2) {
		// page and size arrive as strings here and are sent unchanged.
		post("findList", 0, UsedOrderBean.class, c, l, l2, "page", page, "size", size);
	}

	public void findInList(String page, String size, OnResposeListener l, Context c, OnResposeListener2 l2) {
		post("findInList", 0, UsedOrderBean.class, c, l, l2, "page", page, "size", size);
	}

	public void cancelorder(String id, OnResposeListener l, Context c) {
		post("cancelorder", 1, c, l, "id", id);
	}

	public void orderRefuse(String id, OnResposeListener l, Context c) {
		post("orderRefuse", 2, c, l, "id", id);
	}

	public void order_delete(String id, OnResposeListener l, Context c) {
		post("order_delete", 3, c, l, "id", id);
	}

	public void order_adopt(String id, OnResposeListener l, Context c) {
		post("order_adopt", 4, c, l, "id", id);
	}

	public void usedDepositPay(OnResposeListener l, Context c, String orderNum, String type) {
		// Tag 5, following the order actions above it, which use 1 to 4.
		post("usedDepositPay", 5, c, l, "ordernum", orderNum, "type", type);
	}

	public void order_info(String id, OnResposeListener l, Context c) {
		post("order_info", 0, c, l, "id", id);
	}

	public void deliver(String id, String code, String type, String waybill, OnResposeListener l, Context c, boolean fromRefund, boolean controlLoading) {
		// In SELF_TIP; fromRefund goes out under the key "refund" as "true" or "false".
		post("deliver", 0, null, controlLoading, c, l, null, "id", id, "code", code, "type", type, "waybill", waybill, "refund", fromRefund);
	}

	public void used_my_refund(OnResposeListener l, OnResposeListener2 l2, Context c, int type, int page) {
		post("used_my_refund", 0, UsedOrderBean.class, c, l, l2, "type", type, "page", page);
	}

	public void used_refuseRefund(OnResposeListener l, Context c, String orderId) {
		post("used_refuseRefund", 1, c, l, "id", orderId);
	}

	public void refund(OnResposeListener l, Context c, String orderId) {
		// Endpoint "used_refund", tag 2; differs from the order refund above.
		post("used_refund", 2, c, l, "id", orderId);
	}

	public void used_acceptRefund(OnResposeListener l, Context c, String orderId, String addressId) {
		post("used_acceptRefund", 3, c, l, "id", orderId, "address_id", addressId);
	}

	public void usedAcceptRefuse(String orderId, OnResposeListener l, Context c) {
		post("usedAcceptRefuse", 4, c, l, "id", orderId);
	}

	public void findevaluate(String orderId, String userId, OnResposeListener l, Context c, OnResposeListener2 l2, boolean controlLoading) {
		// Passes both controlLoading and l2, so an empty evaluation list goes to onEmpty.
		post("findevaluate", 1, EvaluateBean.class, controlLoading, c, l, l2, "id", orderId, "uid", userId);
	}

	public void evaluate(String orderId, String content, String userId, String sellerId, String type, List<File> files, OnResposeListener l, Context c) {
		// evaluate and evaluateAdd send the same fields to different endpoints; files become parts
		// named "images".
		post("evaluate", 0, c, l, "id", orderId, "content", content, "uid", userId, "sellerid", sellerId, "type", type, "images", files);
	}

	public void evaluateAdd(String orderId, String content, String userId, String sellerId, String type, List<File> files, OnResposeListener l, Context c) {
		post("evaluateAdd", 0, c, l, "id", orderId, "content", content, "uid", userId, "sellerid", sellerId, "type", type, "images", files);
	}

	public void widthdrawal(OnResposeListener l, OnResposeListener2 l2, Context c, int page) {
		// Paged with l2, tag 1.
		post("widthdrawal", 1, WithdrawalBean.class, c, l, l2, "page", page);
	}

	public void used_getMoney(String name, String phone, String mode, String account, String bank, OnResposeListener l, Context c, String from) {
		// from is sent as an ordinary form field alongside the account details.
		post("used_getMoney", 1, c, l, "name", name, "phone", phone, "mode", mode, "account", account, "bank", bank, "from", from);
	}
}
