/*
 * Plain record of one shop goods item with public fields and no behaviour. Times are ints except
 * moneyAvailableTime, which stays a string like the prices. The six thumb and image slots are
 * numbered in parallel, and any slot the parser does not set stays null.
 */
package com.bravilia.xinwowalletsalesman.model.sales;

/**
 * One goods item of the salesperson's shop (GOODS_LIST items, GOODS_DETAIL detail). Public-field
 * holder filled by ShopItemListParser and ShopDetailParser; money stays the string the server sent.
 */
public final class GoodsItem {

    public int id;

    public int shopId;

    public int updateTime;

    public int createTime;

    public int useCoupon;

    /** 原价 */
    public String money;

    /** 优惠价 */
    public String cutoffMoney;

    /** 优惠截止时间(unix 秒) */
    public String moneyAvailableTime;

    public String unit;

    public String phone;

    public String creator;

    public String modifier;

    /** 商品描述 */
    public String desc;

    public String thumb1;

    public String thumb2;

    public String thumb3;

    public String thumb4;

    public String thumb5;

    public String thumb6;

    public String image1;

    public String image2;

    public String image3;

    public String image4;

    public String image5;

    public String image6;

}
