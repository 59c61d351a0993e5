package com.dorlarel.fmjiaju.bean;

import java.io.Serializable;

/**
 * @类描述: PatrolResultFile;
 * 里面的主要内容是：
 * “id”：附件主键
 * id":"274ec8604e8643b2af2c0f6aa05b82d7",
 * "resultId":"95af3e19cd6b4884aea41fac58c90951",   巡店结果ID
 * "name":"开心",                                附件名称
 * "path":"indexCity/获取材料.docx",              附件路径
 * "size":"1114114",                           附件大小
 * "createDate":"2017-03-01 00:00:00"
 */

public class PatrolResultFileBean  implements Serializable{

    public String id;
    public String resultId;
    public String name;
    public String path;
    /**
     * size is numeric text, such as "1114114", so parse it before comparing or formatting.
     */
    public String size;
    public String createDate;

}
