package com.bravilia.xinwowalletsalesman.model2;

import java.io.Serializable;

/**
 * State has no getter or setter here; markDone is the only way to move it from 0.
 */
public final class SessionInfo implements Serializable {
    
    /**
     * id and userState can be set but not read through this class.
     */
    private int id;

    private String desc;

    private String salesPhone;

    private long createTime;

    private int userState;

    private int state;

    public final void setId(final int id) {
        this.id = id;
    }

    /**
     * Sets the state to 3.
     */
    public final void markDone() {
        this.state = 3;
    }

    public final long getCreateTime() {
        return this.createTime;
    }

    public final void setCreateTime(final long createTime) {
        this.createTime = createTime;
    }

    public final String getSalesPhone() {
        return this.salesPhone;
    }

    public final void setSalesPhone(final String salesPhone) {
        this.salesPhone = salesPhone;
    }

    public final void setUserState(final int userState) {
        this.userState = userState;
    }

    /**
     * @return the desc
     */
    public final String getDesc() {
        return this.desc;
    }

    /**
     * @param desc
     *            the desc to set
     */
    public final void setDesc(final String desc) {
        this.desc = desc;
    }
}
