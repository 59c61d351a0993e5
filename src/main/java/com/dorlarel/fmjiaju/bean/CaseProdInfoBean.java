/*
 * Serializable holder for a product shown in a case: dimensions, supplier, pricing, colour,
 * material and two image lists, with every value kept as a String.
 */
package com.dorlarel.fmjiaju.bean;

import java.io.Serializable;
import java.util.List;

public class CaseProdInfoBean implements Serializable {
    public String remark;
    public String productDetailPath;
    public String productCateName;
    public String productTypeName;
    public String productHeight;
    public String suppPhone;
    public String productName;
    public String productDeep;
    public List<PhotoPathBean> detImgs;

    public String suppName;
    public String productId;
    public String priceTypeName;
    public String price;
    public String productWidth;
    public List<PhotoPathBean> imgs;
    public String productImgPath;
    public String parentCode;
    public String productSpec;
    public String colorName;
    /**
     * Named price entries sit alongside the single price field, and nothing here keeps the two
     * consistent.
     */
    public List<PriceBean> prices;
    public String materialName;
    public String productImgSlPath;
    public String productUnit;

    public String cycle;
    public String settlement;
    public String way;
    public String wayDesc;



    /**
     * The nested types implement Serializable so the prices, imgs and detImgs lists can be written
     * with Java serialization together with the outer bean.
     */
    public static class PriceBean implements Serializable {
        public String priceName;
        public String price;
    }


    public static class PhotoPathBean implements Serializable{
        public String width;
        public String photoPath;
        public String pictureUrl;
        public String height;
    }

}
