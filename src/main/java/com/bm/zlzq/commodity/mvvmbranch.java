/*
 * Declares an empty class with no fields, methods or constructors.
 */
package com.bm.zlzq.commodity;

public class mvvmbranch {

}
