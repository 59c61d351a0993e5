package com.dorlarel.fmjiaju.bean;

/**
 * url的实体类
 */
public class UrlBean {

    /**
     * 地址url
     */
    public String url;
}
