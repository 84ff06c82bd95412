/*
 * Serializable pair of a country name and its id.
 */
package com.bm.zlzq.bean;

import java.io.Serializable;

public class CountyType implements Serializable {
    private static final long serialVersionUID = 1L;

    public String country;
    public String id;

}
