/*
 * Response wrapper holding the sign-up list entries with success, status and message.
 */
package com.dorlarel.fmjiaju.bean;

import java.util.List;

/**
 * 查看预约名单
 */

public class TrainPubApproveBean {
    public boolean success;
    public int status;
    public String message;
    public List<TrainPubApprListBean> data;

}
