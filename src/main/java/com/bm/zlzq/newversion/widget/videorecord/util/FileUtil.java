/*
 * Writes a bitmap as a full-quality JPEG, named by the current time, into a directory under
 * external storage, creating the directory if needed. Returns the file's absolute path, or an
 * empty string when writing throws IOException; the stream is closed either way.
 */
package com.bm.zlzq.newversion.widget.videorecord.util;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 拍摄结果的文件保存
 */
public class FileUtil {

    /**
     * 把图片存为外部存储下dir目录中的jpg
     *
     * @return 文件的绝对路径，保存失败返回""
     */
    public static String saveBitmap(String dir, Bitmap bitmap) {
        File folder = new File(Environment.getExternalStorageDirectory(), dir);
        folder.mkdirs();
        File file = new File(folder, "picture_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return "";
        }
    }
}
