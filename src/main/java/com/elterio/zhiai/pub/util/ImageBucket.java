/*
 * Groups image items under a bucket name with a count, which starts at 0 and is not kept in step
 * with imageList.
 */
package com.elterio.zhiai.pub.util;

import java.util.List;

public class ImageBucket {
	public List<ImageItem> imageList;
	public String bucketName;
	public int count = 0;
}
