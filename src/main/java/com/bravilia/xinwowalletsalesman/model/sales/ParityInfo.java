/*
 * Plain record with public fields. createTime is a long here, while other models use int times.
 * Fields the parser does not set keep Java defaults: 0 for numbers and null for strings.
 */
package com.bravilia.xinwowalletsalesman.model.sales;

/**
 * The inquiry shown above a PARITY_LIST page, built by ReplyListParser from the top-level keys and
 * carried in PageResult.extra.
 */
public final class ParityInfo {

    /** 1 时可联系顾客/报价 */
    public int reply;

    /** 已报价商品数 */
    public int goodsNum;

    /** 询价时间(unix 秒) */
    public long createTime;

    /** 询价内容 */
    public String content;

    /** 顾客手机号 */
    public String phone;

    /** 求购商品 */
    public String goods;

    /** 面积 */
    public String coveredArea;

    /** 户型 */
    public String houseType;

    public String description;

}
