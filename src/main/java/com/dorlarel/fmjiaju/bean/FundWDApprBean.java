/*
 * Paged response of FundWDApprListBean rows with status, total, count and message.
 */
package com.dorlarel.fmjiaju.bean;

import java.util.List;

public class FundWDApprBean {
    public List<FundWDApprListBean> data;
    public int status;
    public int total;
    public String message;
    public int count;

    public static class DataEntity{

    }
}
