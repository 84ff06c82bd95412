/*
 * Serializable base type that carries only a single key string.
 */
package com.bm.zlzq.bean;

import java.io.Serializable;

public class BaseEntity implements Serializable {
    public String key;
}
