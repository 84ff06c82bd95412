/*
 * Keeps picked image paths in one static, app-wide mutable list.
 */
package com.bm.zlzq.upload;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册选图结果：选中图片的路径，选图页写入，评价页读取
 */
public class Bimp {
    public static List<String> drr = new ArrayList<String>();
}
