package com.bravilia.xinwowalletsalesman.model2;

import java.io.Serializable;
import java.util.ArrayList;

public final class PageResult extends BaseModel implements Serializable {
    
    /**
     * Null until setRecords is called; the list passed in is stored as is, not copied.
     */
    private ArrayList records;
    
    private int nextPos;
    
    /**
     * Set only; there is no getter for money here.
     */
    private int money;
    
    /**
     * @return the records
     */
    public final ArrayList getRecords() {
        return this.records;
    }
    
    /**
     * @param records the records to set
     */
    public final void setRecords(final ArrayList records) {
        this.records = records;
    }
    
    /**
     * @return the nextPos
     */
    public final int getNextPos() {
        return this.nextPos;
    }
    
    /**
     * @param nextPos the nextPos to set
     */
    public final void setNextPos(final int nextPos) {
        this.nextPos = nextPos;
    }
    
    /**
     * @param money the money to set
     */
    public final void setMoney(final int money) {
        this.money = money;
    }
}
