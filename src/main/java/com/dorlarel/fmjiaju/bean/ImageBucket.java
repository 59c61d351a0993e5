/*
 * Named group of ImageItem entries; compareTo orders by bucketName alphabetically and throws if
 * either name is null.
 */
package com.dorlarel.fmjiaju.bean;

import java.util.List;

public class ImageBucket implements Comparable<ImageBucket>{
	public int count = 0;
	public String bucketName;
	public boolean selected = false;
	public List<ImageItem> imageList;

	@Override
	public int compareTo(ImageBucket bean) {
		return bucketName.compareTo(bean.bucketName);
	}
}
