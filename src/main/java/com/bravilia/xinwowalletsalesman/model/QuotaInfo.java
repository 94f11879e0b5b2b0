package com.bravilia.xinwowalletsalesman.model;

import java.io.Serializable;

/**
 * Plain bean. Setters store values as given, so nothing keeps count or size within limit. It
 * declares no serialVersionUID, so changing its fields breaks earlier serialized copies.
 */
public final class QuotaInfo implements Serializable {

    private String name;

    private int count;

    private int size;

    private int limit; // 最大值

    private long updateTime; // 更新时间戳

    public String getName() {
        return name;
    }

    public void setName(String val) {
        name = val;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int val) {
        count = val;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int val) {
        size = val;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int val) {
        limit = val;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long val) {
        updateTime = val;
    }
}
