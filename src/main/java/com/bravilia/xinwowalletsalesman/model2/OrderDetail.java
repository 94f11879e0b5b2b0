package com.bravilia.xinwowalletsalesman.model2;

import java.io.Serializable;

/**
 * One push message as MessageParser reads it, each field named after its key. Keeps extra as text
 * and subType, save, type and state as ints, which start at 0.
 */
public final class OrderDetail extends BaseModel implements Serializable {
    /**
     * fromPhone can be set but not read back through this class.
     */
    private String fromPhone;

    private String goodsId;

    private String orderNumber;

    /**
     * extra stays the String form of the whole "extra" object.
     */
    private String extra;

    /**
     * No range check: zero or negative values are stored as given.
     */
    private int subType;

    private int save;

    /**
     * awardType has a setter but no getter here, so it cannot be read back through this class.
     */
    private int awardType;

    private int type;

    private int state;

    /**
     * These explicit null starts match the String default; url, messageTitle, content and action
     * read as null until set.
     */
    private String url = null;

    private String messageTitle = null;

    private String content = null;

    private String action = null;

    private String salesPhone;

    private String sessionId;

    /**
     * @return the salesPhone
     */
    public final String getSalesPhone() {
        return salesPhone;
    }

    /**
     * @param salesPhone
     *            the salesPhone to set
     */
    public final void setSalesPhone(final String salesPhone) {
        this.salesPhone = salesPhone;
    }

    /**
     * @return the sessionId
     */
    public final String getSessionId() {
        return sessionId;
    }

    /**
     * @param sessionId
     *            the sessionId to set
     */
    public final void setSessionId(final String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * @param fromPhone
     *            the fromPhone to set
     */
    public final void setFromPhone(final String fromPhone) {
        this.fromPhone = fromPhone;
    }

    /**
     * @return the goodsId
     */
    public final String getGoodsId() {
        return this.goodsId;
    }

    /**
     * @param goodsId
     *            the goodsId to set
     */
    public final void setGoodsId(final String goodsId) {
        this.goodsId = goodsId;
    }

    /**
     * @return the orderNumber
     */
    public final String getOrderNumber() {
        return this.orderNumber;
    }

    /**
     * @param orderNumber
     *            the orderNumber to set
     */
    public final void setOrderNumber(final String orderNumber) {
        this.orderNumber = orderNumber;
    }

    /**
     * @return the extra
     */
    public final String getExtra() {
        return this.extra;
    }

    /**
     * @param extra
     *            the extra to set
     */
    public final void setExtra(final String extra) {
        this.extra = extra;
    }

    /**
     * @return the subType
     */
    public final int getSubType() {
        return this.subType;
    }

    /**
     * @param subType
     *            the subType to set
     */
    public final void setSubType(final int subType) {
        this.subType = subType;
    }

    /**
     * @return the save
     */
    public final int getSave() {
        return this.save;
    }

    /**
     * @param save
     *            the save to set
     */
    public final void setSave(final int save) {
        this.save = save;
    }

    /**
     * @return the type
     */
    public final int getType() {
        return this.type;
    }

    /**
     * @param type
     *            the type to set
     */
    public final void setType(final int type) {
        this.type = type;
    }

    /**
     * @return the state
     */
    public final int getState() {
        return this.state;
    }

    /**
     * @param state
     *            the state to set
     */
    public final void setState(final int state) {
        this.state = state;
    }

    /**
     * @return the url
     */
    public final String getUrl() {
        return this.url;
    }

    /**
     * @param url
     *            the url to set
     */
    public final void setUrl(final String url) {
        this.url = url;
    }

    /**
     * @return the messageTitle
     */
    public final String getMessageTitle() {
        return this.messageTitle;
    }

    /**
     * @param messageTitle
     *            the messageTitle to set
     */
    public final void setMessageTitle(final String messageTitle) {
        this.messageTitle = messageTitle;
    }

    /**
     * @return the content
     */
    public final String getContent() {
        return this.content;
    }

    /**
     * @param content
     *            the content to set
     */
    public final void setContent(final String content) {
        this.content = content;
    }

    /**
     * @return the action
     */
    public final String getAction() {
        return this.action;
    }

    /**
     * @param action
     *            the action to set
     */
    public final void setAction(final String action) {
        this.action = action;
    }

    /**
     * @param awardType
     *            the awardType to set
     */
    public final void setAwardType(final int awardType) {
        this.awardType = awardType;
    }
}
