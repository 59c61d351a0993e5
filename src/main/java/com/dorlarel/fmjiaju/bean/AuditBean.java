/*
 * Generic wrapper whose pageItems element type is chosen by the caller through T.
 */
package com.dorlarel.fmjiaju.bean;

import java.util.List;

public class AuditBean<T> {
    public List<T> pageItems;
}
