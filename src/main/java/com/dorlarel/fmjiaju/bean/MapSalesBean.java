/*
 * Response wrapper with status, success flag, message and a list of MapSalesListBean rows.
 */
package com.dorlarel.fmjiaju.bean;

import java.util.List;

public class MapSalesBean {


    public int status;
    public List<MapSalesListBean> data;
    public String message;
    public boolean success;
}
