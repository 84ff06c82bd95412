/*
 * Holds a writable per-item freight amount that is reachable without an instance.
 */
package com.bm.zlzq.newversion.constant

class MoneyConfig {

    companion object {
        //单件商品运费
        var SINGLE_GOODS_FREIGHT = 15f
    }

}
