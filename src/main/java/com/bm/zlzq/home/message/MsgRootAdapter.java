/*
 * Adapter for a ListView in which each row is a dated group: a date header and a nested
 * NoScrollListView of Content items shown by MsgAdapter. Tapping a nested item parses its
 * extrasparam JSON with Gson into a NotifactionExtrasBean. It then takes the target code from
 * Content.type, or from the extras when that is empty, and uses a string switch to launch the
 * matching screen. Every getView call builds a new nested adapter and click listener for the row's
 * current MessageBean.
 */
package com.bm.zlzq.home.message;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bm.zlzq.R;
import com.bm.zlzq.bean.Content;
import com.bm.zlzq.bean.MessageBean;
import com.bm.zlzq.brand.BrandActivity;
import com.bm.zlzq.commodity.QuPinDetailActivity;
import com.bm.zlzq.constant.UserInfoConstant;
import com.bm.zlzq.my.coupon.MyCouponActivity;
import com.bm.zlzq.newversion.bean.NotifactionExtrasBean;
import com.bm.zlzq.newversion.ui.activity.GoodsListActivity;
import com.bm.zlzq.newversion.ui.activity.HomeActivity;
import com.bm.zlzq.newversion.ui.activity.ToyReviewDetailsActivity;
import com.bm.zlzq.newversion.ui.activity.WebActivity;
import com.bm.zlzq.newversion.util.StringUtils;
import com.bm.zlzq.used.used.bean.ClassfyAllEntity;
import com.bm.zlzq.used.used.ui.UsedMainActivity;
import com.bm.zlzq.used.used.ui.activity.MySwapOutActivity;
import com.bm.zlzq.used.used.ui.activity.UsedClassfyDetailsActivity;
import com.bm.zlzq.used.used.ui.activity.UsedMyIssueActivity;
import com.bm.zlzq.used.used.ui.activity.UsedMyRefundActivity;
import com.bm.zlzq.utils.ViewHolder;
import com.bm.zlzq.view.NoScrollListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class MsgRootAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    private List<MessageBean> list;

    public MsgRootAdapter(Context mContext, List<MessageBean> list) {
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position; no stable ids come from the beans.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final MessageBean bean = list.get(position);
        if (convertView == null) {
            // A recycled convertView is reused, and only a new row is inflated, with no parent.
            convertView = inflater.inflate(R.layout.lv_item_msg_root, null);
        }
        TextView tv_date = ViewHolder.get(convertView, R.id.tv_date);
        tv_date.setText(bean.createTime);

        NoScrollListView nslv_msg = ViewHolder.get(convertView, R.id.nslv_msg);
        // A new MsgAdapter is set each time, so a recycled row shows the contentList of the bean
        // now at this position and not the old one.
        nslv_msg.setAdapter(new MsgAdapter(mContext, bean.contentList));
        // The listener is replaced on each bind. Its position parameter indexes the nested list,
        // not the outer one.
        nslv_msg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final Content bean = (Content) parent.getItemAtPosition(position);
                String type = bean.type;
                String json = bean.extrasparam;
                Gson g = new Gson();
                // Gson returns null for null or empty JSON, and that case leaves before any
                // navigation.
                NotifactionExtrasBean extrasBean = g.fromJson(json, new TypeToken<NotifactionExtrasBean>() {
                }.getType());
                if (extrasBean == null) {
                    return;
                }
                // Content.type wins when present; the type in the extras is used only as a
                // fallback. When both are empty, the click does nothing.
                if (StringUtils.isEmptyString(type)) {
                    type = extrasBean.type;
                }
                if (TextUtils.isEmpty(type))
                    return;
                Intent intent = new Intent();
                // Codes with no case, and code "2", start nothing.
                switch (type) {
                    case "0":
                        // A commodity of "0" launches the detail screen with mode 1, and any other
                        // value with mode 0; case "14" repeats this mapping.
                        if (extrasBean.commodity.equals("0")) {
                            QuPinDetailActivity.launch(mContext, 1, extrasBean.id);
                        } else {
                            QuPinDetailActivity.launch(mContext, 0, extrasBean.id);
                        }
                        break;
                    case "1":
                        // Here commodity "1" selects list mode 0 with the first category label,
                        // and any other value selects mode 1 with the second label.
                        if (extrasBean.commodity.equals("1")) {
                            GoodsListActivity.launch(mContext, 0, extrasBean.typeName, extrasBean.id, "孕妈商城,宝贝商城,全球购", false);
                        } else {
                            GoodsListActivity.launch(mContext, 1, extrasBean.typeName, extrasBean.id, "租赁产品", false);
                        }
                        break;
                    case "2":
                        break;
                    case "3":  // 代金券
                        intent.setClass(mContext, MyCouponActivity.class);
                        mContext.startActivity(intent);
                        break;
                    case "4": // 品牌
                        intent.setClass(mContext, BrandActivity.class);
                        intent.putExtra("enter_into", 2);
                        intent.putExtra("id", extrasBean.id);
                        mContext.startActivity(intent);
                        break;
                    case "5": // 转让商品
                        intent.setClass(mContext, MySwapOutActivity.class);
                        mContext.startActivity(intent);
                        break;
                    case "6": // 转让商品
                        intent.setClass(mContext, MySwapOutActivity.class);
                        mContext.startActivity(intent);
                        break;
                    case "7": // 我的退款
                        intent.setClass(mContext, UsedMyRefundActivity.class);
                        mContext.startActivity(intent);
                        break;
                    case "8": // 链接
                        // The extras id goes to WebActivity in the position after the two null
                        // arguments, with mode 4.
                        WebActivity.Companion.launch(mContext, 4, null, null, extrasBean.id);
                        break;
                    case "9":// 我的孩子
                        intent.setClass(mContext, HomeActivity.class);
                        // HomeActivity receives the action string LITTLE_HERO rather than an
                        // extra.
                        intent.setAction("LITTLE_HERO");
                        mContext.startActivity(intent);
                        break;
                    case "10": // 我的发布
                        intent.setClass(mContext, UsedMyIssueActivity.class);
                        mContext.startActivity(intent);
                        break;
                    case "11":  // 商品评论
                        intent.setClass(mContext, ToyReviewDetailsActivity.class);
                        intent.putExtra("jpush",extrasBean.id);
                        mContext.startActivity(intent);
                        break;
                    case "12":// 二手类别页
                        intent.setClass(mContext, UsedClassfyDetailsActivity.class);
                        // Each top-level category is checked against the id. A top-level match
                        // sends that entity with details false, and a child match sends the parent
                        // and the child with details true. The loops do not stop at a match, so a
                        // later match overwrites the extras; with no match, only biglist is sent.
                        ArrayList<ClassfyAllEntity> bigList = UserInfoConstant.getAllClassfySession();
                        for(int h=0;h<bigList.size();h++){
                            ClassfyAllEntity entity = bigList.get(h);
                            if (extrasBean.id.equals(entity.id)) {
                                intent.putExtra("entity",entity);
                                intent.putExtra("details",false);
                            } else {
                                ArrayList<ClassfyAllEntity.LittleEntity> littleList = entity.list;
                                for(int i=0;i<littleList.size();i++){
                                    ClassfyAllEntity.LittleEntity littleEntity = littleList.get(i);
                                    if (extrasBean.id.equals(littleEntity.id)) {
                                        intent.putExtra("parent",entity);
                                        intent.putExtra("entity",littleEntity);
                                        intent.putExtra("details",true);
                                    }
                                }
                            }
                        }
                        intent.putExtra("biglist",bigList);
                        mContext.startActivity(intent);
                        break;
                    case "13":  // 二手首页
                        intent.setClass(mContext, UsedMainActivity.class);
                        // Only this case adds FLAG_ACTIVITY_NEW_TASK before starting the activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                        break;
                    case "14":
                        if (extrasBean.commodity.equals("0")) {
                            QuPinDetailActivity.launch(mContext, 1, extrasBean.id);
                        } else {
                            QuPinDetailActivity.launch(mContext, 0, extrasBean.id);
                        }
                        break;
                }
            }
        });

        return convertView;
    }


}
