package com.bravilia.xinwowalletsalesman.model2;

/**
 * type and userId are null until set; no checks are made on the values.
 */
public final class UserProfile extends BaseModel {
    private String type;

    private String userId;

    /**
     * @return the type
     */
    public final String getType() {
        return this.type;
    }

    /**
     * @param nickName
     *            the type to set
     */
    public final void setType(final String type) {
        this.type = type;
    }

    /**
     * @return the userId
     */
    public final String getUserId() {
        return this.userId;
    }

    /**
     * @param userId
     *            the userId to set
     */
    public final void setUserId(final String userId) {
        this.userId = userId;
    }
}
