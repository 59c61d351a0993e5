/*
 * Groups a list of OmsOrderProductBean entries under one key string.
 */
package com.dorlarel.fmjiaju.bean;

import java.util.List;

public class FmOrderProductBean {
    public String key;
    public List<OmsOrderProductBean> data;
}
