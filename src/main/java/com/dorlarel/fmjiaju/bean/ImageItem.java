/*
 * Serializable image entry with id, thumbnail and source paths and a selection flag; the fixed
 * serialVersionUID keeps serialized forms compatible.
 */
package com.dorlarel.fmjiaju.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {
	private static final long serialVersionUID = -7188270558443739436L;
	public String imageId;
	public String thumbnailPath;
	public String sourcePath;
	public boolean isSelected = false;
}
