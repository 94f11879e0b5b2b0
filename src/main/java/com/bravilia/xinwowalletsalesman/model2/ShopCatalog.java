/*
 * Each toSummary call builds a fresh ShopSummary bound to this catalog, not added to shops.
 */
package com.bravilia.xinwowalletsalesman.model2;

import java.util.ArrayList;

public final class ShopCatalog extends BaseModel {
    public ArrayList shops = new ArrayList();

    public final ShopSummary toSummary() {
        return new ShopSummary(this);
    }
}
