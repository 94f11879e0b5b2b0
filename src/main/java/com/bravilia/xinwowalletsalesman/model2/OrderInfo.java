package com.bravilia.xinwowalletsalesman.model2;

/**
 * The user's profile that UserInfoParser reads from the reply's "detail" object; each field is
 * named after the key it is read from and saved under. Fields are stored exactly as set: no field
 * is checked, derived from another, or compared with any other.
 */
public final class OrderInfo extends BaseModel {
    private String promoteWeixin;

    private String promoteGender;

    private String promoteName;

    private String portrait;

    private String promotePhone;

    private String phoneRecharge;

    private String shopAddress;

    private String paymentType;

    private String brandCode;

    private String businessCard;

    private String shopName;

    private String role;

    private String logo;

    private String upperSales;

    /**
     * Set to 0 explicitly, matching the int default; the setter accepts any value, negative
     * included.
     */
    private int hasShop = 0;

    private String shopId;

    private String bankPhone;

    private String name;

    /**
     * channelId and userState are separate ints; nothing ties one to the other.
     */
    private int channelId;

    private int userState;

    private String telephone;

    private String dueTime;

    private String orderId;

    private String userId;

    private String bankNumber;

    private String codeText;

    private int giveCouponPercent;

    /**
     * lastModifyInfo is a long, while preCooperation, leftTryTimes and dueTime are kept as strings,
     * so their formats come from whoever sets them.
     */
    private long lastModifyInfo;

    /**
     * brandId, androidUrl and iphoneUrl have setters but no getters here, so these values cannot
     * be read back through this class.
     */
    private String brandId;

    private String zhifubaoAccount;

    private String qrString;

    private String identity;

    private String preCooperation;

    private String leftTryTimes;

    private String iphoneUrl;

    private String phone;

    private String androidUrl;

    private String bankName;

    /**
     * giveCouponPercent and payFlag are plain ints starting at 0, with no range checks.
     */
    public final int getGiveCouponPercent() {
        return this.giveCouponPercent;
    }

    public final void setGiveCouponPercent(final int giveCouponPercent) {
        this.giveCouponPercent = giveCouponPercent;
    }

    /**
     * Declared among the methods, but it is an ordinary instance field like the others.
     */
    private int payFlag;

    /**
     * @return the promoteGender
     */
    public final String getPromoteGender() {
        return this.promoteGender;
    }

    /**
     * @param promoteGender
     *            the promoteGender to set
     */
    public final void setPromoteGender(final String promoteGender) {
        this.promoteGender = promoteGender;
    }

    /**
     * @return the promoteWeixin
     */
    public final String getPromoteWeixin() {
        return this.promoteWeixin;
    }

    /**
     * @param promoteWeixin
     *            the promoteWeixin to set
     */
    public final void setPromoteWeixin(final String promoteWeixin) {
        this.promoteWeixin = promoteWeixin;
    }

    /**
     * @return the promoteName
     */
    public final String getPromoteName() {
        return this.promoteName;
    }

    /**
     * @param promoteName
     *            the promoteName to set
     */
    public final void setPromoteName(final String promoteName) {
        this.promoteName = promoteName;
    }

    /**
     * @return the promotePhone
     */
    public final String getPromotePhone() {
        return this.promotePhone;
    }

    /**
     * @param promotePhone
     *            the promotePhone to set
     */
    public final void setPromotePhone(final String promotePhone) {
        this.promotePhone = promotePhone;
    }

    /**
     * @return the logo
     */
    public final String getLogo() {
        return this.logo;
    }

    /**
     * @param logo
     *            the logo to set
     */
    public final void setLogo(final String logo) {
        this.logo = logo;
    }

    /**
     * @return the shopAddress
     */
    public final String getShopAddress() {
        return this.shopAddress;
    }

    /**
     * @param shopAddress
     *            the shopAddress to set
     */
    public final void setShopAddress(final String shopAddress) {
        this.shopAddress = shopAddress;
    }

    /**
     * @return the lastModifyInfo
     */
    public final long getLastModifyInfo() {
        return this.lastModifyInfo;
    }

    /**
     * @param lastModifyInfo
     *            the lastModifyInfo to set
     */
    public final void setLastModifyInfo(final long lastModifyInfo) {
        this.lastModifyInfo = lastModifyInfo;
    }

    /**
     * @return the portrait
     */
    public final String getPortrait() {
        return this.portrait;
    }

    /**
     * @param portrait
     *            the portrait to set
     */
    public final void setPortrait(final String portrait) {
        this.portrait = portrait;
    }

    /**
     * @return the phoneRecharge
     */
    public final String getPhoneRecharge() {
        return this.phoneRecharge;
    }

    /**
     * @param phoneRecharge
     *            the phoneRecharge to set
     */
    public final void setPhoneRecharge(final String phoneRecharge) {
        this.phoneRecharge = phoneRecharge;
    }

    /**
     * @return the bankPhone
     */
    public final String getBankPhone() {
        return this.bankPhone;
    }

    /**
     * @param bankPhone
     *            the bankPhone to set
     */
    public final void setBankPhone(final String bankPhone) {
        this.bankPhone = bankPhone;
    }

    /**
     * @return the shopId
     */
    public final String getShopId() {
        return this.shopId;
    }

    /**
     * @param shopId
     *            the shopId to set
     */
    public final void setShopId(final String shopId) {
        this.shopId = shopId;
    }

    /**
     * @return the shopName
     */
    public final String getShopName() {
        return this.shopName;
    }

    /**
     * @param shopName
     *            the shopName to set
     */
    public final void setShopName(final String shopName) {
        this.shopName = shopName;
    }

    /**
     * @return the paymentType
     */
    public final String getPaymentType() {
        return this.paymentType;
    }

    /**
     * @param paymentType
     *            the paymentType to set
     */
    public final void setPaymentType(final String paymentType) {
        this.paymentType = paymentType;
    }

    /**
     * @return the codeText
     */
    public final String getCodeText() {
        return this.codeText;
    }

    /**
     * @param codeText
     *            the codeText to set
     */
    public final void setCodeText(final String codeText) {
        this.codeText = codeText;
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

    /**
     * @return the channelId
     */
    public final int getChannelId() {
        return this.channelId;
    }

    /**
     * @param channelId
     *            the channelId to set
     */
    public final void setChannelId(final int channelId) {
        this.channelId = channelId;
    }

    /**
     * @return the telephone
     */
    public final String getTelephone() {
        return this.telephone;
    }

    /**
     * @param telephone
     *            the telephone to set
     */
    public final void setTelephone(final String telephone) {
        this.telephone = telephone;
    }

    /**
     * @return the dueTime
     */
    public final String getDueTime() {
        return this.dueTime;
    }

    /**
     * @param dueTime
     *            the dueTime to set
     */
    public final void setDueTime(final String dueTime) {
        this.dueTime = dueTime;
    }

    /**
     * @return the orderId
     */
    public final String getOrderId() {
        return this.orderId;
    }

    /**
     * @param orderId
     *            the orderId to set
     */
    public final void setOrderId(final String orderId) {
        this.orderId = orderId;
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

    /**
     * @param brandId
     *            the brandId to set
     */
    public final void setBrandId(final String brandId) {
        this.brandId = brandId;
    }

    /**
     * @return the role
     */
    public final String getRole() {
        return this.role;
    }

    /**
     * @param role
     *            the role to set
     */
    public final void setRole(final String role) {
        this.role = role;
    }

    /**
     * @return the bankNumber
     */
    public final String getBankNumber() {
        return this.bankNumber;
    }

    /**
     * @param bankNumber
     *            the bankNumber to set
     */
    public final void setBankNumber(final String bankNumber) {
        this.bankNumber = bankNumber;
    }

    /**
     * @return the upperSales
     */
    public final String getUpperSales() {
        return this.upperSales;
    }

    /**
     * @param upperSales
     *            the upperSales to set
     */
    public final void setUpperSales(final String upperSales) {
        this.upperSales = upperSales;
    }

    /**
     * @return the identity
     */
    public final String getIdentity() {
        return this.identity;
    }

    /**
     * @param identity
     *            the identity to set
     */
    public final void setIdentity(final String identity) {
        this.identity = identity;
    }

    /**
     * @param androidUrl
     *            the androidUrl to set
     */
    public final void setAndroidUrl(final String androidUrl) {
        this.androidUrl = androidUrl;
    }

    /**
     * @param iphoneUrl
     *            the iphoneUrl to set
     */
    public final void setIphoneUrl(final String iphoneUrl) {
        this.iphoneUrl = iphoneUrl;
    }

    /**
     * @return the businessCard
     */
    public final String getBusinessCard() {
        return this.businessCard;
    }

    /**
     * @param businessCard
     *            the businessCard to set
     */
    public final void setBusinessCard(final String businessCard) {
        this.businessCard = businessCard;
    }

    /**
     * @return the brandCode
     */
    public final String getBrandCode() {
        return this.brandCode;
    }

    /**
     * @param brandCode
     *            the brandCode to set
     */
    public final void setBrandCode(final String brandCode) {
        this.brandCode = brandCode;
    }

    /**
     * @return the zhifubaoAccount
     */
    public final String getZhifubaoAccount() {
        return this.zhifubaoAccount;
    }

    /**
     * @param zhifubaoAccount
     *            the zhifubaoAccount to set
     */
    public final void setZhifubaoAccount(final String zhifubaoAccount) {
        this.zhifubaoAccount = zhifubaoAccount;
    }

    /**
     * @return the qrString
     */
    public final String getQrString() {
        return this.qrString;
    }

    /**
     * @param qrString
     *            the qrString to set
     */
    public final void setQrString(final String qrString) {
        this.qrString = qrString;
    }

    /**
     * @return the userState
     */
    public final int getUserState() {
        return this.userState;
    }

    /**
     * @param userState
     *            the userState to set
     */
    public final void setUserState(final int userState) {
        this.userState = userState;
    }

    /**
     * @return the preCooperation
     */
    public final String getPreCooperation() {
        return this.preCooperation;
    }

    /**
     * @param preCooperation
     *            the preCooperation to set
     */
    public final void setPreCooperation(final String preCooperation) {
        this.preCooperation = preCooperation;
    }

    /**
     * @return the leftTryTimes
     */
    public final String getLeftTryTimes() {
        return this.leftTryTimes;
    }

    /**
     * @param leftTryTimes
     *            the leftTryTimes to set
     */
    public final void setLeftTryTimes(final String leftTryTimes) {
        this.leftTryTimes = leftTryTimes;
    }

    /**
     * @return the payFlag
     */
    public final int getPayFlag() {
        return this.payFlag;
    }

    /**
     * @param payFlag
     *            the payFlag to set
     */
    public final void setPayFlag(final int payFlag) {
        this.payFlag = payFlag;
    }

    /**
     * @return the hasShop
     */
    public final int getHasShop() {
        // Returns 0 until setHasShop is called.
        return this.hasShop;
    }

    /**
     * @param hasShop
     *            the hasShop to set
     */
    public final void setHasShop(final int hasShop) {
        this.hasShop = hasShop;
    }

    /**
     * @return the phone
     */
    public final String getPhone() {
        return this.phone;
    }

    /**
     * @param phone
     *            the phone to set
     */
    public final void setPhone(final String phone) {
        this.phone = phone;
    }

    /**
     * @return the bankName
     */
    public final String getBankName() {
        return this.bankName;
    }

    /**
     * @param bankName
     *            the bankName to set
     */
    public final void setBankName(final String bankName) {
        this.bankName = bankName;
    }

    private String category;

    private String remarkText;

    private String brandName;

    private String qrImage;

    private String cooperation;

    private String reject;

    public final String getCategory() {
        return this.category;
    }

    public final void setCategory(final String category) {
        this.category = category;
    }

    public final String getRemarkText() {
        return this.remarkText;
    }

    public final void setRemarkText(final String remarkText) {
        this.remarkText = remarkText;
    }

    public final String getBrandName() {
        return this.brandName;
    }

    public final void setBrandName(final String brandName) {
        this.brandName = brandName;
    }

    public final String getQrImage() {
        return this.qrImage;
    }

    public final void setQrImage(final String qrImage) {
        this.qrImage = qrImage;
    }

    public final String getCooperation() {
        return this.cooperation;
    }

    public final void setCooperation(final String cooperation) {
        this.cooperation = cooperation;
    }

    public final String getReject() {
        return this.reject;
    }

    public final void setReject(final String reject) {
        this.reject = reject;
    }

}
