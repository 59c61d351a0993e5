/*
 * Wraps a single string id.
 */
package com.dorlarel.fmjiaju.bean;

public class IdBean {
    public String id;

}
