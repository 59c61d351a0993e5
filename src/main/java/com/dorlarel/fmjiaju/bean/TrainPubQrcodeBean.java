/*
 * QR code response: success, status and message wrapping one QrcodeBean whose fields, trainingId
 * included, are all Strings.
 */
package com.dorlarel.fmjiaju.bean;

/**
 * 二维码列表
 */

public class TrainPubQrcodeBean {
    public boolean success;
    public int status;
    public String message;
    public QrcodeBean data;

    public static class  QrcodeBean{

        public String id;
        public String path;
        public String type;
        public String trainingId;
        public String name;
        public String createTime;
        
    }
}
