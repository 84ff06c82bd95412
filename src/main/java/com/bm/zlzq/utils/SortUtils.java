/*
 * Declares a public class with no fields and no methods.
 */
package com.bm.zlzq.utils;

public class SortUtils {

}
