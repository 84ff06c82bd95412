/*
 * Banner record whose toString builds a full image address.
 */
package com.bm.zlzq.used.used.bean;

import com.bm.zlzq.Urls;

import java.io.Serializable;

public class BannerEntity implements Serializable {
    public String id;
    public String image;
    public String title;
    public String jump_id;
    public String create_time;
    public String status;

    @Override
    public String toString() {
        // The image value must not be null, or the builder constructor throws; the result is the
        // PHOTO prefix followed by image, so prefix P and "a.jpg" give "Pa.jpg".
        StringBuilder stringBuilder = new StringBuilder(image);
        stringBuilder.insert(0, Urls.INSTANCE.getPHOTO());
        return stringBuilder.toString();
    }
}
