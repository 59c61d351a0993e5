package com.dorlarel.fmjiaju.bean;

import java.util.List;

/**
 * @类描述:组织框架的bean
 */

public class OrgMenuBean implements Comparable<OrgMenuBean> {

    /**
     * "{"msg":[{
     * "id":"62b77c2f39254ef08b0375318e771626",     ID
     * "createDate":"2007-08-06 06:17:27",          创建时间
     * "createUserId":"",                           创建人ID
     * "updateDate":"2017-02-26 03:49:52",          更新时间
     * "type":1,                                   类型
     * "name":"",                                  组织/人名
     * "code":"013",                               编码（用于排序）
     * "orderNumber":null,                          排序号
     * "url":"",                                   链接
     * "icon":"",                                  图标
     * "active":"",                                活跃
     * "level":2,                                  层次级别（最高0层，越小层次越高，如分公司为1层，负责人为2层）
     * "parentId":"29ce1cc5e931425db2ce82ea8fb8dbff",   所属上级机构/人ID
     * "children":[]
     * }]
     * "status":"200"}"
     */


    public String code; //排序用的
    public String id;
    public String createDate;
    public String createUserId;
    public String updateDate;
    /**
     * type and level are text here, though the sample shows them as numbers.
     */
    public String type;
    public String name;
    public String orderNumber;
    public String url;
    public String icon;
    public String active;
    public String level;
    public String parentId;

    /**
     * children nests the same type, so the organisation forms a tree.
     */
    public List<OrgMenuBean> children;

    @Override
    public int compareTo(OrgMenuBean another) {

        // Sorts by code parsed as an int, so "013" counts as 13 and comes after "2", the reverse
        // of string order. A null or non-numeric code throws NumberFormatException.
        return Integer.valueOf(this.code).compareTo(Integer.valueOf(another.code));
    }

}
