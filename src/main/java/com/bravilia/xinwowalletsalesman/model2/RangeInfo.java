package com.bravilia.xinwowalletsalesman.model2;

/**
 * The system config: the two polling intervals and the supplier entry's url and enable flag. The
 * ints carry no checks and are stored as given.
 */
public final class RangeInfo extends BaseModel {

    private int normalInterval;

    private int talkInterval;

    /**
     * supplierEnable can be set but not read through this class.
     */
    private int supplierEnable;

    private String supplierUrl;

    /**
     * @return the supplierUrl
     */
    public final String getSupplierUrl() {
        return this.supplierUrl;
    }

    /**
     * @param supplierUrl
     *            the supplierUrl to set
     */
    public final void setSupplierUrl(final String supplierUrl) {
        this.supplierUrl = supplierUrl;
    }

    /**
     * @param supplierEnable
     *            the supplierEnable to set
     */
    public final void setSupplierEnable(final int supplierEnable) {
        this.supplierEnable = supplierEnable;
    }

    /**
     * @return the normalInterval
     */
    public final int getNormalInterval() {
        return this.normalInterval;
    }

    /**
     * @param normalInterval
     *            the normalInterval to set
     */
    public final void setNormalInterval(final int normalInterval) {
        this.normalInterval = normalInterval;
    }

    /**
     * @return the talkInterval
     */
    public final int getTalkInterval() {
        return this.talkInterval;
    }

    /**
     * @param talkInterval
     *            the talkInterval to set
     */
    public final void setTalkInterval(final int talkInterval) {
        this.talkInterval = talkInterval;
    }
}
