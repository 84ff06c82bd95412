/*
 * Serializable holder for a single private version string.
 */
package com.bm.zlzq.bean;

import java.io.Serializable;

/**
 * 说明： 版本信息
 */

public class VersionBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String version;


}
