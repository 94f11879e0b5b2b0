package com.bravilia.xinwowalletsalesman.model;

import java.io.Serializable;

/**
 * One paid bill of the shop, filled by RecordListParser; each field is named after the key it is
 * read from. Prices are doubles, while creator is also kept as an int. thumb4 to thumb6 are never
 * set.
 */
public final class ProductDetail implements Serializable {

    public int payType;

    public String sales;

    public int creator;

    public String contractImage3;

    public String shopAddress;

    public String contractImage2;

    public int verifyState;

    public String salesName;

    public int seq;

    public String orderNumber;

    public String contractImage1;

    public String userId;

    public String channelName;

    public String userPhone;

    public String content;

    public int shopId;

    public int customerType;

    public String state;

    public double pricePre;

    public int preFlag;

    public double priceReal;

    public String createType;

    public double contractPrice;

    public String contractImageNum;

    public double currentPrice;

    public double creatorValue;

    public String shopName;

    public int brandId;

    public String thumb4;

    public double priceTotal;

    public String thumb5;

    public String thumb6;

    public String brandName; // 品牌名称

    public String channelId; // 渠道 id

    public String createTime; // 创建时间

}
