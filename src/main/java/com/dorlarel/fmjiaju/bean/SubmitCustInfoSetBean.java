package com.dorlarel.fmjiaju.bean;

/**
 * @类描述: 客户管理：条件查询的框框内容  name value
 * gender 性别 true 为男  True  这里本来要用boolean  但是后台换成Integer  0 1   3 2  0 为女  1为男
 */

public class SubmitCustInfoSetBean {

    public String name;
    public String value;

    /**
     * Both sides are text, so a gender condition sends value "1" or "0".
     */
    public void toSubmitInfoBean(String name, String value){
        this.name = name;
        this.value = value;
    }

}
