/*
 * Holds one image folder: its name, image count and items.
 */
package com.welvevo.model;

import java.util.List;

@SuppressWarnings("serial")
public class ImageBucket {
    public int count = 0;
    public String bucketName;
    public List<ImageItem> imageList;
}
