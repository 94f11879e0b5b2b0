package com.bravilia.xinwowalletsalesman.model2;

/**
 * Order record whose fields are stored exactly as set: no field is checked, derived from another,
 * or compared with any other.
 */
public final class OrderInfo extends BaseModel {
    private String salesName;

    private String salesPhone;

    private String shopAddress;

    /**
     * channel is a String here, unlike the int channel in OrderDetail.
     */
    private String channel;

    private String shopPhone;

    private String brand;

    private String cityCode;

    private String paymentType;

    private String brandCode;

    /**
     * orderNo, orderId and paymentNo are separate fields; setting one never updates the others.
     */
    private String orderNo;

    private String orderType;

    private String agentName;

    private String contractNo;

    /**
     * contractImage and contractUrl are kept independently; neither is filled from the other.
     */
    private String contractImage;

    /**
     * Set to 0 explicitly, matching the int default; the setter accepts any value, negative
     * included.
     */
    private int retryCount = 0;

    private String userPhone;

    private String productName;

    private String paymentStatus;

    /**
     * quantity and orderCount are separate ints; nothing ties one to the other.
     */
    private int quantity;

    private int orderCount;

    private String couponCode;

    private String dueTime;

    private String orderId;

    private String userId;

    private String contractUrl;

    private String paymentNo;

    private int rank;

    /**
     * createdAt is a long, while payDate, payTime and dueTime are kept as strings, so their
     * formats come from whoever sets them.
     */
    private long createdAt;

    /**
     * extra, settleNote and settleRemark have setters but no getters here, so these values cannot
     * be read back through this class.
     */
    private String extra;

    private String orderSource;

    private String orderRemark;

    private String settlement;

    private String payDate;

    private String payTime;

    private String settleRemark;

    /**
     * phone is separate from userPhone, salesPhone and shopPhone; each is set on its own.
     */
    private String phone;

    private String settleNote;

    private String productType;

    /**
     * rank and orderLevel are plain ints starting at 0, with no range checks.
     */
    public final int getRank() {
        return this.rank;
    }

    public final void setRank(final int rank) {
        this.rank = rank;
    }

    /**
     * Declared among the methods, but it is an ordinary instance field like the others.
     */
    private int orderLevel;

    /**
     * @return the salesPhone
     */
    public final String getSalesPhone() {
        return this.salesPhone;
    }

    /**
     * @param salesPhone
     *            the salesPhone to set
     */
    public final void setSalesPhone(final String salesPhone) {
        this.salesPhone = salesPhone;
    }

    /**
     * @return the salesName
     */
    public final String getSalesName() {
        return this.salesName;
    }

    /**
     * @param salesName
     *            the salesName to set
     */
    public final void setSalesName(final String salesName) {
        this.salesName = salesName;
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
     * @return the shopPhone
     */
    public final String getShopPhone() {
        return this.shopPhone;
    }

    /**
     * @param shopPhone
     *            the shopPhone to set
     */
    public final void setShopPhone(final String shopPhone) {
        this.shopPhone = shopPhone;
    }

    /**
     * @return the contractNo
     */
    public final String getContractNo() {
        return this.contractNo;
    }

    /**
     * @param contractNo
     *            the contractNo to set
     */
    public final void setContractNo(final String contractNo) {
        this.contractNo = contractNo;
    }

    /**
     * @return the cityCode
     */
    public final String getCityCode() {
        return this.cityCode;
    }

    /**
     * @param cityCode
     *            the cityCode to set
     */
    public final void setCityCode(final String cityCode) {
        this.cityCode = cityCode;
    }

    /**
     * @return the createdAt
     */
    public final long getCreatedAt() {
        return this.createdAt;
    }

    /**
     * @param createdAt
     *            the createdAt to set
     */
    public final void setCreatedAt(final long createdAt) {
        this.createdAt = createdAt;
    }

    /**
     * @return the channel
     */
    public final String getChannel() {
        return this.channel;
    }

    /**
     * @param channel
     *            the channel to set
     */
    public final void setChannel(final String channel) {
        this.channel = channel;
    }

    /**
     * @return the brand
     */
    public final String getBrand() {
        return this.brand;
    }

    /**
     * @param brand
     *            the brand to set
     */
    public final void setBrand(final String brand) {
        this.brand = brand;
    }

    /**
     * @return the productName
     */
    public final String getProductName() {
        return this.productName;
    }

    /**
     * @param productName
     *            the productName to set
     */
    public final void setProductName(final String productName) {
        this.productName = productName;
    }

    /**
     * @return the userPhone
     */
    public final String getUserPhone() {
        return this.userPhone;
    }

    /**
     * @param userPhone
     *            the userPhone to set
     */
    public final void setUserPhone(final String userPhone) {
        this.userPhone = userPhone;
    }

    /**
     * @return the orderType
     */
    public final String getOrderType() {
        return this.orderType;
    }

    /**
     * @param orderType
     *            the orderType to set
     */
    public final void setOrderType(final String orderType) {
        this.orderType = orderType;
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
     * @return the paymentNo
     */
    public final String getPaymentNo() {
        return this.paymentNo;
    }

    /**
     * @param paymentNo
     *            the paymentNo to set
     */
    public final void setPaymentNo(final String paymentNo) {
        this.paymentNo = paymentNo;
    }

    /**
     * @return the paymentStatus
     */
    public final String getPaymentStatus() {
        return this.paymentStatus;
    }

    /**
     * @param paymentStatus
     *            the paymentStatus to set
     */
    public final void setPaymentStatus(final String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    /**
     * @return the quantity
     */
    public final int getQuantity() {
        return this.quantity;
    }

    /**
     * @param quantity
     *            the quantity to set
     */
    public final void setQuantity(final int quantity) {
        this.quantity = quantity;
    }

    /**
     * @return the couponCode
     */
    public final String getCouponCode() {
        return this.couponCode;
    }

    /**
     * @param couponCode
     *            the couponCode to set
     */
    public final void setCouponCode(final String couponCode) {
        this.couponCode = couponCode;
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
     * @param extra
     *            the extra to set
     */
    public final void setExtra(final String extra) {
        this.extra = extra;
    }

    /**
     * @return the agentName
     */
    public final String getAgentName() {
        return this.agentName;
    }

    /**
     * @param agentName
     *            the agentName to set
     */
    public final void setAgentName(final String agentName) {
        this.agentName = agentName;
    }

    /**
     * @return the contractUrl
     */
    public final String getContractUrl() {
        return this.contractUrl;
    }

    /**
     * @param contractUrl
     *            the contractUrl to set
     */
    public final void setContractUrl(final String contractUrl) {
        this.contractUrl = contractUrl;
    }

    /**
     * @return the contractImage
     */
    public final String getContractImage() {
        return this.contractImage;
    }

    /**
     * @param contractImage
     *            the contractImage to set
     */
    public final void setContractImage(final String contractImage) {
        this.contractImage = contractImage;
    }

    /**
     * @return the settlement
     */
    public final String getSettlement() {
        return this.settlement;
    }

    /**
     * @param settlement
     *            the settlement to set
     */
    public final void setSettlement(final String settlement) {
        this.settlement = settlement;
    }

    /**
     * @param settleNote
     *            the settleNote to set
     */
    public final void setSettleNote(final String settleNote) {
        this.settleNote = settleNote;
    }

    /**
     * @param settleRemark
     *            the settleRemark to set
     */
    public final void setSettleRemark(final String settleRemark) {
        this.settleRemark = settleRemark;
    }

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
     * @return the orderSource
     */
    public final String getOrderSource() {
        return this.orderSource;
    }

    /**
     * @param orderSource
     *            the orderSource to set
     */
    public final void setOrderSource(final String orderSource) {
        this.orderSource = orderSource;
    }

    /**
     * @return the orderRemark
     */
    public final String getOrderRemark() {
        return this.orderRemark;
    }

    /**
     * @param orderRemark
     *            the orderRemark to set
     */
    public final void setOrderRemark(final String orderRemark) {
        this.orderRemark = orderRemark;
    }

    /**
     * @return the orderCount
     */
    public final int getOrderCount() {
        return this.orderCount;
    }

    /**
     * @param orderCount
     *            the orderCount to set
     */
    public final void setOrderCount(final int orderCount) {
        this.orderCount = orderCount;
    }

    /**
     * @return the payDate
     */
    public final String getPayDate() {
        return this.payDate;
    }

    /**
     * @param payDate
     *            the payDate to set
     */
    public final void setPayDate(final String payDate) {
        this.payDate = payDate;
    }

    /**
     * @return the payTime
     */
    public final String getPayTime() {
        return this.payTime;
    }

    /**
     * @param payTime
     *            the payTime to set
     */
    public final void setPayTime(final String payTime) {
        this.payTime = payTime;
    }

    /**
     * @return the orderLevel
     */
    public final int getOrderLevel() {
        return this.orderLevel;
    }

    /**
     * @param orderLevel
     *            the orderLevel to set
     */
    public final void setOrderLevel(final int orderLevel) {
        this.orderLevel = orderLevel;
    }

    /**
     * @return the retryCount
     */
    public final int getRetryCount() {
        // Returns 0 until setRetryCount is called.
        return this.retryCount;
    }

    /**
     * @param retryCount
     *            the retryCount to set
     */
    public final void setRetryCount(final int retryCount) {
        this.retryCount = retryCount;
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
     * @return the productType
     */
    public final String getProductType() {
        return this.productType;
    }

    /**
     * @param productType
     *            the productType to set
     */
    public final void setProductType(final String productType) {
        this.productType = productType;
    }

    private String userName;

    private String remarkText;

    private String coupon;

    private String memo;

    private String agentPhone;

    private String channelId;

    public final String getUserName() {
        return this.userName;
    }

    public final void setUserName(final String userName) {
        this.userName = userName;
    }

    public final String getRemarkText() {
        return this.remarkText;
    }

    public final void setRemarkText(final String remarkText) {
        this.remarkText = remarkText;
    }

    public final String getCoupon() {
        return this.coupon;
    }

    public final void setCoupon(final String coupon) {
        this.coupon = coupon;
    }

    public final String getMemo() {
        return this.memo;
    }

    public final void setMemo(final String memo) {
        this.memo = memo;
    }

    public final String getAgentPhone() {
        return this.agentPhone;
    }

    public final void setAgentPhone(final String agentPhone) {
        this.agentPhone = agentPhone;
    }

    public final String getChannelId() {
        return this.channelId;
    }

    public final void setChannelId(final String channelId) {
        this.channelId = channelId;
    }

}
