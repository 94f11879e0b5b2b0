/*
 * Plain record of one transaction row with public fields. Codes such as payType and state are
 * strings, so they must be compared by value, e.g. "2".equals(state), not with ==. Only priceTotal
 * can be summed directly.
 */
package com.bravilia.xinwowalletsalesman.model2;

/**
 * One row of the transaction records (ORDER_LIST items). Public-field holder filled by
 * OrderListParser; every value is kept as text except priceTotal.
 */
public final class OrderItem {

    /**
     * Package-private, so only classes in model2 can read it, and no setter exists.
     */
    final OrderList owner;

    /** 记录序号，翻页时作为下一页的起点 */
    public String seq;

    /** 顾客手机号 */
    public String userPhone;

    public String preFlag;

    public String sales;

    public String brandId;

    public String shopId;

    public String shopName;

    /** 支付方式: 1 家居宝, 2 立减付, 4 领取现金券, 5 0元分期购 */
    public String payType;

    public String userId;

    public String channelName;

    public String content;

    /** 订单状态: 2/4 顾客已付款 */
    public String state;

    public String createType;

    public String contractImageNum;

    public String shopAddress;

    public String priceReal;

    public String brandName;

    public String contractImage1;

    public String contractImage2;

    public String contractImage3;

    /** 订单总额 */
    public double priceTotal;

    public String pricePre;

    public String channelId;

    public String createTime;

    public String salesName;

    public String orderNumber;

    public String contractPrice;

    /**
     * The owning list is fixed here and cannot change later.
     */
    public OrderItem(final OrderList owner) {
        this.owner = owner;
    }
}
