/*
 * Plain mutable record of one activity entry, held in public fields with no logic.
 */
package com.bravilia.xinwowalletsalesman.model;

public final class ActivityInfo {

    public String money;
    public String type;
    public long time; // 时间戳
    public int settleState;
    public  String orderNumber;
    public String desc;

}
