package com.bravilia.xinwowalletsalesman.photopicker.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bravilia.xinwowalletsalesman.R;
import com.bravilia.xinwowalletsalesman.photopicker.PhotoPagerActivity;
import com.bravilia.xinwowalletsalesman.photopicker.entity.PhotoItem;
import com.bravilia.xinwowalletsalesman.photopicker.listener.ImageSelectListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 选图网格。打开拍照时第一格是拍照，其余每格一张图片，点击图片切换选中状态，长按预览。
 */
public class PhotoPickerAdapter extends BaseAdapter {
    private static final int TYPE_CAMERA = 0;
    private static final int TYPE_PHOTO = 1;

    private List<PhotoItem> photos;
    private List<PhotoItem> selectedPhotos = new ArrayList<PhotoItem>();
    private boolean showCamera = true;
    private ImageSelectListener selectListener;
    private View.OnClickListener cameraClickListener;
    private int itemSize = AbsListView.LayoutParams.WRAP_CONTENT;

    public PhotoPickerAdapter(List<PhotoItem> photos) {
        this.photos = photos;
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
        notifyDataSetChanged();
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    public void setSelectListener(ImageSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public void setOnCameraClickListener(View.OnClickListener cameraClickListener) {
        this.cameraClickListener = cameraClickListener;
    }

    public void setItemSize(int itemSize) {
        this.itemSize = itemSize;
    }

    /**
     * 已选中的图片，直接返回内部列表，修改后调用 refresh 刷新。
     */
    public List<PhotoItem> getSelectedPhotos() {
        return selectedPhotos;
    }

    public ArrayList<String> getSelectedPhotoPaths() {
        ArrayList<String> paths = new ArrayList<String>();
        for (PhotoItem photo : selectedPhotos) {
            paths.add(photo.getPath());
        }
        return paths;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * 切换一张图片的选中状态。先问监听器，返回 false 时不变。
     */
    public void toggleSelection(PhotoItem photo) {
        boolean selected = selectedPhotos.contains(photo);
        if (selectListener != null
                && !selectListener.onPhotoSelect(photo, selected, selectedPhotos.size())) {
            return;
        }
        if (selected) {
            selectedPhotos.remove(photo);
        } else {
            selectedPhotos.add(photo);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return photos.size() + (showCamera ? 1 : 0);
    }

    @Override
    public Object getItem(int position) {
        if (getItemViewType(position) == TYPE_CAMERA) {
            return null;
        }
        return photos.get(showCamera ? position - 1 : position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return (showCamera && position == 0) ? TYPE_CAMERA : TYPE_PHOTO;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        if (getItemViewType(position) == TYPE_CAMERA) {
            TextView cameraView = (TextView) convertView;
            if (cameraView == null) {
                cameraView = new TextView(context);
                cameraView.setGravity(Gravity.CENTER);
                cameraView.setText("拍摄照片");
                cameraView.setTextColor(Color.WHITE);
                cameraView.setBackgroundColor(Color.parseColor("#555555"));
            }
            cameraView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, itemSize));
            cameraView.setOnClickListener(cameraClickListener);
            return cameraView;
        }

        PhotoHolder holder;
        if (convertView == null) {
            FrameLayout layout = new FrameLayout(context);
            holder = new PhotoHolder();
            holder.image = new ImageView(context);
            holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            layout.addView(holder.image, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            holder.check = new ImageView(context);
            int padding = (int) (6 * context.getResources().getDisplayMetrics().density);
            holder.check.setPadding(padding, padding, padding, padding);
            layout.addView(holder.check, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                    Gravity.TOP | Gravity.RIGHT));
            layout.setTag(holder);
            convertView = layout;
        } else {
            holder = (PhotoHolder) convertView.getTag();
        }
        convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, itemSize));

        final PhotoItem photo = (PhotoItem) getItem(position);
        Glide.with(context).load(new File(photo.getPath())).centerCrop()
                .placeholder(R.drawable.pictures_no).error(R.drawable.image_error).into(holder.image);
        if (selectedPhotos.contains(photo)) {
            holder.check.setImageResource(R.drawable.pictures_selected);
            holder.image.setColorFilter(Color.parseColor("#77000000"));
        } else {
            holder.check.setImageResource(R.drawable.picture_unselected);
            holder.image.setColorFilter(null);
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSelection(photo);
            }
        });
        // 长按图片用 PhotoPagerActivity 预览（从这张开始翻页）
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ArrayList<String> paths = new ArrayList<String>();
                for (PhotoItem item : photos) {
                    paths.add(item.getPath());
                }
                Intent intent = new Intent(v.getContext(), PhotoPagerActivity.class);
                intent.putExtra("photos", paths);
                intent.putExtra("current_item", photos.indexOf(photo));
                intent.putExtra("is_delect", false);
                v.getContext().startActivity(intent);
                return true;
            }
        });
        return convertView;
    }

    static final class PhotoHolder {
        ImageView image;
        ImageView check;
    }
}
