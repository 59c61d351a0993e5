/*
 * Upload response: status, message, success flag and a list of InstFileListBean entries.
 */
package com.dorlarel.fmjiaju.bean;

import java.util.List;

public class InstFileBean {

    /**
     * status : 200
     * data : [{"id":"71e1a68621d94286b297d434bc3bcab9","oldName":"9459560974.jpg","path":"000/71/71e1a68621d94286b297d434bc3bcab9.jpg"}]
     * message : 成功
     * success : true
     */

    public int status;
    public String message;
    public boolean success;
    public List<InstFileListBean> data;

}
