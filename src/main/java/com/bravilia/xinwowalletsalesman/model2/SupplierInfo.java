package com.bravilia.xinwowalletsalesman.model2;

/**
 * Supplier fields start as null strings and a 0 type until set; values are stored without checks.
 */
public final class SupplierInfo extends BaseModel {
    private int supplierType;

    private String supplierName;

    private String supplierCode;

    private String supplierPhone;

    /**
     * The address has a setter but no getter here, so it cannot be read back through this class.
     */
    private String supplierAddress;

    /**
     * @return the supplierName
     */
    public final String getSupplierName() {
        return this.supplierName;
    }

    /**
     * @param supplierName
     *            the supplierName to set
     */
    public final void setSupplierName(final String supplierName) {
        this.supplierName = supplierName;
    }

    /**
     * @return the supplierType
     */
    public final int getSupplierType() {
        return this.supplierType;
    }

    /**
     * @param supplierType
     *            the supplierType to set
     */
    public final void setSupplierType(final int supplierType) {
        this.supplierType = supplierType;
    }

    /**
     * @return the supplierCode
     */
    public final String getSupplierCode() {
        return this.supplierCode;
    }

    /**
     * @param supplierCode
     *            the supplierCode to set
     */
    public final void setSupplierCode(final String supplierCode) {
        this.supplierCode = supplierCode;
    }

    /**
     * @return the supplierPhone
     */
    public final String getSupplierPhone() {
        return this.supplierPhone;
    }

    /**
     * @param supplierPhone
     *            the supplierPhone to set
     */
    public final void setSupplierPhone(final String supplierPhone) {
        this.supplierPhone = supplierPhone;
    }

    /**
     * @param supplierAddress
     *            the supplierAddress to set
     */
    public final void setSupplierAddress(final String supplierAddress) {
        this.supplierAddress = supplierAddress;
    }

}
