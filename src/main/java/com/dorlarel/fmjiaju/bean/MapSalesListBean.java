/*
 * One branch sales row: id, head image, branch name and amount as text.
 */
package com.dorlarel.fmjiaju.bean;

public class MapSalesListBean {

    public String id;
    public String head;
    public String branchName;
    public String amount;


}
