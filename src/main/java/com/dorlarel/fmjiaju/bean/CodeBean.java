/*
 * Holds a single code String, which is null until set.
 */
package com.dorlarel.fmjiaju.bean;

public class CodeBean {
    public String code;
}
