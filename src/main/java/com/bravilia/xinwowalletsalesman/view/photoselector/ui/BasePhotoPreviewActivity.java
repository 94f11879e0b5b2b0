/*
 * Subclasses fill photos, position and describ, then call initViews, initData and initListeners in
 * that order. initData needs the pager and text views that initViews builds, and updateIndex
 * writes into indexText. After that the page listener keeps position and the counter in step with
 * the page shown. Images load through Glide from a URL or a local file.
 */
package com.bravilia.xinwowalletsalesman.view.photoselector.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bravilia.xinwowalletsalesman.R;
import com.bravilia.xinwowalletsalesman.view.photoselector.model.PhotoItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片预览：左右翻页看 photos，从 position 开始，顶部显示“第几张/共几张”，底部显示 describ。
 * 子类拿到数据后依次调用 initViews、initData、initListeners，本类的 onCreate 不调用它们。
 */
public class BasePhotoPreviewActivity extends Activity {
    /**
     * Never null after initData, which replaces null with an empty list. The adapter and the
     * counter read it directly.
     */
    protected List<PhotoItem> photos = new ArrayList<PhotoItem>();
    /**
     * Zero-based index of the page shown. The page listener updates it on every page change.
     */
    protected int position;
    protected String describ;

    protected ViewPager viewPager;
    protected TextView indexText;
    protected TextView describText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called in onCreate because a window feature must be requested before any content view is
        // set, and initViews sets the content view later.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    protected void initViews() {
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);

        viewPager = new ViewPager(this);
        // The pager needs an id for the view system to save and restore its state. A generated id
        // cannot clash with other views.
        viewPager.setId(View.generateViewId());
        root.addView(viewPager, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // 12 dp in pixels, e.g. 36 px at density 3. It is used as the padding of both text bars.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());
        indexText = new TextView(this);
        indexText.setTextColor(Color.WHITE);
        indexText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        indexText.setGravity(Gravity.CENTER);
        indexText.setPadding(padding, padding, padding, padding);
        root.addView(indexText, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP));

        describText = new TextView(this);
        describText.setTextColor(Color.WHITE);
        describText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        describText.setBackgroundColor(Color.parseColor("#88000000"));
        describText.setPadding(padding, padding, padding, padding);
        root.addView(describText, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        setContentView(root);
    }

    protected void initData() {
        if (photos == null) {
            photos = new ArrayList<PhotoItem>();
        }
        // The adapter goes in before setCurrentItem, so the pager has pages to move to.
        viewPager.setAdapter(new PreviewAdapter());
        // An out-of-range position falls back to the first page. For example, position 5 with 3
        // photos shows page 0 and "1/3". With no photos the counter stays blank.
        if (position < 0 || position >= photos.size()) {
            position = 0;
        }
        viewPager.setCurrentItem(position);
        updateIndex();
        // An empty or null description hides the bottom bar entirely.
        if (TextUtils.isEmpty(describ)) {
            describText.setVisibility(View.GONE);
        } else {
            describText.setText(describ);
            describText.setVisibility(View.VISIBLE);
        }
    }

    protected void initListeners() {
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                position = index;
                updateIndex();
            }
        });
    }

    protected void updateIndex() {
        if (photos.isEmpty()) {
            indexText.setText("");
        } else {
            // The counter is one-based: position 2 of 7 photos shows "3/7".
            indexText.setText((position + 1) + "/" + photos.size());
        }
    }

    /**
     * 每页一张图片，点击图片关闭预览。
     */
    private final class PreviewAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so a page matches only
            // its own view.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int index) {
            ImageView imageView = new ImageView(BasePhotoPreviewActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            String path = photos.get(index).getPath();
            // Any path starting with "http", https included, loads as a URL. Everything else is
            // read as a local file.
            if (path != null && path.startsWith("http")) {
                Glide.with(BasePhotoPreviewActivity.this).load(path)
                        .error(R.drawable.image_error).into(imageView);
            } else {
                // String.valueOf turns a null path into the name "null" instead of throwing. The
                // error image shows whenever loading fails.
                Glide.with(BasePhotoPreviewActivity.this).load(new File(String.valueOf(path)))
                        .error(R.drawable.image_error).into(imageView);
            }
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int index, Object object) {
            // Removes the view that instantiateItem added, found through the returned key.
            container.removeView((View) object);
        }
    }
}
