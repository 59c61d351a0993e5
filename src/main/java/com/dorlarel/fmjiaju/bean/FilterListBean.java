/*
 * Serializable category node with names, two cover icons, state, order and product count, where
 * level and parentId place it in a tree.
 */
package com.dorlarel.fmjiaju.bean;

import java.io.Serializable;
import java.util.List;

public class FilterListBean implements Serializable{

	public String id;
	public String name;
	public String coverIconF;
	public String coverIconS;
	public Integer level;
	public String parentId;
	public Integer state; //0正常  2是删除
	public Integer orderNumber;
	public Integer productNum; //同类别产品数
	public String createTime; //创建时间
	/**
	 * Each child is another FilterListBean, so walk it recursively; the field is null until set.
	 */
	public List<FilterListBean> children;//子目录
}
