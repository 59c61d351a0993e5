/*
 * Declares no fields or methods, so instances carry no data.
 */
package com.dorlarel.fmjiaju.bean;

public class CaseSearchBean {
}
