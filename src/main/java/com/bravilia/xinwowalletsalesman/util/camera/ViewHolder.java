/*
 * Wraps one inflated list-item view. It tags the view with its holder and caches child lookups by
 * id, so repeated binding avoids findViewById, and its setters chain by returning the holder.
 */
package com.bravilia.xinwowalletsalesman.util.camera;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * LayoutAdapter 的列表项：由布局生成，按 id 缓存子控件。
 */
public final class ViewHolder {
    private final SparseArray<View> views = new SparseArray<View>();
    private final View convertView;

    ViewHolder(Context context, ViewGroup parent, int layoutId) {
        this.convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // Storing the holder as the tag lets code that holds only the view get the holder back
        // with getTag.
        this.convertView.setTag(this);
    }

    View getConvertView() {
        return convertView;
    }

    public View getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            // A null lookup is stored too, but SparseArray.get then returns null again, so a
            // missing id is searched for every time.
            views.put(viewId, view);
        }
        return view;
    }

    public ViewHolder setText(int viewId, String text) {
        ((TextView) getView(viewId)).setText(text);
        return this;
    }

    public ViewHolder setImageResource(int viewId, int resId) {
        ((ImageView) getView(viewId)).setImageResource(resId);
        return this;
    }

    /**
     * 异步加载本地图片到 ImageView。
     */
    public ViewHolder setImagePath(int viewId, String path) {
        LocalImageLoader.getInstance(LoadMode.DEFAULT).loadImage(path, (ImageView) getView(viewId));
        return this;
    }
}
