/*
 * A plain holder for a private type and des pair, both null until set through their setters.
 */
package com.dorlarel.fmjiaju.bean;

/**
 * One group row of the product detail list: the item name (type) and its value (des).
 */
public class GroupItem {

    private String type;
    private String des;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }
}
