/*
 * Adds and subtracts doubles through BigDecimal, which avoids binary rounding noise in amounts.
 */
package com.bm.zlzq.newversion.util;

import java.math.BigDecimal;

/**
 * 金额的精确加减，例如 0.1 + 0.2 = 0.3
 */
public class DoubleOperationUtil {

    public static double add(double v1, double v2) {
        // Double.toString gives the shortest decimal form, so 0.1 becomes BigDecimal "0.1", not
        // its binary expansion. 0.1 + 0.2 is then exactly 0.3 before converting back to double.
        return new BigDecimal(Double.toString(v1)).add(new BigDecimal(Double.toString(v2))).doubleValue();
    }

    public static double sub(double v1, double v2) {
        // For example, 1.0 - 0.9 returns 0.1 instead of 0.09999999999999998.
        return new BigDecimal(Double.toString(v1)).subtract(new BigDecimal(Double.toString(v2))).doubleValue();
    }
}
