package com.bravilia.xinwowalletsalesman.model2;

/**
 * No format check is made on email, mobile or idCard; each is stored as given and is null until
 * set.
 */
public final class CustomerInfo extends BaseModel {

    private String email;

    private String mobile;

    private String idCard;

    /**
     * @return the idCard
     */
    public final String getIdCard() {
        return this.idCard;
    }

    /**
     * @param idCard
     *            the idCard to set
     */
    public final void setIdCard(final String idCard) {
        this.idCard = idCard;
    }

    /**
     * @return the email
     */
    public final String getEmail() {
        return this.email;
    }

    /**
     * @param email
     *            the email to set
     */
    public final void setEmail(final String email) {
        this.email = email;
    }

    /**
     * @return the mobile
     */
    public final String getMobile() {
        return this.mobile;
    }

    /**
     * @param mobile
     *            the mobile to set
     */
    public final void setMobile(final String mobile) {
        this.mobile = mobile;
    }
}
