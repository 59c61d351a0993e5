/*
 * Models a topic-library category as a tree: each node holds children of the same type, with
 * parentid pointing up.
 */
package com.dorlarel.fmjiaju.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @类描述: 专题库对象类型
 */

public class ProjectTypeBean implements Serializable {

    public String id;
    public String parentid;
    public String name;
    public String path;
    public String img;
    public String img2;
    public Integer sort;
    public Integer state;
    public Integer projectnum;
    public String owner;
    /**
     * children has no initializer, so code that walks the tree must allow a null list.
     */
    public List<ProjectTypeBean> children;

}
