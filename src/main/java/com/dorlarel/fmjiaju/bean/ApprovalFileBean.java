/*
 * Plain holder for one attachment: ids, name, URL, and a size kept as a String.
 */
package com.dorlarel.fmjiaju.bean;

public class ApprovalFileBean {
    public String id;
    public String applyid;
    public String filename;
    public String fileurl;
    public String filesize;
}
