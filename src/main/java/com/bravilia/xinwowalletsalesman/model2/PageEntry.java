package com.bravilia.xinwowalletsalesman.model2;

/**
 * Entry tied to one DataCache, fixed at construction.
 */
public final class PageEntry {
    
    final DataCache owner;
    
    public String key;

    public String value;

    public String label;

    public int order;

    public int index;

    public PageEntry(final DataCache owner) {
        this.owner = owner;
    }
}
