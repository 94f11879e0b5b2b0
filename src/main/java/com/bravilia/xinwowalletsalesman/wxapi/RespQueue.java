/*
 * Keeps one shared, mutable list of pending objects for the whole process, reached only through
 * getInstance, which callers read and clear directly.
 */
package com.bravilia.xinwowalletsalesman.wxapi;

import java.util.ArrayList;
import java.util.List;

/**
 * 等待微信回应的请求队列（单例），WXEntryActivity 每收到一次回应就清空。
 */
public final class RespQueue {
    private static final RespQueue instance = new RespQueue();

    public final List<Object> queue = new ArrayList<Object>();

    private RespQueue() {
    }

    public static RespQueue getInstance() {
        return instance;
    }
}
