package com.bravilia.xinwowalletsalesman.model2;

/**
 * The salesperson's account figures, each field named after the reply key it is read from. Some
 * have setters but no getters here, so they are only written through this class.
 */
public final class SalesStats extends BaseModel {
    private int totalInquire;

    private int unApplySettleMoney;

    private int rewardConsume;

    private int rewardInviteC;

    private int rewardInviteB;

    private int payedOrderNum;

    /**
     * verifyMoney, payedOrderMoney and rewardMoney are doubles, while the rest are ints.
     */
    private double verifyMoney;

    private int payedAndSentOrderNum;

    private double payedOrderMoney;

    private int shopPayedOrderNum;

    private int shopPreOrderNum;

    /**
     * shopGoodsNum and shopUserNum carry no checks; zero or negative values are stored as given.
     */
    private int shopGoodsNum;

    private int shopUserNum;

    private double rewardMoney;

    /**
     * Private, so the shared instance can only be reached through getInstance.
     */
    private static SalesStats instance;

    /**
     * Creates the instance on first call and returns the same one after that; values set earlier
     * remain until overwritten.
     */
    public static SalesStats getInstance() {
        if (instance == null) {
            instance = new SalesStats();
        }
        return instance;
    }

    /**
     * @return the shopGoodsNum
     */
    public final int getShopGoodsNum() {
        return this.shopGoodsNum;
    }

    /**
     * @param shopGoodsNum
     *            the shopGoodsNum to set
     */
    public final void setShopGoodsNum(final int shopGoodsNum) {
        this.shopGoodsNum = shopGoodsNum;
    }

    /**
     * @return the shopUserNum
     */
    public final int getShopUserNum() {
        return this.shopUserNum;
    }

    /**
     * @param shopUserNum
     *            the shopUserNum to set
     */
    public final void setShopUserNum(final int shopUserNum) {
        this.shopUserNum = shopUserNum;
    }

    /**
     * @return the shopPayedOrderNum
     */
    public final int getShopPayedOrderNum() {
        return this.shopPayedOrderNum;
    }

    /**
     * @param shopPayedOrderNum
     *            the shopPayedOrderNum to set
     */
    public final void setShopPayedOrderNum(final int shopPayedOrderNum) {
        this.shopPayedOrderNum = shopPayedOrderNum;
    }

    /**
     * @return the shopPreOrderNum
     */
    public final int getShopPreOrderNum() {
        return this.shopPreOrderNum;
    }

    /**
     * @param shopPreOrderNum
     *            the shopPreOrderNum to set
     */
    public final void setShopPreOrderNum(final int shopPreOrderNum) {
        this.shopPreOrderNum = shopPreOrderNum;
    }

    /**
     * @param payedOrderMoney
     *            the payedOrderMoney to set
     */
    public final void setPayedOrderMoney(final double payedOrderMoney) {
        this.payedOrderMoney = payedOrderMoney;
    }

    /**
     * @return the payedAndSentOrderNum
     */
    public final int getPayedAndSentOrderNum() {
        return this.payedAndSentOrderNum;
    }

    /**
     * @param payedAndSentOrderNum
     *            the payedAndSentOrderNum to set
     */
    public final void setPayedAndSentOrderNum(final int payedAndSentOrderNum) {
        this.payedAndSentOrderNum = payedAndSentOrderNum;
    }

    /**
     * @param unApplySettleMoney
     */
    public final void setUnApplySettleMoney(final int unApplySettleMoney) {
        this.unApplySettleMoney = unApplySettleMoney;
    }

    /**
     * @param rewardConsume
     */
    public final void setRewardConsume(final int rewardConsume) {
        this.rewardConsume = rewardConsume;
    }

    /**
     * @param totalInquire
     */
    public final void setTotalInquire(final int totalInquire) {
        this.totalInquire = totalInquire;
    }

    /**
     * @param rewardInviteC
     *            the rewardInviteC to set
     */
    public final void setRewardInviteC(final int rewardInviteC) {
        this.rewardInviteC = rewardInviteC;
    }

    /**
     * @return the rewardInviteB
     */
    public final int getRewardInviteB() {
        return this.rewardInviteB;
    }

    /**
     * @param rewardInviteB
     *            the rewardInviteB to set
     */
    public final void setRewardInviteB(final int rewardInviteB) {
        this.rewardInviteB = rewardInviteB;
    }

    /**
     * @param payedOrderNum
     *            the payedOrderNum to set
     */
    public final void setPayedOrderNum(final int payedOrderNum) {
        this.payedOrderNum = payedOrderNum;
    }

    /**
     * @param verifyMoney
     *            the verifyMoney to set
     */
    public final void setVerifyMoney(final double verifyMoney) {
        this.verifyMoney = verifyMoney;
    }

    /**
     * @return the rewardMoney
     */
    public final double getRewardMoney() {
        return this.rewardMoney;
    }

    /**
     * @param rewardMoney
     *            the rewardMoney to set
     */
    public final void setRewardMoney(final double rewardMoney) {
        this.rewardMoney = rewardMoney;
    }

}
