/*
 * One shared cache with an initially empty entries list; getInstance creates it when instance is
 * null, then keeps returning that same object.
 */
package com.bravilia.xinwowalletsalesman.model2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class DataCache extends BaseModel implements Serializable {
    public List entries = new ArrayList();

    public static DataCache instance;

    public static DataCache getInstance() {
        if (instance == null) {
            instance = new DataCache();
        }
        return instance;
    }
}
