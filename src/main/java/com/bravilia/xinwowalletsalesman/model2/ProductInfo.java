package com.bravilia.xinwowalletsalesman.model2;

import java.io.Serializable;
import java.util.ArrayList;

public final class ProductInfo implements Serializable {
    public String code;

    public String name;

    public ArrayList tags;

    public ArrayList items;

    final ProductCache cache;

    /**
     * Items and tags start as empty lists, so they are not null after construction; the cache
     * reference cannot change.
     */
    public ProductInfo(final ProductCache cache) {
        this.cache = cache;
        this.items = new ArrayList();
        this.tags = new ArrayList();
    }

    /**
     * Empties the shared category cache, so the next category screen loads the list again.
     */
    public static void reset() {
        ProductCache.getInstance().products.clear();
    }
}
