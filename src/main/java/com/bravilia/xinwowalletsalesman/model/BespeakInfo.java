/*
 * Plain booking record with public mutable fields and no behaviour. Because type holds bit flags,
 * one booking can combine methods; for example, 1|8 = 9 means 家居宝 plus 分期.
 */
package com.bravilia.xinwowalletsalesman.model;

import java.io.Serializable;

/**
 * One customer booking (预约). Public-field holder filled by CustomerSubsParser; passed to
 * CreateOrderActivity as a Serializable extra.
 */
public final class BespeakInfo implements Serializable {

    public int id;

    /** 预约状态: 1 正常, 2 已取消, 4 已过期 */
    public int state;

    /** 预约方式(位标志): 1 家居宝, 4 立减, 8 分期 */
    public int type;

    /** 预约时间(unix 秒) */
    public int createTime;

    public String desc;

    /** 预约时间说明 */
    public String orderTime;

    /** 隐藏中间位的顾客手机号 */
    public String hidePhone;

    /** 顾客手机号 */
    public String userPhone;

}
