/*
 * Key for LocalImageLoader.getInstance; each constant gets its own loader.
 */
package com.bravilia.xinwowalletsalesman.util.camera;

/**
 * LocalImageLoader 的加载方式。DEFAULT：单线程按提交顺序解码，结果放进内存缓存。
 */
public enum LoadMode {
    DEFAULT
}
