/*
 * Tab4 turns these into BankType extras 1 and 2.
 */
package com.bravilia.xinwowalletsalesman.util.listener;

/**
 * 选择结算方式的回调：BankType 1 是银行卡，2 是支付宝。
 */
public interface BankTypeListener {
    void onBankTypeOneSelected();

    void onBankTypeTwoSelected();
}
