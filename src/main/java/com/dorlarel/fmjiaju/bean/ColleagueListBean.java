/*
 * Serializable contact directory: rootid plus separate lists of departments, users, posts and
 * stores, where each element type is also Serializable.
 */
package com.dorlarel.fmjiaju.bean;

import java.io.Serializable;
import java.util.List;

public class ColleagueListBean implements Serializable {
    public String rootid;
    public List<ColleagueDeptsBean> depts;
    public List<ColleagueUsersBean> users;
    public List<ColleaguePostsBean> posts;
    public List<ColleagueStoresBean> stores;
}
