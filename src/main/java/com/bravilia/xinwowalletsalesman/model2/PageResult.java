package com.bravilia.xinwowalletsalesman.model2;

import java.io.Serializable;
import java.util.ArrayList;

public final class PageResult extends BaseModel implements Serializable {
    
    /**
     * Null until setRecords is called; the list passed in is stored as is, not copied.
     */
    private ArrayList records;
    
    private int total;
    
    /**
     * Set only; there is no getter for pageNo here.
     */
    private int pageNo;
    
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
     * @return the total
     */
    public final int getTotal() {
        return this.total;
    }
    
    /**
     * @param total the total to set
     */
    public final void setTotal(final int total) {
        this.total = total;
    }
    
    /**
     * @param pageNo the pageNo to set
     */
    public final void setPageNo(final int pageNo) {
        this.pageNo = pageNo;
    }
}
