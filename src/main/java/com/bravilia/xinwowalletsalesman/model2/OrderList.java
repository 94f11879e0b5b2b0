/*
 * Holds order rows in a public raw list; OrderListParser appends one per array element.
 */
package com.bravilia.xinwowalletsalesman.model2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 模型类
 */
public final class OrderList extends BaseModel implements Serializable {
    public List items = new ArrayList();
    
}
