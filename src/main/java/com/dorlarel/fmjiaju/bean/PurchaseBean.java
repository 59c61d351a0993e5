package com.dorlarel.fmjiaju.bean;

import java.util.List;

/**
 * @类描述: 采购的单子实体类
 * { "houseId" : 库房ID，
 *         "id" : 采购单id， "code" : 采购单code码，
 *         "materials" : [ { "applyid" : 申请单子id， "type" : 采购类型， "id"
 * : 采购单的ID， "materialname" : 名称, "suppId" : 供应商id， "suppName" : 供应商名称
 *          } ] }
 */

public class PurchaseBean {

    public String houseId;  //仓库ID
    public String id;      //采购单id
    public String code;     //采购单码
    /**
     * suppId and suppName sit on the order here, while the class note puts them inside each
     * material entry.
     */
    public String suppId;   //供应商id
    public String suppName; //供应商名字

    public List<MaterialBean> materials;      //详情列表  composite   详情货品

}
