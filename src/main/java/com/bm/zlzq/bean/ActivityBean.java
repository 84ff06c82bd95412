/*
 * Serializable holder for one home-page entry button: its id, title, description and image path.
 */
package com.bm.zlzq.bean;

import java.io.Serializable;

/**
 * 首页四个按钮实体
 */
public class ActivityBean implements Serializable {
    private static final long serialVersionUID = 1L;
    public String id;
    public String description;// 描述
    public String title;// 标题
    public String path;// 图片路径
}
