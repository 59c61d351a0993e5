/*
 * Response wrapper holding status, success flag, message and a list of NoticeFileBean data.
 */
package com.dorlarel.fmjiaju.bean;

import java.util.List;

public class FileBean {

    public int status;
    public List<NoticeFileBean> data;
    public String message;
    public boolean success;
}
