/*
 * Serializable group with id, name, a type code and its CustomerBean members; list stays null
 * until assigned.
 */
package com.dorlarel.fmjiaju.bean;

import java.io.Serializable;
import java.util.List;

public class CustomerGroupBean implements Serializable {
    public String groupid;
    public String groupname;
    public Integer type; //群类型（0营销群 1转让群）
    public List<CustomerBean> list;
}
