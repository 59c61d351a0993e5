package com.dorlarel.fmjiaju.bean;

/**
 * @类描述:转发列表请求对应的实体类
 * <p> id"               //主键
 * "title"            //标题
 * "info"             //详情介绍
 * "mark"             //宣传文案／内容
 * "state"            //该条宣传的状态
 * "creatdate"        //创建时间
 * "creatuser"        //创建人id
 * "startdate"        //有限期开始日期
 * "enddate"          //有限期结束日期
 * "creatusername"    //创建者姓名
 * "qrcode"           //二维码图片路径
 * "url"              //链接
 */

public class PromotionListBean {
    public String id;
    public String title;
    public String info;
    public String mark;
    public String state;
    public String creatdate;
    public String creatuser;
    /**
     * The validity dates stay as text, so parse them before comparing.
     */
    public String startdate;
    public String enddate;
    public String creatusername;
    public String qrcode;
    public String url;
    /**
     * storetype is the only boxed number and is absent from the class note. It is null when unset.
     */
    public Integer storetype;        //1 联营商 / 2 直營商
}
