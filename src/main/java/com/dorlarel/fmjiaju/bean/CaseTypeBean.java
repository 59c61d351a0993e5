/*
 * Serializable holder for case filter options. msg lists groups, and each group has villages plus
 * style, room and house lists.
 */
package com.dorlarel.fmjiaju.bean;

import java.io.Serializable;
import java.util.List;

public class CaseTypeBean implements Serializable {
    public String error;
    public String status;
    public List<CaseTypeMsgBean> msg;

    public static class CaseTypeMsgBean implements Serializable {

        public List<CaseTypeVillageBean> village;

        public List<CaseTypeNormalBean> style;

        public List<CaseTypeNormalBean> room;

        public List<CaseTypeNormalBean> house;
    }

    /**
     * One dictCode and dictName pair. This single type is shared by the style, room and house
     * lists.
     */
    public static class CaseTypeNormalBean implements Serializable {
        public String dictCode;
        public String dictName;
    }

    public static class CaseTypeVillageBean implements Serializable {

        public String villageId;
        public String villageName;
    }

}
