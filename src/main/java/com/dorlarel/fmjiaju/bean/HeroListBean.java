/*
 * Pairs one HeroCustListBean user with a list of HeroCustListBean entries.
 */
package com.dorlarel.fmjiaju.bean;

import java.util.List;

public class HeroListBean {
	
	
	public HeroCustListBean user;
	public List<HeroCustListBean> list;
}
