/*
 * Models an administrative division node with its parent id, names, level and the stores within
 * it.
 */
package com.dorlarel.fmjiaju.bean;

import java.util.List;

public class StoreDivisionBean {

    public String id;
    public String parentId;
    public String name;
    public String shortName;
    public String zipNo;
    public String quanPin;
    public String jianPin;
    /**
     * level is a primitive int, so it reads 0 when not set.
     */
    public int level;
    public List<ColleagueStoresBean> stores;


}
