/*
 * One row bound to the DataCache given at construction; the other fields are public, starting at
 * null or 0.
 */
package com.bravilia.xinwowalletsalesman.model2;

public final class PageEntry {
    
    final DataCache owner;
    
    public String title;

    public String firstLetter;

    public String shopNum;

    public int cooperative;

    public int id;

    public PageEntry(final DataCache owner) {
        this.owner = owner;
    }
}
