/*
 * Wraps the list reply for orders rejected by logistics: status, message, totals and
 * SpecialListBean rows in data.
 */
package com.dorlarel.fmjiaju.bean;

import java.util.List;

/**
 * @类描述:特殊订单返回  bean   指得是物流驳回的
 */

public class SpecialBean {

    public int status;
    public String message;
    public int total;
    public int count;
    public List<SpecialListBean> data;
}
