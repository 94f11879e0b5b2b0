package com.bravilia.xinwowalletsalesman.model;

import java.io.Serializable;

/**
 * Public-field holder; Serializable with no explicit serialVersionUID.
 */
public final class ContactInfo implements Serializable {

    public int kind; // 种类

    public String title; // 标题

    public String body; // 正文

    public String tag;

    public String note; // 备注

    public int quantity;

    public int count;

}
