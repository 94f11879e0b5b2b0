/*
 * Serializable base of shared title, link, image and content text plus a flagged marker;
 * BroadCastData and NoticeInfo extend it.
 */
package com.bravilia.xinwowalletsalesman.model;

import java.io.Serializable;

public class BaseInfo implements Serializable {

    public String title; // 标题

    public String url; // 链接

    public String image; // 图片

    public String content; // 内容

    public boolean flagged;
}
