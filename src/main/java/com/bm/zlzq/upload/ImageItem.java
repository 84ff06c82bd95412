/*
 * Serializable record of one image's paths, id and selection flag.
 */
package com.bm.zlzq.upload;

import java.io.Serializable;

public class ImageItem implements Serializable {
    public String imagePath;
    public String thumbnailPath;
    public String imageId;
    public boolean isSelected = false;
}
