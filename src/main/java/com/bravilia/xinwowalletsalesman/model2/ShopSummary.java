/*
 * One shop's figures in public fields; owner is fixed to the ShopCatalog passed in, which
 * toSummary sets to itself.
 */
package com.bravilia.xinwowalletsalesman.model2;

public final class ShopSummary {
    
    final ShopCatalog owner;

    public String code;

    public String name;

    public String phone;

    public String address;

    public int total;

    public int done;

    public int pending;

    public ShopSummary(final ShopCatalog owner) {
        this.owner = owner;
    }
}
