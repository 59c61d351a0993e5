/*
 * Record list response with count, msg and success; RecordInfo is non-static, so each record needs
 * an enclosing instance.
 */
package com.dorlarel.fmjiaju.bean;

import java.util.List;

public class VerificationRecordBean {
    public int count;
    public String msg;
    public boolean success;
    public List<RecordInfo> data;

    public class RecordInfo{
        public String orderId;
        public String name;
        public String cardnum;
        public String time;
    }
}
