/*
 * Small static file helpers: strip the extension from a name, and delete a path, descending into
 * directories so their contents go before the directory itself.
 */
package com.bm.zlzq.used.used.utils;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtils {

    /** 不带后缀的文件名，如 /a/b/IMG_01.jpg 得到 IMG_01 */
    public static String getFileNameWithOutSuffix(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // Only a dot after the first character counts. "IMG_01.jpg" gives "IMG_01", while
        // ".nomedia" and "README" come back unchanged.
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /** 删除文件，或递归删除文件夹及其中所有内容；路径不存在时什么也不做 */
    public static void RecursionDeleteFile(String path) {
        if (path != null) {
            deleteFile(new File(path));
        }
    }

    private static void deleteFile(File file) {
        // listFiles returns null for plain files and missing paths, which ends the recursion.
        // Children must go first because a non-empty directory cannot be deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        // The boolean result is not checked, so an entry that cannot be deleted stays in place
        // without any signal to the caller.
        file.delete();
    }
}
