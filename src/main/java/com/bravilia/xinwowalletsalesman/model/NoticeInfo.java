package com.bravilia.xinwowalletsalesman.model;

import java.io.Serializable;

/**
 * Adds summary, id, phone and shopKeeper to the shared BaseInfo fields.
 */
public final class NoticeInfo extends BaseInfo implements Serializable {

    public String summary; // 摘要

    public int id;

    public String phone;

    public int shopKeeper;

}
