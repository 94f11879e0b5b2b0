/*
 * Adds a public int count, 0 until assigned, to the BaseModel fields.
 */
package com.bravilia.xinwowalletsalesman.model2;

public final class CountInfo extends BaseModel {
    public int count;
}
