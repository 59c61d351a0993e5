/*
 * Pairs a commodity's image list with its list of detail entries.
 */
package com.dorlarel.fmjiaju.bean;

import java.util.List;

public class CommodityInfoBean {

    public List<CommodityImgBean> img;
    public List<CommodityInfoListBean> list;
}
