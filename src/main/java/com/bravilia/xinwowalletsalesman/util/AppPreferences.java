/*
 * Keeps three settings in one private SharedPreferences file behind a single shared instance. The
 * two interval getters and the URL getter return fixed defaults (5000 and an empty string) until
 * saveConfig has run. saveConfig copies all three values from a RangeInfo in one edit.
 */
package com.bravilia.xinwowalletsalesman.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.bravilia.xinwowalletsalesman.model2.RangeInfo;

/**
 * 应用内部配置信息
 */
public final class AppPreferences {
    private SharedPreferences preferences;

    private static AppPreferences instance;

    private AppPreferences(Context context) {
        preferences = context.getSharedPreferences("bravilia", Context.MODE_PRIVATE);
    }

    /**
     * The first caller's context opens the file. Later calls ignore their context and return that
     * same instance.
     */
    public static AppPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new AppPreferences(context);
        }
        return instance;
    }

    /**
     * 正常提醒时间间隔
     */
    public int getNormalInterval() {
        return preferences.getInt("i_normal_interval", 5000);
    }

    /**
     * 沟通过程时间间隔
     */
    public int getTalkInterval() {
        return preferences.getInt("i_talk_interval", 5000);
    }

    /**
     * 申请合作跳转地址
     */
    public String getApplyCooperationUrl() {
    	return preferences.getString("ApplyCooperationUrl", "");
    }

    /**
     * 配置信息
     */
    public void saveConfig(RangeInfo info) {
        // All three values go into one editor, so they are written together.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("ApplyCooperationUrl", info.getSupplierUrl());
        editor.putInt("i_normal_interval", info.getNormalInterval());
        editor.putInt("i_talk_interval", info.getTalkInterval());
        if (editor != null) {
            // apply() writes in the background and does not block the caller. commit() on older
            // API levels writes synchronously.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                editor.apply();
            } else {
                editor.commit();
            }
        }
    }
}
