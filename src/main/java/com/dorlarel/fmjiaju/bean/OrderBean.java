package com.dorlarel.fmjiaju.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @类描述:订单列表的返回实体类
 * "msg":[{
 * "openHead":"",
 * "status":"订单状态(STATUS_CGJZ,STATUS_CGWC,',
 * STATUS_DDYD,STATUS_DDYD_XCSB,STATUS_DDYD_WPSB,STATUS_WZCK,STATUS_WZCK_PF,
 * 'STATUS_WZCK_JAMC',STATUS_WZYPF,STATUS_JHCK,STATUS_SC,STATUS_SCWC,STATUS_BH,
 * STATUS_BHCG,STATUS_BHXXZN,STATUS_BHPJ,STATUS_PGUSC,STATUS_PGXXZN,STATUS_PGPGWC,
 * STATUS_TZHT,STATUS_DCFA,STATUS_YXFA,STATUS_ZJQR,STATUS_TZQR,STATUS_ZJRJ,STATUS_BF,
 * STATUS_BFFD,STATUS_BFSB,STATUS_BFYA,STATUS_GZ,STATUS_GZJA,STATUS_GHD,STATUS_ZH,
 * STATUS_THBFSH,STATUS_BFHTKJ,STATUS_SHHT,STATUS_ZFDJ,STATUS_ZFGZWC,',
 * STATUS_SSBS,STATUS_GZFK,STATUS_YJS,STATUS_WFTK,STATUS_AZ,STATUS_AZXCWC,STATUS_AZSB,STATUS_AZDSYYA,
 * STATUS_AZDSSSA,STATUS_AZYC_XCSB,STATUS_AZYC_DSBZ,STATUS_AZGZWC,STATUS_TH,STATUS_TDHS,STATUS_THZ,
 * STATUS_THC,STATUS_ZFWK,STATUS_WCZFTDKJ,STATUS_AS)",
 * "id":"订单ID",
 * "custName":"客户姓名",
 * "createTime":"创建时间",
 * "orderTypeName":"订单类型名称",
 * "orderStatusName":"订单状态",       "待审核"、"待济南仓制单"、"待济南仓发货"
 * "orderCode":"订单编号",
 * "mobile":"客户手机号",
 * "address":"客户地址",
 * "productTypeName":"订单的商品类型",
 * "orderFlag":"APP展示工具类型（OMS：OMS下单;DEPA_PROJECT:初次下单;DEPA_PROJECT_W:微信下单;DEPA_PROJECT_2：修改中下单）",
 * "contAmount":"合同金额",
 * "designer":"设计员"} ,{其他订单}]
 */

public class OrderBean implements Serializable {


    public Integer count;                           // 不需要
    public String message;                          // 前后台的交互信息
    /**
     * This is a boxed Integer, so check it for null first, because status == 0 unboxes and throws
     * NullPointerException on null.
     */
    public Integer status;
    //0 订单获取正常
    //404 没有权限
    //-1 获取失败


    public Integer total;
    /**
     * data is the order list itself, and the class note describes a single entry of it.
     */
    public List<OrderListBean> data;       //返回数据是json数组形式    订单列表


}
