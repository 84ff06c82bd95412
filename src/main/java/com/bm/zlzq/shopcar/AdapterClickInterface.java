/*
 * Callbacks an adapter uses to pass merchant, date, visit date and postage events to its host.
 */
package com.bm.zlzq.shopcar;

public interface AdapterClickInterface {

    //表示是否是从商户界面跳转过来的
    void isFromMerchant(boolean ifisFromMerchant);
    void getVisitDate(String date);
    void getMerchant(String companyName,String companyId);
    void getPostage();
    void getDate(String date);

}
