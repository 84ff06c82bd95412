/*
 * Serializable image entry that can point to a local file, a thumbnail path and a network URL.
 */
package com.bm.zlzq.used.used.bean;

import java.io.File;
import java.io.Serializable;

public class ImageFolderBean implements Serializable {

    private static final long serialVersionUID = 6645873496414509455L;

    public String name;
    public File file;// 图片文件
    public String thumbnailsPath;// 缩略图Path
    public String path;// 图片Path
    public int _id;

    public boolean hasProblem;

    public String fileName;
    public String netWorkUrl;// 网络Url

    public int position;// 照片位置
    public int selectPosition;
    /**
     * This starts at 0, like the other int fields.
     */
    public int pisNum = 0;

    @Override
    public String toString() {
        // Converting an entry to a string shows its path.
        return path;
    }
}
