/*
 * Plain data holder for one video's path, title, duration, size and ID.
 */
package com.bm.zlzq.used.easehx.domain;

public class VideoEntity {

    public String filePath;
    public String title;
    public int duration;//时长
    public int size;
    public int ID;
}
