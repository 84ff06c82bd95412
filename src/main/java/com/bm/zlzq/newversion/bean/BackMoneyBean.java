/*
 * Holds a single backMoney amount, which is kept as text rather than as a number.
 */
package com.bm.zlzq.newversion.bean;

public class BackMoneyBean {

    /**
     * backMoney : 12.00
     */

    public String backMoney;
}
