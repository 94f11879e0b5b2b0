/*
 * Full-screen viewer for one image, with an optional delete button in the title bar. The launching
 * intent says whether the path is local, whether to hide delete, a fallback drawable, the path and
 * an image index. Glide loads the image as a file or, for non-local paths starting with "http", as
 * a URL. Both title buttons can finish with result code 110 carrying imagenumber. A static
 * initializer makes sure a Camera folder exists in external storage.
 */
package com.bravilia.xinwowalletsalesman.activity.askprice;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.bravilia.xinwowalletsalesman.R;
import com.bravilia.xinwowalletsalesman.activity.BaseActivity;
import com.bravilia.xinwowalletsalesman.activity.order.OrderDetailActivity;
import com.bravilia.xinwowalletsalesman.activity.shop.EditorGoodsActivity;

import java.io.File;

public class ImageDeleteActivity extends BaseActivity implements
        View.OnClickListener {
    private String imagePath;
    private ImageView imageView;
    private File imageFile;
    private boolean isLocal;
    private String from;
    private boolean hideDelete = false;
    private int imageNumber = 0;
    private int imageResId;

    /**
     * Built once, when the class loads, from the external storage root.
     */
    public static String cameraDir = Environment
            .getExternalStorageDirectory().getPath() + "/Camera";

    static {
        // Creates the folder, and any missing parents, the first time the class is loaded.
        File dirFile = new File(cameraDir);
        if (!dirFile.exists())
            dirFile.mkdirs();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.addContentLayout(R.layout.activity_image_change);
        // The launching intent must carry extras, because getExtras returns null without them and
        // the next line would then throw.
        Bundle extras = this.getIntent().getExtras();
        from = extras.getString("from");
        // When "flag" is absent it reads as false, and the path is treated as non-local.
        isLocal = extras.getBoolean("flag");// 图片地址  为本地地址或者网络地址
        hideDelete = extras.getBoolean("isDelect"); // 是否隐藏删除按钮
        // 0 means no fallback drawable was given.
        imageResId = extras.getInt("imageResid", 0);
        imagePath = extras.getString("image_path");
        // The index defaults to 0, and 0 stops the back button from returning a path.
        imageNumber = extras.getInt("imagenumber"); // 图片角标
        imageView = (ImageView) this.findViewById(R.id.im_change);
        if (isLocal) {
            if (!TextUtils.isEmpty(imagePath)) {

                // thumbnail(0.4f) shows a 40%-size version first, and the placeholder shows until
                // the load ends.
                com.bumptech.glide.Glide.with(this.getApplicationContext())
                        .load(new File(imagePath))
                        .thumbnail(0.4f)
                        .placeholder(R.drawable.sales_defect_bg)
                        .error(R.drawable.image_error)
                        .into(imageView);
            } else {
                // A local image without a path shows the given drawable, or a loading picture when
                // that is 0.
                if (imageResId != 0) {
                    imageView.setImageResource(imageResId);
                } else {
                    imageView.setImageResource(R.drawable.ic_picture_loading);
                }
            }
        } else {
            // imagePath must be non-null here. Any path starting with "http", including "https",
            // loads as a URL; anything else loads as a file.
            if (imagePath.startsWith("http")) {
                com.bumptech.glide.Glide.with(this.getApplicationContext())
                        .load(imagePath)
                        .thumbnail(0.4f)
                        .placeholder(R.drawable.sales_defect_bg)
                        .error(R.drawable.image_error)
                        .into(imageView);
            } else {
                com.bumptech.glide.Glide.with(this.getApplicationContext())
                        .load(new File(imagePath))
                        .thumbnail(0.4f)
                        .placeholder(R.drawable.sales_defect_bg)
                        .error(R.drawable.image_error)
                        .into(imageView);
            }

        }
        // 标题
        TextView mTextView = (TextView) this.findViewById(R.id.title_text);
        mTextView.setText(getStringById(R.string.order_image));
        // 返回按钮
        mTextView = (TextView) this.findViewById(R.id.title_leftBtn);
        mTextView.setText(getStringById(R.string.title_back));
        mTextView.setVisibility(View.VISIBLE);
        mTextView.setOnClickListener(this);

        // "isDelect" defaults to false, so the delete button shows unless the caller asks to hide
        // it.
        if (!hideDelete) {
            mTextView = (TextView) this.findViewById(R.id.title_rightBtn);
            mTextView.setText(getStringById(R.string.title_delete));
            mTextView.setVisibility(View.VISIBLE);
            mTextView.setOnClickListener(this);
        }
    }

    protected void onResume() {
        StatService.onPageStart(this, getResources().getString(R.string.orderimage_page));
        super.onResume();
    }

    protected void onPause() {
        StatService.onPageEnd(this, getResources().getString(R.string.orderimage_page));
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_leftBtn:
                if (isLocal) {
                    // A path is returned only for a local image with a non-zero index and a set
                    // imageFile; otherwise the screen just closes.
                    if (imageNumber != 0 && imageFile != null) {
                        Intent intent = new Intent();
                        // from chooses the component set on the result intent; any other value
                        // leaves it unset.
                        if ("EditorGoodsActivity".equals(from)) {
                            intent.setClass(this, EditorGoodsActivity.class);
                        } else if ("OrderDetailActivity".equals(from)) {
                            intent.setClass(this, OrderDetailActivity.class);
                        }
                        intent.putExtra("imagenumber", imageNumber);
                        intent.putExtra("image_path", imageFile.getPath());
                        // Result code 110 is shared with delete; this result also carries
                        // image_path, while the delete result does not.
                        this.setResult(110, intent);
                        finish();
                    } else {
                        onBackPressed();
                    }
                } else {
                    onBackPressed();
                }
                break;
            case R.id.title_rightBtn:

                Intent intent = new Intent();
                // Only OrderDetailActivity gets a component set; other from values leave the
                // intent without one.
                if ("AddNewGoodsActivity".equals(from)) {
                } else if ("OrderDetailActivity".equals(from)) {
                    intent.setClass(this, OrderDetailActivity.class);
                }
                // The delete result carries only the index, which tells the caller which image to
                // remove.
                intent.putExtra("imagenumber", imageNumber);
                setResult(110, intent);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Finishes without setResult, so a caller waiting for a result gets RESULT_CANCELED.
     */
    public void onBackPressed() {
        finish();
    }
}
