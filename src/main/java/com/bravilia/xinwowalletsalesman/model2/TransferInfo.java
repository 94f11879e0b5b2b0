package com.bravilia.xinwowalletsalesman.model2;

import java.io.Serializable;

/**
 * String fields start as "" rather than null, so their getters return null only after a setter is
 * given null.
 */
public final class TransferInfo implements Serializable {
    /**
     * Status, type and timestamp start at 0 until set.
     */
    private int status;

    private String orderNo = "";

    private String remark = "";

    private int type;

    /**
     * Phone has a setter but no getter in this class, so it cannot be read back here.
     */
    private String phone = "";

    private String title = "";

    private String content = "";

    private long timestamp;

    /**
     * @return the orderNo
     */
    public final String getOrderNo() {
        return this.orderNo;
    }

    /**
     * @param orderNo
     *            the orderNo to set
     */
    public final void setOrderNo(final String orderNo) {
        this.orderNo = orderNo;
    }

    public final String getRemark() {
        return this.remark;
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
     * @param remark
     *            the remark to set
     */
    public final void setRemark(final String remark) {
        this.remark = remark;
    }

    /**
     * @return the status
     */
    public final int getStatus() {
        return this.status;
    }

    /**
     * @param status
     *            the status to set
     */
    public final void setStatus(final int status) {
        this.status = status;
    }

    /**
     * @param phone
     *            the phone to set
     */
    public final void setPhone(final String phone) {
        this.phone = phone;
    }

    /**
     * @return the timestamp
     */
    public final long getTimestamp() {
        return this.timestamp;
    }

    /**
     * @param timestamp
     *            the timestamp to set
     */
    public final void setTimestamp(final long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * @return the title
     */
    public final String getTitle() {
        return this.title;
    }

    /**
     * @param title
     *            the title to set
     */
    public final void setTitle(final String title) {
        this.title = title;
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
}
