/*
 * Serializable holder for one case list entry, with ids and names for village, house type, room
 * and style, plus a list of images.
 */
package com.dorlarel.fmjiaju.bean;

import java.io.Serializable;
import java.util.List;

public class CaseListBean implements Serializable {

    public String remark;
    public String createTime;
    public String caseCate;
    public String caseId;
    public String roomName;
    public String caseName;
    public String houseTypeId;
    public String caseImgUrl;
    public String houseTypeName;
    public String villageName;
    public String villageId;
    public List<CaseListImages> imgs;
    public String roomId;
    public String caseStyleName;
    public String creator;
    public String caseStyleId;
    public String caseDetailPath;


    /**
     * Has the same four String fields as CaseProdInfoBean.PhotoPathBean but is a separate type, so
     * the two are not assignable to each other. It implements Serializable so imgs can be
     * serialized along with its parent.
     */
    public static class CaseListImages implements Serializable{
        public String width;
        public String photoPath;
        public String pictureUrl;
        public String height;
    }
}
