/*
 * Receives the ShopSummary behind a tapped banner page.
 */
package com.bravilia.xinwowalletsalesman.activity.user;

import com.bravilia.xinwowalletsalesman.model2.ShopSummary;

public interface ItemClickCallback {
    void onItemClick(ShopSummary shopSummary);
}
