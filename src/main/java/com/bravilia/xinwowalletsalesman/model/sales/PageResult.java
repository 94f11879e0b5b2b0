/*
 * One parsed page: items in insertion order in a raw ArrayList, the next position, and optional
 * extra data.
 */
package com.bravilia.xinwowalletsalesman.model.sales;

import java.util.ArrayList;

public final class PageResult {
    ArrayList items = new ArrayList();

    public int nextPos;

    public Object extra;

    public final ArrayList getItems() {
        return items;
    }

    public final void addItem(Object obj) {
        items.add(obj);
    }
}
