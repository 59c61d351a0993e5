/*
 * Holds the list of referral orders shown to the user. Each row is a non-static inner class, so
 * creating one needs an enclosing TuikeOrderBean instance. Price, time and status values are all
 * kept as Strings.
 */
package com.dorlarel.fmjiaju.bean;

import java.io.Serializable;
import java.util.List;

/**
 * FileName: TuikeOrderBean
 * 我的推单订单
 */

public class TuikeOrderBean {
    public List<TuikeOrderListBean> list;

    public class TuikeOrderListBean implements Serializable {
        public String address;
        public String createtime;
        public String customname;
        public String divisionF;
        public String divisionS;
        public String divisionT;
        public String guidename;
        public String mobile;
        public String orderno;
        public String orderprice;
        public String orderstatus;
        public String statuscode;
        public String tkname;
    }
}
