/*
 * Integer open-mode constants. DEFAULT, DB_NAME and dbName all equal WRITE, and MODES lists the
 * two distinct modes.
 */
package com.bravilia.xinwowalletsalesman.db;

/**
 * Open modes passed as the first argument of DbHelper(int, Context). Modes are 1-based;
 * OpenModeMap maps WRITE to a writable and READ to a readable database.
 */
public final class DbConfig {

    /** 可写 */
    public static final int WRITE = 1;

    /** 只读 */
    public static final int READ = 2;

    /** 默认以可写方式打开 */
    public static final int DEFAULT = WRITE;

    /** 应用数据库 bravilia.db，可写 */
    public static final int DB_NAME = WRITE;

    public static final int dbName = WRITE;

    private static final int[] MODES = {WRITE, READ};

    /**
     * Returns a copy, so callers cannot change the shared MODES array.
     */
    public static int[] modes() {
        return MODES.clone();
    }
}
