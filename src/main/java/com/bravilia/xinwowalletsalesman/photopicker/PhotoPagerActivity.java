/*
 * Shows the paths from the "photos" extra in a pager, starting at "current_item" (default 0). The
 * left title button closes the screen; the right one, shown unless "is_delect" is false, deletes
 * the visible photo. Each deletion edits the fragment's path list, refreshes the pager and sets
 * the remaining paths as the result under "SELECTED_PHOTOS", so the caller sees the state after
 * the last deletion.
 */
package com.bravilia.xinwowalletsalesman.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.bravilia.xinwowalletsalesman.R;
import com.bravilia.xinwowalletsalesman.activity.BaseActivity;
import com.bravilia.xinwowalletsalesman.photopicker.fragment.ImagePagerFragment;

import java.util.ArrayList;

public class PhotoPagerActivity extends BaseActivity implements OnClickListener {
    private ImagePagerFragment pagerFragment;
    private TextView leftButton;
    private TextView rightButton;


	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentLayout(R.layout.activity_photo_pager);
        
        TextView titleText = (TextView) findViewById(R.id.title_text);
        titleText.setText("图片");
        leftButton = (TextView) findViewById(R.id.title_leftBtn);
        leftButton.setText(R.string.title_back);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(this);
        
        
        // Defaults to true, so callers that omit the extra get the delete button.
        boolean isCanDel = getIntent().getBooleanExtra("is_delect", true);
        if (isCanDel) {
        	rightButton = (TextView) findViewById(R.id.title_rightBtn);
        	rightButton.setText("删除");
        	rightButton.setVisibility(View.VISIBLE);
        	rightButton.setOnClickListener(this);
		}

        
        Intent intent = getIntent();
        int defPosition = intent.getIntExtra("current_item", 0);
        ArrayList<String> urlList = intent.getStringArrayListExtra("photos");

        // The fragment comes from the layout inflated by addContentLayout, so that call must come
        // first.
        pagerFragment = (ImagePagerFragment) getSupportFragmentManager().findFragmentById(R.id.photoPagerFragment);
        pagerFragment.setPhotos(urlList, defPosition);
        pagerFragment.getViewPager().addOnPageChangeListener(new PageChangeListener(PhotoPagerActivity.this));
    }
    

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_leftBtn:
			finish();
			break;
		case R.id.title_rightBtn:
			int currentItem = pagerFragment.getCurrentItem();
			String currentPhoto = (String) pagerFragment.getPaths().get(currentItem);
			
			// With one photo left, deleting it closes the screen with RESULT_OK and no data intent
			// instead of leaving an empty pager.
			if (pagerFragment.getPaths().size() <= 1) {
				setResult(Activity.RESULT_OK);
				finish();
			} else {
				pagerFragment.getPaths().remove(currentItem);
				pagerFragment.getViewPager().getAdapter().notifyDataSetChanged();
				// 剩下的图片在 "SELECTED_PHOTOS" 中返回
				setResult(Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", pagerFragment.getPaths()));
			}
			
        	// After removal the same index shows the next photo: deleting index 1 of three shows
        	// the former third; deleting the last index 2 leaves two items and ViewPager clamps to
        	// index 1.
        	pagerFragment.getViewPager().setCurrentItem(currentItem, true);
			
			break;

		default:
			break;
		}
	}
}
