/*
 * One stored file: its id, its original name and its stored path.
 */
package com.dorlarel.fmjiaju.bean;

public class InstFileListBean {
    public String id;
    public String oldName;
    public String path;


}
