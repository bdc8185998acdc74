/*
 * Serializable record of one image: its id, its thumbnail and full paths, and whether it is
 * selected.
 */
package com.elterio.zhiai.pub.util;

import java.io.Serializable;

public class ImageItem implements Serializable {
	public String imageId;
	public String thumbnailPath;
	public String imagePath;
	public boolean isSelected = false;//判读文件是否选中
}
