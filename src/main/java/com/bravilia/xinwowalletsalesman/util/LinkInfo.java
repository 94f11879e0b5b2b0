/*
 * One link found by LinkUtils.findLinks: its span offsets, URL and rewritten text.
 */
package com.bravilia.xinwowalletsalesman.util;

public final class LinkInfo {
    public int start;
    public int end;
    public String text;
    public String replacedText;
}
