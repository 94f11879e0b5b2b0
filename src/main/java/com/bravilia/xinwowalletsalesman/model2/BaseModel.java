package com.bravilia.xinwowalletsalesman.model2;

/**
 * Common fields for the model classes: code and sort start at 0, title and remark at null.
 */
public class BaseModel {
    private int code;

    private String title;

    /**
     * @return the code
     */
    public final int getCode() {
        return this.code;
    }

    /**
     * @param code
     *            the code to set
     */
    public final void setCode(final int code) {
        this.code = code;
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

    private String remark;

    /**
     * @return the remark
     */
    public final String getRemark() {
        return this.remark;
    }

    /**
     * @param remark
     *            the remark to set
     */
    public final void setRemark(final String remark) {
        this.remark = remark;
    }

    /**
     * Sort can be set but not read through this class.
     */
    private int sort;

    /**
     * @param sort
     *            the sort to set
     */
    public final void setSort(final int sort) {
        this.sort = sort;
    }

    /**
     * The reply's data and message, as the screen that received it sets them.
     */
    private Object data;

    private String message;

    public final void setData(final Object data) {
        this.data = data;
    }

    public final void setMessage(final String message) {
        this.message = message;
    }
}
