/*
 * Holds one entry of the topic library list, with its category ids and names, and is Serializable.
 */
package com.dorlarel.fmjiaju.bean;

import java.io.Serializable;

/**
 * @类描述:专题库列表请求对于的对象类
 * typeid,                专题库分类ID
 * typename1,             专题库一级分类
 * typename2,             专题库二级分类
 * typeidtop              专题库顶级分类ID
 */

public class ProjectListBean implements Serializable {

    public String id;
    public String name;
    public String img;
    public String img2;
    public String typeid;
    public String typename1;
    public String typename2;
    public String typeidtop;
    public String creatdate;
    public String mark;
    public String info;
    public String owner;
    /**
     * state is a boxed Integer and is null when not set.
     */
    public Integer state;

}
