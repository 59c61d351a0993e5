/*
 * Dealer detail with address, type, size and a list of nested Users, each with name, post, head
 * image and mobile.
 */
package com.dorlarel.fmjiaju.bean;

import java.util.List;

public class MapInfoDetailBean {

    public String address; //经销商地址
    public List<Users> childUsers;
    public String storeType; //经销商类型
    public String storeSize; //经销商门店规模

    public static class Users{
        public String name;
        public String postName;
        public String head;
        public String mobile;
    }


}
