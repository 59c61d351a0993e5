/*
 * Metadata for one file: id, name, path, size, type, parent id and remarks, all as strings.
 */
package com.dorlarel.fmjiaju.bean;

public class FmOrderFileBean {
    public String id;
    public String name;
    public String parentId;
    public String path;
    public String size;
    public String type;
    public String remarks;
    public String createTime;

}
