/*
 * Shared product list: getInstance creates the object when instance is null, and ProductInfo.reset
 * clears products in place on that object.
 */
package com.bravilia.xinwowalletsalesman.model2;

import java.util.ArrayList;
import java.util.List;

public final class ProductCache extends BaseModel {
    public List products = new ArrayList();
    
    public static ProductCache instance;
    
    public static ProductCache getInstance() {
        if (instance == null) {
            instance = new ProductCache();
        }
        return instance;
    }
}
