/*
 * Plain holder for a customer's binding to a store and a guide. It has contact and profile text
 * fields, five boxed Integer flags that may be null, and nested store, customer and guide objects.
 */
package com.dorlarel.fmjiaju.bean;

public class CuBelongBean {

    public String rmobile;
    public String divisionF;
    public String mobile;
    public Integer isValid;
    public String workUnit;
    public String memorial;
    public String age;
    public String divisionT;
    public String role;
    public String bindingDate;
    public String divisionS;
    public String storeId;
    public String userId;
    public String tkId;
    public String email;
    public Integer isChatGroup; //群隐身(1:是 0:不是)
    public String guideSourceMobile;
    public String taboo;
    public String feedback; //反馈
    public String guideSourceName; //客户来源名称
    public String roomDate;
    public String namePinyin;
    public String incode;
    public String posture;
    public String hobbies;
    public String job;
    public String education;
    public String name;
    public String stature;
    public String createDate;
    public String birthday;
    public String guideSourceUserId;
    public String id;
    public String guideId;
    public String guideSourceId; //潜在客户的ID
    public String address;
    public Integer sex;
    public String temper;
    public Integer userType;
    public Integer belongStatus;
    /**
     * store and guide reuse the Serializable colleague types, but this class itself does not
     * implement Serializable.
     */
    public ColleagueStoresBean store;
    public CustomerBean cuUser; //对应的CustUser实体 客户个人数据
    public ColleagueUsersBean guide; //绑定的导购，对应User实体


}
