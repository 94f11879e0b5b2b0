package com.bravilia.xinwowalletsalesman.model;

import java.io.Serializable;

/**
 * One customer inquiry (比价/询价). Public-field holder filled by CustomerMessageListParser and
 * InquiryListParser; passed between screens as a Serializable extra.
 */
public final class CustomerMessage implements Serializable {

    /** 询价会话 id */
    public int id;

    /** 询价内容 */
    public String content;

    /** 求购商品 */
    public String goods;

    /** 创建时间(unix 秒) */
    public int createTime;

    /** 超过三天即比价结束 */
    public boolean expired;

    /** 已报价商品数 */
    public int goodsNum;

    /** 是否已参与(0 未参与) */
    public int sent;

    /** 顾客手机号 */
    public String phone;

    /** 面积 */
    public String coveredArea;

    /** 户型 */
    public String houseType;

}
