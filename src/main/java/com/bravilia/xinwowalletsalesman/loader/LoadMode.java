package com.bravilia.xinwowalletsalesman.loader;

/**
 * 启动时预加载的方式
 */
public enum LoadMode {
    /** 默认：在后台打开一次本地数据库，完成建表或升级 */
    DEFAULT
}
