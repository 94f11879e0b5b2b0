package com.bravilia.xinwowalletsalesman.model2;

/**
 * The app upgrade offer read at login. Strings start as null and forceUpdate as 0 until set; values
 * are stored without checks.
 */
public final class SupplierInfo extends BaseModel {
    private int forceUpdate;

    private String apkDescription;

    private String updateVersion;

    private String apkUrl;

    /**
     * The shown version has a setter but no getter here, so it cannot be read back through this class.
     */
    private String updateShowVersion;

    /**
     * @return the apkDescription
     */
    public final String getApkDescription() {
        return this.apkDescription;
    }

    /**
     * @param apkDescription
     *            the apkDescription to set
     */
    public final void setApkDescription(final String apkDescription) {
        this.apkDescription = apkDescription;
    }

    /**
     * @return the forceUpdate
     */
    public final int getForceUpdate() {
        return this.forceUpdate;
    }

    /**
     * @param forceUpdate
     *            the forceUpdate to set
     */
    public final void setForceUpdate(final int forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    /**
     * @return the updateVersion
     */
    public final String getUpdateVersion() {
        return this.updateVersion;
    }

    /**
     * @param updateVersion
     *            the updateVersion to set
     */
    public final void setUpdateVersion(final String updateVersion) {
        this.updateVersion = updateVersion;
    }

    /**
     * @return the apkUrl
     */
    public final String getApkUrl() {
        return this.apkUrl;
    }

    /**
     * @param apkUrl
     *            the apkUrl to set
     */
    public final void setApkUrl(final String apkUrl) {
        this.apkUrl = apkUrl;
    }

    /**
     * @param updateShowVersion
     *            the updateShowVersion to set
     */
    public final void setUpdateShowVersion(final String updateShowVersion) {
        this.updateShowVersion = updateShowVersion;
    }

}
