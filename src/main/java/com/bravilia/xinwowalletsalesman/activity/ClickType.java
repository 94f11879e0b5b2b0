/*
 * Integer constants for the four listener kinds. Because they are compile-time constants they can
 * serve as switch case labels, and the private constructor prevents instances.
 */
package com.bravilia.xinwowalletsalesman.activity;

/**
 * The event kinds AbActivity binds for a ViewInject field, numbered from 1.
 */
final class ClickType {
    static final int CLICK = 1;
    static final int ITEM_CLICK = 2;
    static final int LONG_CLICK = 3;
    static final int ITEM_LONG_CLICK = 4;

    private ClickType() {
    }
}
