/*
 * Holds one image of a goods item for EditGoodImageView. It keeps the image's URL, a sort index
 * and order, and a flag recording whether an http URL has been replaced.
 */
package com.bravilia.xinwowalletsalesman.activity.shop;

import android.text.TextUtils;

public final class GoodImageItem {

    private String imageUrl;
    private int sortIndex;
    private int sortOrder;
    /**
     * setImageUrl never resets this flag, so it stays true after the first replacement.
     */
    private boolean urlChanged;

    final EditGoodImageView view;

    public GoodImageItem(EditGoodImageView view) {
        this.view = view;
    }

    public final String getImageUrl() {
        return imageUrl;
    }

    public final void setImageUrl(String url) {
        // an uploaded (http) image replaced by another one
        if (!TextUtils.isEmpty(imageUrl) && imageUrl.startsWith("http"))
            if (!imageUrl.equals(url))
                urlChanged = true;
        imageUrl = url;
    }

    public final int getSortIndex() {
        return sortIndex;
    }

    public final void setSortIndex(int index) {
        sortIndex = index;
    }

    public final void setSortOrder(int order) {
        sortOrder = order;
    }

}
