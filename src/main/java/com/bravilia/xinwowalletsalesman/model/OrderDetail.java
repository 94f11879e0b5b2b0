/*
 * Public-field record of one order's full details, grouped into basic, customer, brand, shop,
 * price, content and status sections, and filled by OrderDetailParser.
 */
package com.bravilia.xinwowalletsalesman.model;

public final class OrderDetail {

    // 基本
    public int seq;
    /**
     * Time values such as verifyTime, payTime, createTime and settleTime are ints as read, and -1
     * when the key is absent from the reply.
     */
    public int creator;
    public String orderNumber;
    public int verifyTime;
    public String sales;
    public int preFlag;

    // 客户
    public int userId;
    public String userPhone;
    public int customerType;

    // 品牌
    public int brandId;
    public String brandName;

    // 店铺
    public int shopId;
    public String shopName;
    public String shopAddress;
    public int channelId;
    public String channelName;

    // 价格
    public String priceTotal;
    /**
     * Except for priceReal, prices are kept as the strings read from the reply, with no numeric
     * conversion.
     */
    public String pricePre;
    public String rewardMoney;
    public int payTime;
    public int payType;

    // 内容
    public String content;
    public String contractImage1, contractImage2, contractImage3;
    public int contractImageNum;
    public String currentPrice;
    public String contractPrice;
    public float priceReal;
    public String reject;

    // 状态
    public int settleState;
    public String salesName;
    public int verifyState;
    public int createType;
    public int createTime;
    public int state;
    public int settleTime;

    public String givenCoupon;
}
