package com.bravilia.xinwowalletsalesman.model;

import java.io.Serializable;

/**
 * One settlement of the reward history, each field named after the reply key it is read from.
 * Setters store values as given. It declares no serialVersionUID, so changing its fields breaks earlier serialized copies.
 */
public final class QuotaInfo implements Serializable {

    private String money;

    private int settleMode;

    private int settleState;

    private int id;

    private long time; // 更新时间戳

    public String getMoney() {
        return money;
    }

    public void setMoney(String val) {
        money = val;
    }

    public int getSettleMode() {
        return settleMode;
    }

    public void setSettleMode(int val) {
        settleMode = val;
    }

    public int getSettleState() {
        return settleState;
    }

    public void setSettleState(int val) {
        settleState = val;
    }

    public int getId() {
        return id;
    }

    public void setId(int val) {
        id = val;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long val) {
        time = val;
    }
}
