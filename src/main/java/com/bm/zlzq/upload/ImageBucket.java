/*
 * Groups an album's name, its image count and its list of images.
 */
package com.bm.zlzq.upload;

import java.util.List;

/**
 * 相册
 *
 */
public class ImageBucket {
    public int count = 0;
    public String bucketName;
    public List<ImageItem> imageList;

}
