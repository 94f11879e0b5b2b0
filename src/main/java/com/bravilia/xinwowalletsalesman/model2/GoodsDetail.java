/*
 * Plain record of one inquiry goods entry with public fields and no behaviour. money and
 * cutoffRate are doubles, but cutoffMoney is a string, so arithmetic on the discounted price needs
 * parsing first. Unset thumb and image slots stay null.
 */
package com.bravilia.xinwowalletsalesman.model2;

/**
 * One goods entry of a price inquiry (PARITY_LIST items, COMMENT_LIST goods_detail). Public-field
 * holder filled by ReplyListParser and CommentPageParser.
 */
public final class GoodsDetail {

    public int id;

    public int shopId;

    public int updateTime;

    public int createTime;

    public int useCoupon;

    /** 咨询数 */
    public int commentNum;

    /** 原价 */
    public double money;

    /** 折扣率 */
    public double cutoffRate;

    /** 优惠价 */
    public String cutoffMoney;

    public String unit;

    /** 提供商品的店员手机号 */
    public String phone;

    public String desc;

    public String name;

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
