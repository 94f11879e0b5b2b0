/*
 * A compound view that edits a list of goods images shown in six slots. The list holds
 * GoodImageItem entries, and the entry at index i appears in slot i+1. After each change the view
 * posts message 1204 to its handler. Photos come back as activity results, 1201 from the camera
 * and 1202 from the album. Tapping a filled slot opens ImageDeleteActivity for result 1203. The
 * hosting Activity receives all three results and must pass them to onActivityResult here. Callers
 * then read getImageUrls, getLocalImagePaths and joinDeletedPositions to submit the edit.
 */
package com.bravilia.xinwowalletsalesman.activity.shop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bravilia.xinwowalletsalesman.R;
import com.bravilia.xinwowalletsalesman.activity.askprice.ImageDeleteActivity;
import com.bravilia.xinwowalletsalesman.util.ImageUtils;
import com.bravilia.xinwowalletsalesman.util.StoragePaths;
import com.bravilia.xinwowalletsalesman.util.dialog.PhotoPickerDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Edits up to six goods images in two rows of three. Paths starting with "http" are remote images
 * and anything else is a local file. Removed remote images are collected in deletedPositions, and
 * changed records any edit.
 */
public class EditGoodImageView extends LinearLayout implements View.OnClickListener{
    /**
     * Taken from the constructor's context by a cast, so the view must be inflated with an
     * Activity context or construction throws ClassCastException.
     */
    Activity activity;
    /**
     * Container of the second row of slots (image4 to image6). It is hidden while fewer than three
     * images exist.
     */
    View imageLayout2;
    ImageView image1, image2, image3, image4, image5, image6;
    TextView imageNum;
    /**
     * Set to "<external storage>/Camera" in the constructor, which creates the folder if it is
     * missing.
     */
    private String cameraDir;
    /**
     * Slot order is list order. Removing an entry moves every later image one slot to the left.
     */
    ArrayList<GoodImageItem> items = new ArrayList<GoodImageItem>();
    /**
     * One-based original positions of removed remote images, stored as strings: sortIndex + 1.
     */
    private ArrayList<String> deletedPositions = new ArrayList<String>();
    /**
     * Set to true whenever onActivityResult adds or removes an image. setImages does not clear it.
     */
    private boolean changed = false;
    private Handler handler = new GoodImageHandler(this);
    /**
     * Timestamp used in the expected camera file name "<captureTime>.jpg", which is read when
     * result 1201 arrives.
     */
    long captureTime;

    // Shows the current images in the slots, with an "add" slot after the last one
    static void updateImages(EditGoodImageView view) {
        int size = view.items.size();
        if (size == 0) {
            view.image1.setVisibility(View.VISIBLE);
            view.image1.setImageResource(R.drawable.image_add);
            view.image2.setVisibility(View.GONE);
            view.image3.setVisibility(View.GONE);
            view.imageLayout2.setVisibility(View.GONE);
        } else if (size == 1) {
            view.image1.setVisibility(View.VISIBLE);
            view.loadImage(view.image1, view.items.get(0).getImageUrl());
            view.image2.setVisibility(View.VISIBLE);
            view.image2.setImageResource(R.drawable.image_add);
            view.image3.setVisibility(View.GONE);
            view.imageLayout2.setVisibility(View.GONE);
        } else if (size == 2) {
            view.image1.setVisibility(View.VISIBLE);
            view.loadImage(view.image1, view.items.get(0).getImageUrl());
            view.image2.setVisibility(View.VISIBLE);
            view.loadImage(view.image2, view.items.get(1).getImageUrl());
            view.image3.setVisibility(View.VISIBLE);
            view.image3.setImageResource(R.drawable.image_add);
            view.imageLayout2.setVisibility(View.GONE);
        } else if (size == 3) {
            view.image1.setVisibility(View.VISIBLE);
            view.loadImage(view.image1, view.items.get(0).getImageUrl());
            view.image2.setVisibility(View.VISIBLE);
            view.loadImage(view.image2, view.items.get(1).getImageUrl());
            view.image3.setVisibility(View.VISIBLE);
            view.loadImage(view.image3, view.items.get(2).getImageUrl());
            view.imageLayout2.setVisibility(View.VISIBLE);
            view.image4.setVisibility(View.VISIBLE);
            view.image4.setImageResource(R.drawable.image_add);
            view.image5.setVisibility(View.GONE);
            view.image6.setVisibility(View.GONE);
        } else if (size == 4) {
            view.image1.setVisibility(View.VISIBLE);
            view.loadImage(view.image1, view.items.get(0).getImageUrl());
            view.image2.setVisibility(View.VISIBLE);
            view.loadImage(view.image2, view.items.get(1).getImageUrl());
            view.image3.setVisibility(View.VISIBLE);
            view.loadImage(view.image3, view.items.get(2).getImageUrl());
            view.imageLayout2.setVisibility(View.VISIBLE);
            view.image4.setVisibility(View.VISIBLE);
            view.loadImage(view.image4, view.items.get(3).getImageUrl());
            view.image5.setVisibility(View.VISIBLE);
            view.image5.setImageResource(R.drawable.image_add);
            view.image6.setVisibility(View.GONE);
        } else if (size == 5) {
            view.imageLayout2.setVisibility(View.VISIBLE);
            view.image1.setVisibility(View.VISIBLE);
            view.loadImage(view.image1, view.items.get(0).getImageUrl());
            view.image2.setVisibility(View.VISIBLE);
            view.loadImage(view.image2, view.items.get(1).getImageUrl());
            view.image3.setVisibility(View.VISIBLE);
            view.loadImage(view.image3, view.items.get(2).getImageUrl());
            view.image4.setVisibility(View.VISIBLE);
            view.loadImage(view.image4, view.items.get(3).getImageUrl());
            view.image5.setVisibility(View.VISIBLE);
            view.loadImage(view.image5, view.items.get(4).getImageUrl());
            view.image6.setVisibility(View.VISIBLE);
            view.image6.setImageResource(R.drawable.image_add);
        } else if (size == 6) {
            view.imageLayout2.setVisibility(View.VISIBLE);
            view.image1.setVisibility(View.VISIBLE);
            view.loadImage(view.image1, view.items.get(0).getImageUrl());
            view.image2.setVisibility(View.VISIBLE);
            view.loadImage(view.image2, view.items.get(1).getImageUrl());
            view.image3.setVisibility(View.VISIBLE);
            view.loadImage(view.image3, view.items.get(2).getImageUrl());
            view.image4.setVisibility(View.VISIBLE);
            view.loadImage(view.image4, view.items.get(3).getImageUrl());
            view.image5.setVisibility(View.VISIBLE);
            view.loadImage(view.image5, view.items.get(4).getImageUrl());
            view.image6.setVisibility(View.VISIBLE);
            view.loadImage(view.image6, view.items.get(5).getImageUrl());
        }
        // The label shows the current count out of six, for example "商品图片(4/6)".
        view.imageNum.setText("商品图片(" + size + "/6)");
    }

    public EditGoodImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.activity = (Activity) context;
        View v = View.inflate(context, R.layout.edit_image, null);
        imageLayout2 = v.findViewById(R.id.imageLayout2);
        image1 = (ImageView) v.findViewById(R.id.image1);
        image2 = (ImageView) v.findViewById(R.id.image2);
        image3 = (ImageView) v.findViewById(R.id.image3);
        image4 = (ImageView) v.findViewById(R.id.image4);
        image5 = (ImageView) v.findViewById(R.id.image5);
        image6 = (ImageView) v.findViewById(R.id.image6);
        imageNum = (TextView) v.findViewById(R.id.imageNum);
        image1.setOnClickListener(this);
        image2.setOnClickListener(this);
        image3.setOnClickListener(this);
        image4.setOnClickListener(this);
        image5.setOnClickListener(this);
        image6.setOnClickListener(this);
        // The layout is inflated without a parent, then added as this view's only child at full
        // width and wrapped height.
        this.addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 10;
        // Posts the first 1204 message while items is still empty.
        handler.sendEmptyMessage(1204);

        cameraDir = Environment.getExternalStorageDirectory().getPath() + "/Camera";
        File camera = new File(cameraDir);
        if (!camera.exists()) {
            camera.mkdirs();
        }
    }

    /**
     * Returns every path in slot order, both remote URLs and local file paths.
     */
    public final ArrayList<String> getImageUrls(){
        ArrayList<String> strings = new ArrayList<String>();
        for(GoodImageItem item : items){
            strings.add(item.getImageUrl());
        }
        return strings;
    }

    /**
     * Returns only the paths that do not start with "http", in slot order.
     */
    public final ArrayList<String> getLocalImagePaths(){
        ArrayList<String> strings = new ArrayList<String>();
        for(GoodImageItem item : items){
            if(!item.getImageUrl().startsWith("http")){
                strings.add(item.getImageUrl());
            }
        }
        return strings;
    }

    /**
     * Offers three choices: take photo, pick from album, cancel. GoodImagePickListener handles the
     * choice.
     */
    private void showPhotoPicker() {
        PhotoPickerDialog.getInstance().show(activity, "拍照", "从手机相册选择", "取消", new GoodImagePickListener(this));
    }

    /**
     * Joins the recorded positions with commas and no trailing comma. For example, ["2","5"] gives
     * "2,5" and an empty list gives "".
     */
    public final String joinDeletedPositions(){
        if(deletedPositions.size() == 0) {
            return "";
        } else {
            StringBuffer buffer = new StringBuffer("");
            for (int i = 0; i< deletedPositions.size(); i++) {
                buffer.append(deletedPositions.get(i));
                if(i < deletedPositions.size() - 1) {
                    buffer.append(",");
                }
            }
            return buffer.toString();
        }
    }

    @Override
    public void onClick(View v) {
        // A slot whose index equals the image count is the add slot and opens the photo picker. A
        // lower index is a filled slot and opens the delete screen for that image.
        int size = items.size();
        String picPath;
        switch (v.getId()) {
            case R.id.image1:
                if (size == 0) {
                    showPhotoPicker();
                } else {
                    picPath = items.get(0).getImageUrl();
                    // flag is true for a local file and false for a remote "http" image.
                    boolean flag = !picPath.startsWith("http");
                    openImageDelete(ImageDeleteActivity.class, "flag", flag, "image_path", picPath, 0);
                }
                break;
            case R.id.image2:
                if (size == 1) {
                    showPhotoPicker();
                } else {
                    picPath = items.get(1).getImageUrl();
                    boolean flag = !picPath.startsWith("http");
                    openImageDelete(ImageDeleteActivity.class, "flag", flag, "image_path", picPath, 1);
                }
                break;
            case R.id.image3:
                if (size == 2) {
                    showPhotoPicker();
                } else {
                    picPath = items.get(2).getImageUrl();
                    boolean flag = !picPath.startsWith("http");
                    openImageDelete(ImageDeleteActivity.class, "flag", flag, "image_path", picPath, 2);
                }
                break;
            case R.id.image4:
                if (size == 3) {
                    showPhotoPicker();
                } else {
                    picPath = items.get(3).getImageUrl();
                    boolean flag = !picPath.startsWith("http");
                    openImageDelete(ImageDeleteActivity.class, "flag", flag, "image_path", picPath, 3);
                }
                break;
            case R.id.image5:
                if (size == 4) {
                    showPhotoPicker();
                } else {
                    picPath = items.get(4).getImageUrl();
                    boolean flag = !picPath.startsWith("http");
                    openImageDelete(ImageDeleteActivity.class, "flag", flag, "image_path", picPath, 4);
                }
                break;
            case R.id.image6:
                if (size == 5) {
                    showPhotoPicker();
                } else {
                    picPath = items.get(5).getImageUrl();
                    boolean flag = !picPath.startsWith("http");
                    openImageDelete(ImageDeleteActivity.class, "flag", flag, "image_path", picPath, 5);
                }
                break;
        }
    }

    /**
     * sortIndex keeps each image's original position; images added later never set it. deletedPositions
     * and changed are not reset here.
     */
    public final void setImages(ArrayList<String> imageUrls) {
        // Replaces the whole list. Each entry gets sortOrder and sortIndex equal to its index, so
        // sortIndex matches the position in imageUrls.
        this.items.clear();
        for (int i = 0; i < imageUrls.size(); i++) {
            GoodImageItem item = new GoodImageItem(this);
            item.setSortOrder(i);
            item.setSortIndex(i);
            item.setImageUrl(imageUrls.get(i));
            this.items.add(item);
        }
        handler.sendEmptyMessage(1204);
    }

    public final void onActivityResult(int requestCode, int resultCode, Intent data){
        // A camera result needs RESULT_OK. Any other result code leaves the list unchanged.
        if(requestCode == 1201){
            if(resultCode == Activity.RESULT_OK){
                // captureTime must be set before this result arrives, because the expected file name
                // depends on it.
                File file = new File(StoragePaths.getInstance().getBraviliaDir(), captureTime+  ".jpg");
                Bitmap bitmap = null;
                if(file.exists()) {
                    bitmap = ImageUtils.decodeBitmap(file.getPath());
                }
                if(bitmap != null){
                    String path = StoragePaths.getInstance().downloadDir + "/goods_" + captureTime + ".jpg";
                    // Re-encoded into downloadDir as goods_<captureTime>.jpg, for example
                    // goods_12.jpg. If saving throws, file still points at the file read above and
                    // that one is added. If saving returns null, nothing is added.
                    try{
                        file = ImageUtils.saveBitmap(bitmap, path );
                    } catch (IOException e) {
                        // keep the original camera file
                    }
                    // The bitmap is freed right after saving, whether or not saving succeeded.
                    bitmap.recycle();
                    System.gc();
                    if(file != null  && file.exists()){
                        GoodImageItem item = new GoodImageItem(this);
                        item.setImageUrl(file.getAbsolutePath());
                        // sortOrder is the new entry's index at the end of the list. No sortIndex
                        // is set here.
                        item.setSortOrder(items.size());
                        items.add(item);
                        changed = true;
                        // 设置各个图片
                        handler.sendEmptyMessage(1204);
                    }
                }
            }
        }else if(requestCode == 1202){
            // Album results are handled without checking resultCode. A null intent or an empty
            // "SELECTED_PHOTOS" list changes nothing.
            if(data != null){
                List<String> strings = data.getStringArrayListExtra("SELECTED_PHOTOS");
                if(strings != null && strings.size() > 0) {
                    // Each chosen photo is decoded and saved again into the app folder under the
                    // current time in milliseconds. A photo that fails to decode or save is
                    // skipped. Example: with three paths where one fails to decode, two entries
                    // are added and changed is still set.
                    for (String imagePath : strings) {
                        GoodImageItem item = new GoodImageItem(this);
                        Bitmap bitmap = ImageUtils.decodeBitmap(imagePath);
                        if (bitmap != null) {
                            try {
                                File file = ImageUtils.saveBitmapToAppDir(bitmap, "" + System.currentTimeMillis());
                                if(file != null && file.exists()) {
                                    item.setImageUrl(file.getPath());
                                    item.setSortOrder(items.size());
                                    items.add(item);
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            bitmap.recycle();
                            System.gc();
                        }
                    }
                    // Set once the list has any paths, even if every photo was skipped.
                    changed = true;
                    handler.sendEmptyMessage(1204);
                }
            }
        }else if(requestCode == 1203) {
            // Only result code 110 from the delete screen removes an image. "imagenumber" gives
            // the slot index and defaults to 0.
            if (resultCode == 110) {
                if(data != null) {
                    int position = data.getIntExtra("imagenumber", 0);
                    GoodImageItem item = items.get(position);
                    if(item.getImageUrl().startsWith("http")) {
                        // A remote image records its original one-based position. For example, the
                        // image loaded second (sortIndex 1) records "2". A local image is only
                        // dropped from the list.
                        deletedPositions.add(String.valueOf(item.getSortIndex() + 1));
                    }
                    changed = true;
                    if(position >=0 && position < items.size()) {
                        items.remove(position);
                    }
                    handler.sendEmptyMessage(1204);
                }
            }
        }
    }

    /**
     * Passes the local/remote flag, the path, the slot index as "imagenumber" and a fixed "from"
     * value. The result with code 1203 goes to the hosting Activity.
     */
    private void openImageDelete(Class cls, String key, boolean value, String pathKey, String pathValue, int number) {
        Intent intent = new Intent(activity, cls);
        Bundle bundle = new Bundle();    //创建一个包的对象bundle
        bundle.putBoolean(key, value);
        bundle.putString(pathKey, pathValue);
        bundle.putInt("imagenumber", number);
        bundle.putString("from","AddNewGoodsActivity");
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 1203);
    }

    /**
     * An empty or null source leaves the slot as it is. A value starting with "http" is loaded as
     * a URL and anything else as a File. Both are center-cropped and show a 10% thumbnail first.
     * The add icon shows while loading and the error image shows on failure.
     */
    final void loadImage(ImageView iv, String source) {
        if(TextUtils.isEmpty(source)){
            return ;
        }
        if (source.startsWith("http")) {
            Glide.with(activity).load(source).centerCrop().thumbnail(0.1f).placeholder(R.drawable.image_add).error(R.drawable.image_error).into(iv);
        } else {
            Glide.with(activity).load(new File(source)).centerCrop().thumbnail(0.1f).placeholder(R.drawable.image_add).error(R.drawable.image_error).into(iv);
        }
    }
}
