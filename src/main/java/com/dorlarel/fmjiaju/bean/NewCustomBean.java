package com.dorlarel.fmjiaju.bean;

/**
 * 新客户通知，MessageFragment.NewCustomListener 的参数
 */
public class NewCustomBean {
}
