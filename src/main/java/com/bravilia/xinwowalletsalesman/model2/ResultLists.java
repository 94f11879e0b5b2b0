package com.bravilia.xinwowalletsalesman.model2;

import java.util.ArrayList;

/**
 * Both lists are null until set, and the setters keep the caller's list rather than a copy.
 */
public final class ResultLists {
    private ArrayList items;

    private ArrayList extras;
    
    /**
     * @return the items
     */
    public final ArrayList getItems() {
        return items;
    }
    
    /**
     * @param items the items to set
     */
    public final void setItems(final ArrayList items) {
        this.items = items;
    }
    
    /**
     * @return the extras
     */
    public final ArrayList getExtras() {
        return extras;
    }
    
    /**
     * @param extras the extras to set
     */
    public final void setExtras(final ArrayList extras) {
        this.extras = extras;
    }
}
