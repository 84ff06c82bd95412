/*
 * Looks up courier names by code from a JSON table in assets. The first getInstance call stores
 * the context and parses express.json with Gson into a static ExpressBean; its list is copied into
 * an instance list on first use, and lookups scan that list.
 */
package com.bm.zlzq.utils;

import android.content.Context;

import com.bm.zlzq.bean.ExpressBean;
import com.bm.zlzq.bean.ExpressListBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.EncodingUtils;

public class ExpressUtil {

    private static Context mContext;
    private static ExpressBean expressBean;
    private List<ExpressListBean> expressList = new ArrayList<ExpressListBean>();

    private static ExpressUtil instance;

    private ExpressUtil() {
        instance = this;
    }

    public static synchronized ExpressUtil getInstance(Context context) {
        if (instance == null) {
            instance = new ExpressUtil();
            // Only the first call's context is kept; contexts passed later are ignored.
            mContext = context;
            getJson();
        }
        return instance;
    }


    private static void getJson() {
        if (expressBean == null) {
            String expressJson = getFromAssets("express.json");
            Gson gson = new Gson();
            expressBean = gson.fromJson(expressJson, new TypeToken<ExpressBean>() {
            }.getType());
        }
    }

    private static String getFromAssets(String fileName) {
        String Result = "";
        InputStream in = null;
        try {
            in = mContext.getResources().getAssets().open(fileName);
            // The whole asset is read into one buffer sized by available(); any error yields an
            // empty string instead.
            int lenght = in.available();
            byte[] buffer = new byte[lenght];
            in.read(buffer);
            //按UTF-8编码解析文件内容
            Result = EncodingUtils.getString(buffer, "UTF-8");
        } catch (Exception e) {

            e.printStackTrace();
        } finally {
            try {
                if (in != null)
                    in.close();
            } catch (Exception e) {
            }
        }
        return Result;
    }

    public String getExpressNameByCode(String code) {
        String expressName = "";
        if (expressList.size() < 1) {
            getExpressList();
        }
        for (ExpressListBean expressListBean : expressList) {
            // The loop does not stop at a match, so with duplicate codes the last entry's name
            // wins; no match returns an empty string.
            if (expressListBean.code.equals(code)) {
                expressName = expressListBean.name;
            }
        }
        return expressName;
    }

    public List<ExpressListBean> getExpressList() {
        if (expressList != null && expressList.size() > 0) {
            return expressList;
        } else {
            getJson();
            // The parsed entries are copied only while the list is empty, so later calls reuse the
            // first copy.
            expressList.addAll(expressBean.list);
        }
        return expressList;
    }

}
