/*
 * Gives static access to stored user state through four SharedPreferencesHelper instances, each
 * created on first use from ZLZQApplication.instance and its own preference file. The main file
 * holds login, profile, location, search and payment data; a second holds category data and the
 * guide flag; a third holds Base64 text of serialized objects; a fourth holds the goods footprint
 * list. Each getter reads the key its matching put method writes to the same file. The three login
 * checks all read the "islogin" flag, which cleanShared sets back to false.
 */
package com.bm.zlzq.constant;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;

import com.bm.zlzq.ZLZQApplication;
import com.bm.zlzq.newversion.bean.GoodsListBean;
import com.bm.zlzq.newversion.ui.activity.login.LoginActivity;
import com.bm.zlzq.newversion.util.StringUtils;
import com.bm.zlzq.used.used.bean.ClassfyAllEntity;
import com.bm.zlzq.used.used.utils.AppUtils;
import com.bm.zlzq.utils.SharedPreferencesHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 所有静态读取数据方法都是以先调用静态方法写入数据才能读取,否则就是空
 **/

public class UserInfoConstant {
    /**
     * Each of the four helpers is null until its getter first runs, and later calls reuse that
     * instance.
     */
    private static SharedPreferencesHelper sp;
    private static SharedPreferencesHelper sp2;
    private static SharedPreferencesHelper sp3;
    private static SharedPreferencesHelper footPrintSp;

    public static SharedPreferencesHelper getSp() {
        if (sp == null) {
            sp = new SharedPreferencesHelper(ZLZQApplication.instance,
                    "name");
        }
        return sp;
    }

    public static SharedPreferencesHelper getSp2() {
        if (sp2 == null) {
            sp2 = new SharedPreferencesHelper(ZLZQApplication.instance,
                    "classfy");
        }
        return sp2;
    }

    public static SharedPreferencesHelper getSp3() {
        if (sp3 == null) {
            sp3 = new SharedPreferencesHelper(ZLZQApplication.instance,
                    "publish_recover_data");
        }
        return sp3;
    }

    public static SharedPreferencesHelper getFootPrintSp() {
        if (footPrintSp == null) {
            footPrintSp = new SharedPreferencesHelper(ZLZQApplication.instance,
                    "goods_footprint_history");

        }
        return footPrintSp;
    }

    public static int getVersionCode() {
        return getSp().getIntValue("version_code", 38);
    }

    /**
     * 查看是否登录
     *
     * @return 是否登录;
     */
    public static boolean isCurrentLogin(Context context) {
        // When "islogin" is not true, calls AppUtils.showLogin with the given context and returns
        // false.
        boolean bool = true;
        if (!getSp().getBooleanValue("islogin")) {
            AppUtils.showLogin(context);
            bool = false;
        }
        return bool;

    }

    /**
     * 查看是否登录,直接登录,不显示弹出框
     *
     * @return 是否登录;
     */
    public static boolean isCurrentLoginDirectlyLogin(Context context) {
        // Same check as isCurrentLogin, but on failure starts LoginActivity straight from the
        // given context.
        boolean bool = true;
        if (!getSp().getBooleanValue("islogin")) {
            context.startActivity(new Intent(context, LoginActivity.class));
            bool = false;
        }
        return bool;

    }

    /**
     * 查看是否登录
     *
     * @return 是否登录;
     */
    public static boolean isCurrentLoginNoDialog() {
        // Same check with no UI side effect, so it needs no Context.
        boolean bool = true;
        if (!getSp().getBooleanValue("islogin")) {
            bool = false;
        }
        return bool;

    }

    public static String getUserId() {
        return getSp().getValue("userid");
    }

    public static String getUserAvatar() {
        // Returns the stored head value after StringUtils.getPhotoUrl, not the raw stored value.
        return StringUtils.getPhotoUrl(getSp().getValue("head"));
    }

    public static String getUserNickName() {
        return getSp().getValue("nickname");
    }

    public static String getUserPassword() {
        return getSp().getValue("password");
    }

    public static String getUserPhone() {
        return getSp().getValue("phone");
    }

    public static String getLoginType() {
        return getSp().getValue("logintype");
    }

    /**
     * 获取芝麻信用分
     */
    public static String getUserSeSame() {
        return getSp().getValue("sesame_sesame");
    }

    public static int getUserBenefit() {
        return getSp().getIntValue("benefit", 0);
    }

    /**
     * 获取芝麻信用分时间
     */
    public static String getUserSeSameTime() {
        return getSp().getValue("sesame_time");
    }

    /**
     * 获取纬度
     */
    public static String getLat() {
        return getSp().getValue("latitude");
    }

    /**
     * 获取经度
     */
    public static String getLon() {
        return getSp().getValue("lontitude");
    }

    public static String getUserSex() {
        return getSp().getValue("sex");
    }

    public static boolean getUserIsVip() {
        return getSp().getBooleanValue("isvip");
    }

    public static String getUserInviteCode() {
        return getSp().getValue("vip_code");
    }

    public static String getUserDiscount() {
        return getSp().getValue("discount");
    }

    public static String getVipCount() {
        return getSp().getValue("vip_count");
    }

    public static String getCity() {
        return getSp().getValue("city");
    }

    public static void cleanShared() {
        // Resets only the login and profile keys in the main file: logintype becomes "-1" while
        // the other text keys become empty, and keys such as city, latitude and sesame_sesame keep
        // their values. With islogin false, every isCurrentLogin variant returns false afterwards.
        MobclickAgent.onProfileSignOff();
        putStringValue("logintype", "-1");
        putStringValue("phone", "");
        putStringValue("password", "");
        putStringValue("vip_code", "");
        putStringValue("nickname", "");
        putStringValue("userid", "");
        putStringValue("head", "");
        putBoolean("isvip", false);
        putBoolean("islogin", false);
    }

    //根据传过来的getExchangeTypes集合获取字符串集合
    public static String getClassfySession(String exchange_type) {
        // Takes a JSON array of key names, looks up each one in the main file and joins the values
        // with commas; ["a","b"] with a="x" and b="y" gives "x,y".
        if (StringUtils.isEmptyString(exchange_type)) {
            return "";
        } else {
            Gson g = new Gson();
            ArrayList<String> names = g.fromJson(exchange_type, new TypeToken<List<String>>() {
            }.getType());
            // An empty array returns early, because the trailing-comma removal below would
            // otherwise call deleteCharAt(-1) and throw.
            if (names.size() == 0) return "";
            SharedPreferencesHelper sp = UserInfoConstant.getSp();
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < names.size(); i++) {
                String value = sp.getValue(names.get(i));
                sb.append(value).append(",");
            }
            // Drops the comma appended after the last value.
            sb.deleteCharAt(sb.length() - 1);
            return sb.toString();
        }
    }

    public static ArrayList<ClassfyAllEntity> getAllClassfySession() {
        // Reads the list that setClassfyDataToSession stores under the same key in the category
        // file.
        return (ArrayList<ClassfyAllEntity>) getSp2().getListValue2("used_classfy_list");
    }

    public static void setClassfyDataToSession(ArrayList<ClassfyAllEntity> list) {
        getSp2().putListValue("used_classfy_list", list);
    }


    public static void putStringValue(String key, String value) {
        getSp().putValue(key, value);
    }

    /**
     * Writes to the category file, where getGuide reads its flag.
     */
    public static void putBoolean2(String key, boolean bool) {
        getSp2().putValue(key, bool);
    }

    public static void putBoolean(String key, boolean bool) {
        getSp().putValue(key, bool);
    }

    public static void putInt(String key, int status) {
        getSp().putValue(key, status);
    }

    /**
     * putList, putList2 and putFootPrintList make the same helper call on the main, category and
     * footprint files respectively.
     */
    public static <T> void putList(String key, List<T> list) {
        getSp().putList(key, list);
    }

    public static void putList2(String key, List list) {
        getSp2().putList(key, list);
    }

    public static <T> void putFootPrintList(String key, List<T> list) {
        getFootPrintSp().putList(key, list);
    }

    public static boolean getGuide() {
        return getSp2().getBooleanValue("guide");
    }

    public static boolean getOrderCashDeposit() {
        return getSp().getBooleanValue(Constant.ORDER_CASH_DEPOSIT);
    }

    public static boolean getOrderFromUsed() {
        return getSp().getBooleanValue(Constant.ORDER_FROM_USED);
    }

    public static List getBrowsingHistory() {
        List list = getSp().getList("browsing_history");
        // A missing list is replaced with an empty one so callers can iterate without a null
        // check; the search-history getters below follow the same pattern, each with its own key.
        if (list == null) {
            list = new ArrayList();
        }
        return list;
    }

    public static ArrayList<String> getUserHomeSearchHistory() {
        ArrayList<String> list = getSp().getListValue2("used_home_search_history");
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    public static ArrayList<String> getToyReviewSearchHistory() {
        ArrayList<String> list = getSp().getListValue2("zlzq_toyreview_search_history");
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    public static ArrayList<String> getGoodsListSearchHistory() {
        ArrayList<String> list = getSp().getListValue2("zlzq_goods_list_search_history");
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }


    public static List getSearchHistory() {
        // Unlike the other history getters, returns getList's result as it is, with no empty-list
        // fallback.
        return getSp().getList("history");
    }

    public static ArrayList<GoodsListBean> getFootPrintHistory() {
        // Reads the key that setListData writes as JSON into the footprint file.
        ArrayList<GoodsListBean> list = getFootPrintSp().getListValue2("goods_footprint_history_content");
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    public static String getFrom() {
        return getSp().getValue("from");
    }

    public static String getUninvitedCode() {
        return getSp().getValue("vip_code_unactivated");
    }

    public static String getCashBack() {
        return getSp().getValue("cash back");
    }

    public static String getDefaultSearchName() {
        return getSp().getValue("searchname");
    }

    public static String getProvinceId() {
        return getSp().getValue("provinceid");
    }

    public static String getCityId() {
        return getSp().getValue("cityid");
    }

    public static String getAreaId() {
        return getSp().getValue("areaid");
    }

    public static boolean getIsOpenMain() {
        return getSp().getBooleanValue("isopenmain");
    }

    //获取被邀请奖励的金额
    public static String getInviteMoney() {
        return getSp().getValue("invite_money");
    }

    public static void cleanFrom() {
        // Removes the key that getFrom reads.
        getSp().remove("from");
    }

    public static void setPayResult(int payResult) {
        getSp().putValue("pay_result", payResult);
    }

    public static int getPayResult() {
        // Reads the pay_result key written by setPayResult, through getIntentPayValue instead of
        // getIntValue.
        return getSp().getIntentPayValue("pay_result");
    }

    /**
     * Serializes javaBean with Java object serialization, Base64-encodes the bytes and stores the
     * text under keyName in the publish_recover_data file. javaBean must implement Serializable;
     * otherwise writeObject throws an IOException, which is caught here, and nothing is stored.
     */
    public static <T> void saveSingleJavaBean(T javaBean, String keyName) {
        //  1、创建一个对象输出流
        ByteArrayOutputStream bos = null;
        ObjectOutputStream oos = null;
        try {
            bos = new ByteArrayOutputStream();
            //  2、把对象流向一个字节数组输出流
            oos = new ObjectOutputStream(bos);
            //  3、写对象到基于字节数组的输出流中去
            oos.writeObject(javaBean);
            //  4、再把这个字节数组输出流
            String ObjStr = Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);
            UserInfoConstant.getSp3().putValue(keyName, ObjStr);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (oos != null) {
                try {
                    oos.flush();
                    oos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Reverses saveSingleJavaBean: decodes the Base64 text stored under the key and deserializes
     * it. A read or class-lookup failure is printed and null is returned.
     */
    public static <T> T getSingleJavaBean(String keyNme) {
        byte[] bt = Base64.decode(UserInfoConstant.getSp3().getValue(keyNme), Base64.DEFAULT);
        ByteArrayInputStream bis = null;  //字节数组输入流
        ObjectInputStream ois = null;  //对象输入流
        T obj = null;
        // The cast to T is unchecked, so a stored object of another type fails with
        // ClassCastException only where the caller assigns the result.
        try {
            //1、把字节数组转换为字节数组输入流
            bis = new ByteArrayInputStream(bt);
            //2、再把字节数组输入流转换为对象输入流
            ois = new ObjectInputStream(bis);

            //3、可序列化的对象
            obj = (T) ois.readObject();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return obj;

    }

    //清空JavaBean对应的sp的值
    public static void deleteSingleJavaBean() {
        // Clears every key in the publish_recover_data file, not just one bean.
        getSp3().clear();
    }

    public static void setListData(List itemdatalist) {
        // Stores the whole list as one JSON string under the fixed footprint key, replacing the
        // earlier content; getFootPrintHistory and getListData read it back.
        Gson gson = new Gson();
        String jsonContent = gson.toJson(itemdatalist);
        getFootPrintSp().putValue("goods_footprint_history_content", jsonContent);
    }

    /**
     * Because of erasure, TypeToken<List<T>> gives Gson no element type, so the element class is
     * taken from object; with a null object elements come back as Gson's generic maps rather than T.
     */
    public static <T> List<T> getListData(String itemsdatakey, T object) {
        String jsonContent = getFootPrintSp().getValue(itemsdatakey);
        List<T> ItemDataArrayList = new ArrayList<>();
        // Empty or missing content returns the empty list created above.
        if (!TextUtils.isEmpty(jsonContent)) {
            Gson gson = new Gson();
            if (object == null) {
                ItemDataArrayList = gson.fromJson(jsonContent, new TypeToken<List<T>>() {
                }.getType());
            } else {
                // Parses into an array of object's runtime class and copies it into a modifiable
                // ArrayList; with a GoodsListBean object, a two-element JSON array becomes
                // GoodsListBean[2] and then a list of two. A null parse result makes the method
                // return null.
                T[] items = (T[]) gson.fromJson(jsonContent,
                        Array.newInstance(object.getClass(), 0).getClass());
                ItemDataArrayList = items == null ? null : new ArrayList<>(Arrays.asList(items));
            }
        }
        return ItemDataArrayList;
    }

}
