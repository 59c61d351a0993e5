/*
 * Response wrapper: status code, success flag, message and a list of FailReasonListBean entries.
 */
package com.dorlarel.fmjiaju.bean;

import java.util.List;

public class FailReasonBean {

    public int status;
    public List<FailReasonListBean> data;
    public String message;
    public boolean success;



}
