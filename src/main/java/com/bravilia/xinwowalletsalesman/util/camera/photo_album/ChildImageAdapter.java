/*
 * Adapter for the image grid of one album. Each cell shows a path's image through BitmapLoader and
 * a check icon for its selection state. Taps go to ChildClickListener, which edits the
 * selectedPaths list supplied by the caller. Each image view is tagged with its path, so
 * ChildBitmapCallback can find the cell when an uncached image finishes decoding.
 * ChildSizeListener writes the latest measured cell size into measuredSize, and each later load
 * request uses it as its decode bound.
 */
package com.bravilia.xinwowalletsalesman.util.camera.photo_album;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.bravilia.xinwowalletsalesman.R;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public final class ChildImageAdapter extends BaseAdapter {

    /**
     * Image paths, indexed directly by getCount, getItem and ChildClickListener, so this must not
     * be null.
     */
    List paths;

    GridView gridView;

    protected LayoutInflater inflater;

    /**
     * One Point shared by all cells and handed to each LoadTask. It stays at 0,0 until a cell is
     * measured, and a width of 0 means no downscaling.
     */
    Point measuredSize = new Point(0, 0);

    /**
     * The constructor replaces this with its argument, so the caller's list is the one edited and
     * read.
     */
    public List selectedPaths = new LinkedList();

    private HashMap holderCache = new HashMap();

    /**
     * Receives 256 after each selection change and 273 when the limit blocks a selection.
     */
    Handler handler;

    /**
     * 选中时对勾选图标播放缩放动画
     */
    static void playScaleAnimation(View view) {
        // Scale rises from half size to 1.3 and settles back to 1.0 within 150 ms, with both axes
        // in step.
        float[] scales = {0.5f, 0.6f, 0.7f, 0.8f, 0.9f, 1.0f, 1.1f, 1.2f, 1.3f, 1.25f, 1.2f, 1.15f, 1.1f, 1.0f};
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(ObjectAnimator.ofFloat(view, "scaleX", scales),
                ObjectAnimator.ofFloat(view, "scaleY", scales));
        animatorSet.setDuration(150);
        animatorSet.start();
    }

    public ChildImageAdapter(final Context context, final List paths,
                             final GridView gridView, Handler handler, List selectedPaths) {
        this.paths = paths;
        this.gridView = gridView;
        this.handler = handler;
        this.selectedPaths = selectedPaths;
        inflater = LayoutInflater.from(context);
    }

    // ======================================================= getView

    /**
     * @see BaseAdapter#getCount
     */
    @Override
    public int getCount() {
        return paths.size();
    }

    /**
     * @see BaseAdapter#getItem
     */
    @Override
    public Object getItem(int position) {
        return paths.get(position);
    }

    /**
     * @see android.widget.Adapter#getItemId
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * @see android.widget.Adapter#getView
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        String path = (String) paths.get(position);

        ChildViewHolder holder;

        // A new cell gets its holder and size listener once; a recycled cell takes both back from
        // its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.grid_child_item, null);
            // 保存holder
            holder = new ChildViewHolder();
            holder.image = (MyImageView) convertView.findViewById(R.id.child_image);
            holder.checkBox = (ImageView) convertView.findViewById(R.id.child_checkbox);
            // 设置测量监听
            holder.image.setSizeListener(new ChildSizeListener(this));

            convertView.setTag(holder);

        } else {
            holder = (ChildViewHolder) convertView.getTag();
            // A recycled cell is reset to the placeholder so it does not keep showing the previous
            // path's image.
            holder.image.setImageResource(R.drawable.friends_sends_pictures_no);
        }
        // Every bind shows the path's selection state; ChildClickListener changes it on a tap.
        holder.checkBox.setImageResource(selectedPaths.contains(path) ? R.drawable.friends_sends_pictures_select_icon_selected
                : R.drawable.friends_sends_pictures_select_icon_unselected);

        // 填充数据
        holder.image.setTag(path);

        // 选中状态变化
        holder.image.setOnClickListener(new ChildClickListener(this, position, holder));

        // 填充图片
        Bitmap bitmap = BitmapLoader.getInstance().load(path, measuredSize, new ChildBitmapCallback(this));

        // A cache hit shows at once. On a miss, the placeholder stays until ChildBitmapCallback
        // finds this view by the tag set above.
        if (bitmap != null) {
            holder.image.setImageBitmap(bitmap);
        } else {
            holder.image.setImageResource(R.drawable.friends_sends_pictures_no);
        }

        return convertView;
    }

}//end of class
