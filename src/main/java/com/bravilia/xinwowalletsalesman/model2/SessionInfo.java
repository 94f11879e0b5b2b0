package com.bravilia.xinwowalletsalesman.model2;

import java.io.Serializable;

/**
 * State has no getter or setter here; markDone is the only way to move it from 0.
 */
public final class SessionInfo implements Serializable {
    
    /**
     * Type and level can be set but not read through this class.
     */
    private int type;

    private String name;

    private String token;

    private long expireTime;

    private int level;

    private int state;

    public final void setType(final int type) {
        this.type = type;
    }

    /**
     * Sets the state to 3.
     */
    public final void markDone() {
        this.state = 3;
    }

    public final long getExpireTime() {
        return this.expireTime;
    }

    public final void setExpireTime(final long expireTime) {
        this.expireTime = expireTime;
    }

    public final String getToken() {
        return this.token;
    }

    public final void setToken(final String token) {
        this.token = token;
    }

    public final void setLevel(final int level) {
        this.level = level;
    }

    /**
     * @return the name
     */
    public final String getName() {
        return this.name;
    }

    /**
     * @param name
     *            the name to set
     */
    public final void setName(final String name) {
        this.name = name;
    }
}
