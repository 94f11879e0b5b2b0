/*
 * ListView adapter that shows each list element as a string in a single text row and reuses rows
 * through a BrandViewHolder kept as the view's tag. The first row turns green when its text
 * contains a fixed phrase. Every other row uses the normal text colour.
 */
package com.bravilia.xinwowalletsalesman.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravilia.xinwowalletsalesman.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 品牌列表界面ListView适配器
 *
 */
public final class BrandListAdapter extends BaseAdapter {
    /**
     * Holds the row being bound at the moment. Each row keeps its own holder as its tag, so this
     * field is only working state for getView.
     */
    private BrandViewHolder holder = null;
    private List items;
    private Context context;

    /**
     * Swaps the list without notifying observers, so the caller must refresh the ListView itself.
     * A null list gives zero rows.
     */
    public final void setItems(List items) {
        this.items = items;
    }

    public BrandListAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList();
    }

    public final int getCount() {
        return this.items != null ? this.items.size() : 0;
    }

    public final Object getItem(int position) {
        return this.items != null ? this.items.get(position) : null;
    }

    public final long getItemId(int position) {
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
    
    	if(convertView == null) {
    		this.holder = new BrandViewHolder(this);
    		convertView = LayoutInflater.from(this.context).inflate(R.layout.item_search_brand_list,null);
    		this.holder.itemText = (TextView)convertView.findViewById(R.id.item_text);
    		convertView.setTag(this.holder);
    	} else {
    		this.holder = (BrandViewHolder)convertView.getTag();
    	}
    
    	// Elements are cast to CharSequence here and to String below, so the list must hold
    	// strings.
    	this.holder.itemText.setText((CharSequence)this.items.get(position));
    	// The colour is set in both branches because a recycled row may still carry the other
    	// colour.
    	if(position == 0 && ((String)this.items.get(position)).contains("添加为我的品牌")) {
    		this.holder.itemText.setTextColor(this.context.getResources().getColor(R.color.greentext));
    	} else {
    		this.holder.itemText.setTextColor(this.context.getResources().getColor(R.color.text8));
    	}
    
    	return convertView;
    
    }
}
