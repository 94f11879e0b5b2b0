/*
 * Holds the reward totals and the draw flag, filled from a response by EncourageMoneyDataParser.
 */
package com.bravilia.xinwowalletsalesman.activity.encouragemoney;

public final class EncourageMoneyInfo {
	final EncourageMoneyActivity activity;

	public double rewardMoney;

	public double canReward;

    public double settleMoney;

	// 可提取
	public int canDraw;

	public EncourageMoneyInfo(EncourageMoneyActivity activity) {
		this.activity = activity;
	}

}
