/*
 * Serializable, so it can travel in a Bundle. toNoticeFileBean fills all three fields on an
 * existing instance instead of building a new one.
 */
package com.dorlarel.fmjiaju.bean;

import java.io.Serializable;

/**
 * 附件：名称、路径、大小（size is text, e.g. "1114114"）
 */
public class NoticeFileBean implements Serializable {

    public String name;
    public String path;
    public String size;

    public void toNoticeFileBean(String name, String path, String size) {
        this.name = name;
        this.path = path;
        this.size = size;
    }
}
