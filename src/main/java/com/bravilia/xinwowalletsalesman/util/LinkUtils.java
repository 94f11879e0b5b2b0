/*
 * Finds web URLs in text and replaces each with a placeholder string, recording where the
 * placeholder now sits. findLinks builds the LinkInfo list. setLinkText takes the rewritten text
 * and that list and puts a clickable LinkSpan on each recorded range. colorText colours a single
 * range of a string.
 */
package com.bravilia.xinwowalletsalesman.util;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Patterns;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

public final class LinkUtils {
    /**
     * Shared with LinkSpan: set to each list position just before the span for that position is
     * built.
     */
    static int linkIndex = 0;

    //文本高亮链接
    public static void setLinkText(Context context, TextView tvContent, String content, List linkList) {
        // content should be the final replacedText, so each [start, end) range falls on its
        // placeholder.
        SpannableString spannableString = new SpannableString(content);
        for (int i = 0; i < linkList.size(); i++) {
            linkIndex = i;
            spannableString.setSpan(new LinkSpan(linkList, context), ((LinkInfo) linkList.get(i)).start,
                    ((LinkInfo) linkList.get(i)).end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // 设置TextView可点击
        tvContent.setText(spannableString);
        tvContent.setLinkTextColor(Color.parseColor("#34c52e"));
        // LinkMovementMethod sends taps on a span to its onClick. The view's own click, long-click
        // and focus are turned off.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvContent.setFocusable(false);
        tvContent.setClickable(false);
        tvContent.setLongClickable(false);
    }

    public static List findLinks(String input, String back) {
        List list = new ArrayList();
        collectLinks(input, list, back);
        return list;
    }

    /**
     * Each pass searches from the start of the current text. It replaces every occurrence of the
     * found URL with back, so duplicates are recorded only once. Example: "see a.com and b.com"
     * with back "[link]" yields offsets 4–10, then 15–21. Each record keeps the text as it stood
     * after its own replacement.
     */
    private static void collectLinks(String input, List links, String back) {
        Matcher m;
        while ((m = Patterns.WEB_URL.matcher(input)).find()) {
            LinkInfo info = new LinkInfo();
            int start = m.start();
            String url = input.substring(start, m.end());

            input = input.replace(url, back);
            info.start = start;
            // end is measured in the rewritten text, using the placeholder's length rather than
            // the URL's.
            info.end = (start + back.length());
            info.text = url;
            info.replacedText = input;
            links.add(info);
        }
    }

    public static SpannableStringBuilder colorText(String str, int color, int start, int end) {
        SpannableStringBuilder builder = new SpannableStringBuilder(str);
        // The colour covers [start, end). With EXCLUSIVE_INCLUSIVE, text inserted at end also
        // takes the colour.
        builder.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return builder;
    }

    // 复制到剪贴板
    public static void copyToClipboard(Context context, String msg) {
        ((ClipboardManager) context.getSystemService("clipboard")).setText(msg);
    }
}
