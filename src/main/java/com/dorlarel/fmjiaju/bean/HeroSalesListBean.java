/*
 * Sales ranking entry; compareTo parses amount as double and orders descending, so 250.5 sorts
 * before 90; text throws NumberFormatException, null throws NullPointerException.
 */
package com.dorlarel.fmjiaju.bean;

public class HeroSalesListBean implements Comparable<HeroSalesListBean>{
    public String id;
    public String name;
    public String head;
    public String amount;


    @Override
    public int compareTo(HeroSalesListBean another) {
        return Double.valueOf(another.amount).compareTo(Double.valueOf(amount));
    }
}
