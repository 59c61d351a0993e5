/*
 * Response wrapper with status, success flag, message and a list of HeroSalesListBean rows.
 */
package com.dorlarel.fmjiaju.bean;

import java.util.List;

public class HeroSalesBean {


    public int status;
    public List<HeroSalesListBean> data;
    public String message;
    public boolean success;
}
