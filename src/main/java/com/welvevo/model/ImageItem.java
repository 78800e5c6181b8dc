/*
 * Serializable record of one image: id, thumbnail and full paths, selection flag, type.
 */
package com.welvevo.model;

import java.io.Serializable;

@SuppressWarnings("serial")
public class ImageItem implements Serializable {
    public int type = 1;
    public boolean isSelected = false;
    public String imageId;
    public String thumbnailPath;
    public String imagePath;
}
