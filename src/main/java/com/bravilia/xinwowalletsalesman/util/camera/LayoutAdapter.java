package com.bravilia.xinwowalletsalesman.util.camera;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 每项用同一个布局的列表 adapter，子类在 bindView 中填充一项。
 */
public abstract class LayoutAdapter extends BaseAdapter {
    private final Context layoutContext;
    private final List list;
    private final int layoutId;

    protected LayoutAdapter(Context context, List list, int layoutId) {
        this.layoutContext = context;
        this.list = list;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder(layoutContext, parent, layoutId);
            convertView = holder.getConvertView();
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bindView(holder, getItem(position));
        return convertView;
    }

    public abstract void bindView(ViewHolder holder, Object item);
}
