/*
 * Response wrapper for contract approval items. The int counts default to 0.
 */
package com.dorlarel.fmjiaju.bean;

import java.util.List;

public class ContractApprBean {
    public String message;
    public int count;
    public int status;
    public int total;
    public List<ContractApprListBean> data;
}
