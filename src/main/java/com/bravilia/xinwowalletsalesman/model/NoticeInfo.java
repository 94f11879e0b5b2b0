package com.bravilia.xinwowalletsalesman.model;

import java.io.Serializable;

/**
 * Adds summary, level, remark and status to the shared BaseInfo fields.
 */
public final class NoticeInfo extends BaseInfo implements Serializable {

    public String summary; // 摘要

    public int level;

    public String remark;

    public int status;

}
