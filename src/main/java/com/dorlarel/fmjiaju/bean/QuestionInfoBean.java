/*
 * Carries the details of one reported question about an order. These cover the order and customer
 * contact, the people involved, the question's type and handling result, and its timestamps, all
 * as strings.
 */
package com.dorlarel.fmjiaju.bean;

public class QuestionInfoBean {

    public String id;
    public String orderCode;
    public String custName;
    public String mobile;
    public String address;
    public String createUser;
    public String orderCreateTime;
    public String orderTypeName;
    public String productTypeName;
    public String branchName;
    public String contNo;

    public String liableName;
    public String salerName;
    public String questionTypeName;

    public String questionIftName;
    public String designerName;
    public String resultRemarks;
    /**
     * status is text, so compare it with equals.
     */
    public String status;

    public String createTime;
    public String gradeName;
    public String remarks;
    public String reportTime;

}
