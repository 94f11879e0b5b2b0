/*
 * Maps each 1-based open mode from DbConfig to DbHelper's switch case: 1 for WRITE, 2 for READ, 0
 * for any other.
 */
package com.bravilia.xinwowalletsalesman.db;

/**
 * Mode操作符映射表.
 *
 */
final class OpenModeMap {
    static final int[] modeIndex = new int[DbConfig.modes().length];

    static {
        try {
            modeIndex[DbConfig.WRITE - 1] = 1;
        } catch (NoSuchFieldError ex) {
        }
        try {
            modeIndex[DbConfig.READ - 1] = 2;
        } catch (NoSuchFieldError ex) {
        }
    }
}
