/*
 * Member product entry holding its collected flag, its prices, sales count, category id and VIP
 * price.
 */
package com.bm.zlzq.bean;

public class MemberBean {

    public String id;// 会员视频id
    public String collect;// 1代表已收藏，0代表未收藏
    public String name;// 产品名
    public String path;// 产品图片路径
    public String Price;// 会员优惠价
    public String oldPrice;// 售价
    public String count;// 销量
    public String type;// 产品分类id
    public String viprights;// vip价格

    /**
     * Prints only oldPrice and name; the other fields are left out.
     */
    @Override
    public String toString() {
        return "MemberBean{" +
                ", oldPrice='" + oldPrice + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
