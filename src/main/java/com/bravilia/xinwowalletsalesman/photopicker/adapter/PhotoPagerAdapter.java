package com.bravilia.xinwowalletsalesman.photopicker.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bravilia.xinwowalletsalesman.R;

import java.io.File;
import java.util.List;

/**
 * 大图翻页。路径可以是网络地址（http 开头）或本地文件。
 */
public class PhotoPagerAdapter extends PagerAdapter {
    private List<String> paths;

    public PhotoPagerAdapter(List<String> paths) {
        this.paths = paths;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(container.getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        String path = paths.get(position);
        if (path != null && path.startsWith("http")) {
            Glide.with(container.getContext()).load(path)
                    .error(R.drawable.image_error).into(imageView);
        } else {
            Glide.with(container.getContext()).load(new File(String.valueOf(path)))
                    .error(R.drawable.image_error).into(imageView);
        }
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * 删除或插入图片后整页重建。
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
