package com.bravilia.xinwowalletsalesman.model;

/**
 * Plain public-field holder with no parsing or checks of its own.
 */
public final class ActivityInfo {

    public String title; // 标题
    public String location; // 地点
    public long timestamp; // 时间戳
    public int kind; // 种类
    public  String link;
    public String remark;

}
