package com.bravilia.xinwowalletsalesman.tab;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TabHost;

import java.util.ArrayList;

/**
 * 管理 TabHost 各个标签对应的 Fragment：第一次选中时添加，之后只隐藏和显示，
 * 不重建页面；选中后把标签序号交给实现了 TabSelectListener 的 Fragment。
 */
public final class TabManager implements TabHost.OnTabChangeListener {

    private final FragmentActivity activity;
    private final TabHost tabHost;
    private final int containerId;
    private final ArrayList<TabInfo> tabs = new ArrayList<TabInfo>();
    private TabInfo currentTab;
    private TabHost.OnTabChangeListener tabChangedListener;

    static final class TabInfo {
        final String tag;
        final Class<?> clss;
        final Bundle args;
        Fragment fragment;

        TabInfo(String tag, Class<?> clss, Bundle args) {
            this.tag = tag;
            this.clss = clss;
            this.args = args;
        }
    }

    /**
     * TabHost 要求每个标签有内容，这里给一个空 View，真正的内容是容器里的 Fragment
     */
    static final class EmptyTabFactory implements TabHost.TabContentFactory {
        private final Context context;

        EmptyTabFactory(Context context) {
            this.context = context;
        }

        @Override
        public View createTabContent(String tag) {
            View v = new View(context);
            v.setMinimumWidth(0);
            v.setMinimumHeight(0);
            return v;
        }
    }

    public TabManager(FragmentActivity activity, TabHost tabHost, int containerId) {
        this.activity = activity;
        this.tabHost = tabHost;
        this.containerId = containerId;
        tabHost.setOnTabChangedListener(this);
    }

    /**
     * 标签切换完成后再通知的监听器
     */
    public void setOnTabChangedListener(TabHost.OnTabChangeListener listener) {
        tabChangedListener = listener;
    }

    public void addTab(TabHost.TabSpec tabSpec, Class<?> clss, Bundle args) {
        tabSpec.setContent(new EmptyTabFactory(activity));
        String tag = tabSpec.getTag();
        TabInfo info = new TabInfo(tag, clss, args);

        // 页面被系统重建时 Fragment 已由 FragmentManager 恢复，先隐藏，等选中时再显示
        FragmentManager fm = activity.getSupportFragmentManager();
        info.fragment = fm.findFragmentByTag(tag);
        if (info.fragment != null && !info.fragment.isHidden()) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.hide(info.fragment);
            ft.commitAllowingStateLoss();
        }

        tabs.add(info);
        tabHost.addTab(tabSpec);
    }

    @Override
    public void onTabChanged(String tabId) {
        TabInfo newTab = null;
        for (int i = 0; i < tabs.size(); i++) {
            if (tabs.get(i).tag.equals(tabId)) {
                newTab = tabs.get(i);
                break;
            }
        }
        if (newTab == null) {
            return;
        }
        if (currentTab != newTab) {
            FragmentManager fm = activity.getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            if (currentTab != null && currentTab.fragment != null) {
                ft.hide(currentTab.fragment);
            }
            if (newTab.fragment == null) {
                newTab.fragment = Fragment.instantiate(activity, newTab.clss.getName(), newTab.args);
                ft.add(containerId, newTab.fragment, newTab.tag);
            } else {
                ft.show(newTab.fragment);
            }
            currentTab = newTab;
            ft.commitAllowingStateLoss();
            fm.executePendingTransactions();
        }
        if (newTab.fragment instanceof TabSelectListener) {
            ((TabSelectListener) newTab.fragment).onTabSelected(tabHost.getCurrentTab());
        }
        if (tabChangedListener != null) {
            tabChangedListener.onTabChanged(tabId);
        }
    }

    /**
     * 当前显示的 Fragment，还没有选中过标签时为 null
     */
    public Fragment getCurrentFragment() {
        return currentTab != null ? currentTab.fragment : null;
    }
}
