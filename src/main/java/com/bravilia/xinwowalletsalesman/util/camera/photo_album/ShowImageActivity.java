/*
 * Shows a grid of the image paths passed in the "data" extra and lets the user select them through
 * ChildImageAdapter, up to maxCount, editing the static selectedImages list. The right title
 * button returns that list under "list" with result code 50, and the left one closes without a
 * result. selectedImages is cleared on each create, so a new visit starts with nothing selected.
 */
package com.bravilia.xinwowalletsalesman.util.camera.photo_album;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.bravilia.xinwowalletsalesman.R;
import com.bravilia.xinwowalletsalesman.activity.BaseActivity;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

public class ShowImageActivity extends BaseActivity implements View.OnClickListener {

    private GridView gridView;
    private ChildImageAdapter adapter;
    /**
     * Static and shared with the adapter; this same list instance is put into the result bundle.
     */
    public static List selectedImages = new LinkedList();
    private List imagePaths;
    TextView rightButton;
    /**
     * PhotolbumActivity sets this from its "number" extra, and ChildClickListener reads it as the
     * selection limit.
     */
    public static int maxCount;

    /**
     * Passed to the adapter, which sends it 256 on selection changes and 273 when the limit is
     * reached.
     */
    private Handler handler = new ShowImageHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_image_activity);
        TextView title_text = (TextView) findViewById(R.id.title_text);
        title_text.setText(getStringById(R.string.title_image));
        TextView title_leftBtn = (TextView) findViewById(R.id.title_leftBtn);
        title_leftBtn.setText(getString(R.string.title_back));

        title_leftBtn.setVisibility(View.VISIBLE);
        title_leftBtn.setOnClickListener(this);
        rightButton = (TextView) findViewById(R.id.title_rightBtn);
        // The label starts at zero selected; with maxCount 9 it reads "完成0/9".
        rightButton.setText("完成0/" + maxCount);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(this);

        gridView = (GridView) findViewById(R.id.child_grid);
        // Must not be null, because the adapter's getCount calls size on it.
        imagePaths = getIntent().getStringArrayListExtra("data");
        // Clearing the shared static list drops selections left over from an earlier visit.
        if (selectedImages.size() != 0) {
            selectedImages.clear();
        }

        adapter = new ChildImageAdapter(this, imagePaths, gridView, handler,selectedImages);
        gridView.setAdapter(adapter);


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_rightBtn:

                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The cast works because the list is a LinkedList, which is Serializable.
                bundle.putSerializable("list", (Serializable) selectedImages);
                intent.putExtras(bundle);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Result code 50 is used instead of RESULT_OK.
                setResult(50, intent);
                finish();
                break;
            case R.id.title_leftBtn:
                // No result is set, so the caller receives RESULT_CANCELED.
                finish();
                break;
        }
    }


}
