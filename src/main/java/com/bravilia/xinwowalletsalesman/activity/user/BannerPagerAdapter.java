/*
 * Supplies banner pages to the cycle view. Each page is an inflated image layout that starts on a
 * default background and is sized to a 29:13 box once the cycle view has a width. It then loads
 * the image named by the ShopSummary at its position with Glide. Taps on a page go through
 * BannerItemClickListener to the registered ItemClickCallback.
 */
package com.bravilia.xinwowalletsalesman.activity.user;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bravilia.xinwowalletsalesman.R;
import com.bravilia.xinwowalletsalesman.model2.ShopSummary;
import com.bravilia.xinwowalletsalesman.view.cycleview.CyclePagerAdapter;

import java.io.File;
import java.util.ArrayList;

public final class BannerPagerAdapter extends CyclePagerAdapter {
    /**
     * Holds ShopSummary entries; a null list counts as zero pages.
     */
    ArrayList images;
    private Context context;
    ItemClickCallback listener;

    public BannerPagerAdapter(Context context) {
        this.context = context;
    }

    public final void setListener(ItemClickCallback listener) {
        this.listener = listener;
    }

    public final void setImages(ArrayList images) {
        this.images = images;
    }

    @Override
    public final int getCount() {
        if (this.images == null) {
            return 0;
        }
        return this.images.size();
    }

    @Override
    public final void instantiateItem(View view, int realPosition) {
        if (view != null) {
            ImageView imageView = (ImageView) view.findViewById(R.id.image);
            // cycleView is inherited. While it is unset or has width 0, the image keeps its layout
            // size.
            if (this.cycleView != null) {
                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                int frameWidth = this.cycleView.getWidth();
                if (frameWidth != 0) {
                    // keep a 29:13 aspect ratio
                    layoutParams.height = (frameWidth * 13) / 29;
                    layoutParams.width = frameWidth;
                    imageView.setLayoutParams(layoutParams);
                }
            }
            // The default is set before any load, so a page with an empty image string keeps it.
            imageView.setImageResource(R.drawable.sales_defect_bg);
            if (this.images != null && this.images.size() != 0) {
                // phone carries the image location here. realPosition must be below images.size().
                String imageStr = ((ShopSummary) this.images.get(realPosition)).phone;
                view.setOnClickListener(new BannerItemClickListener(this, realPosition));
                if (!TextUtils.isEmpty(imageStr)) {
                    // Strings starting with "http" load as web URIs, and anything else is read as
                    // a local file path.
                    Uri uri = imageStr.startsWith("http") ? Uri.parse(imageStr) : Uri.fromFile(new File(imageStr));
                    Glide.with(this.context).load(uri).thumbnail(0.4f).fitCenter().crossFade().placeholder(R.drawable.sales_defect_bg).error(R.drawable.image_error).into(imageView);
                }
            }
        }
    }

    @Override
    public final View createView() {
        View view = View.inflate(this.context, R.layout.image_view, null);
        ((ImageView) view.findViewById(R.id.image)).setImageResource(R.drawable.sales_defect_bg);
        return view;
    }
}
