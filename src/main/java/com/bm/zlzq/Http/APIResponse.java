/*
 * Holds one decoded server reply: the outer status and msg, a flag the caller sets, and a single
 * Data object. Data's fields cover every endpoint, so each reply uses only the fields its own
 * endpoint sends. The type parameter reaches only Data.list, and every other Data field has a
 * fixed type. Both classes are Serializable, so a whole reply can be handed on as one object.
 */
package com.bm.zlzq.Http;

import com.bm.zlzq.bean.CouponList_OutBean;
import com.bm.zlzq.bean.ExpressInfoBean;
import com.bm.zlzq.bean.ImageBean;
import com.bm.zlzq.bean.OrderBean;
import com.bm.zlzq.bean.OrderStatus;
import com.bm.zlzq.bean.Page;
import com.bm.zlzq.bean.ProductListBean;
import com.bm.zlzq.bean.SeckillBean;
import com.bm.zlzq.bean.ShopCarVipBean;
import com.bm.zlzq.bean.UsersBean;
import com.bm.zlzq.bean.VipInfo;
import com.bm.zlzq.newversion.bean.BackMoneyBean;
import com.bm.zlzq.newversion.bean.LittleHeroBean;
import com.bm.zlzq.newversion.bean.RankingListBean;
import com.bm.zlzq.used.used.bean.UsedBuyerBean;
import com.bm.zlzq.used.used.bean.UsedOrderInfo_target_commodity_Bean;
import com.bm.zlzq.used.used.bean.UsedSellerBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 服务器返回：{"status":"0","msg":"","data":{...}}，status 为 "0" 表示成功。
 * T 为 data.list 的元素类型。
 */
public class APIResponse<T> implements Serializable {
	/**
	 * Java serialization checks this value when reading an instance back. Keeping it at 1 lets
	 * data written before a field was added or removed still load.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * This is text, not a number, so a success check compares it with the string "0".
	 */
	public String status;
	public String msg;
	/** 由请求方决定：为 true 时界面在收到数据后关闭加载视图 */
	public boolean controlLoading;
	public Data<T> data;

	/** 所有接口共用的 data：列表、分页以及各接口返回的字段 */
	public static class Data<T> implements Serializable {
		private static final long serialVersionUID = 1L;

		/**
		 * The element type comes from the T of the enclosing response. page carries the paging
		 * data that goes with the list.
		 */
		public ArrayList<T> list;
		public Page page;
		// 商品详情
		public ProductListBean product;
		public ArrayList<String> images;
		// 用户
		public UsersBean users;
		public String id, code, head, nickname, user, fans, commodity, user_id, isnew, discount, sesame, secret_id;
		public boolean isVip, isReceive;
		public float margin;
		public ShopCarVipBean info;
		public BackMoneyBean info2;
		public VipInfo vip;
		public CouponList_OutBean coupon;
		// 版本、优惠码、文章、视频
		public String path, update_log, version, imageUrl, exist, name, price, ordernum, msg, status, type;
		public String image, video, title, content, objectid;
		// 首页、订单
		public SeckillBean seckill;
		public OrderStatus orderStatus;
		public OrderBean buyOrderInfo;
		public ExpressInfoBean deliveryInfo;
		// 小英雄、排行
		public List<LittleHeroBean> LastWeek, ThisWeek;
		public ImageBean article;
		public LittleHeroBean hero;
		public int isvote;
		public ArrayList<RankingListBean> brandranking;
		public String leasecount, accompany, top;
		/**
		 * spare is a double, while margin above is a float.
		 */
		public double spare;
		// 闲置：商品详情、店铺、趣值
		public String create_time, detail_image, commodity_type, city, new_price, old_price, describe, transaction_type,
				quality, exchange_type, lng, userFocus, bond, cityline, online, follow, count, brand, expenses, score,
				useable, shm_notice, complete, positive, moderate, negative;
		public List<UsersBean> used_users;
		// 闲置：订单详情
		public UsedOrderInfo_target_commodity_Bean target_commodity, exchange_commodity;
		public UsedSellerBean sell_user, buyer_user;
		public UsedBuyerBean addressinfo;
	}
}
