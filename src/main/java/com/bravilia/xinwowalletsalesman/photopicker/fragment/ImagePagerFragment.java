package com.bravilia.xinwowalletsalesman.photopicker.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bravilia.xinwowalletsalesman.photopicker.adapter.PhotoPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片大图翻页。getPaths 返回的就是显示中的列表，改动后通知 ViewPager 的 adapter 刷新。
 */
public class ImagePagerFragment extends Fragment {
    private final ArrayList<String> paths = new ArrayList<String>();
    private ViewPager viewPager;
    private int currentItem = 0;

    public ImagePagerFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewPager = new ViewPager(inflater.getContext());
        viewPager.setId(View.generateViewId());
        viewPager.setBackgroundColor(Color.BLACK);
        viewPager.setAdapter(new PhotoPagerAdapter(paths));
        viewPager.setCurrentItem(currentItem);
        return viewPager;
    }

    public void setPhotos(List<String> photos, int current) {
        paths.clear();
        if (photos != null) {
            paths.addAll(photos);
        }
        currentItem = current;
        if (viewPager != null) {
            viewPager.getAdapter().notifyDataSetChanged();
            viewPager.setCurrentItem(current, false);
        }
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public int getCurrentItem() {
        return viewPager == null ? currentItem : viewPager.getCurrentItem();
    }

    public ArrayList<String> getPaths() {
        return paths;
    }

    /**
     * 淡出后执行 endAction；没有界面时直接执行。
     */
    public void exit(final Runnable endAction) {
        View view = getView();
        if (view == null) {
            endAction.run();
            return;
        }
        view.animate().alpha(0f).setDuration(200).withEndAction(endAction).start();
    }
}
