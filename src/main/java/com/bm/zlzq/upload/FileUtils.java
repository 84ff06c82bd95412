/*
 * Points at a folder under external storage and can empty it of plain files.
 */
package com.bm.zlzq.upload;

import android.os.Environment;

import java.io.File;

/**
 * 上传图片用的临时文件夹
 */
public class FileUtils {

    public static String SDPATH = Environment.getExternalStorageDirectory() + "/zlzq/formats/";

    /** 清空临时文件夹中的文件 */
    public static void deleteDir() {
        File[] files = new File(SDPATH).listFiles();
        // listFiles gives null when the folder is missing; subfolders and their contents are left
        // untouched.
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    file.delete();
                }
            }
        }
    }
}
