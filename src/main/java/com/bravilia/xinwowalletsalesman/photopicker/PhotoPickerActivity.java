/*
 * Lets the user pick up to MAX_COUNT photos (default 9) from the grid in PhotoPickerFragment, with
 * the camera tile on unless SHOW_CAMERA is false and GIFs off unless SHOW_GIF is true. The
 * selection limit and the done-button label are handled by SelectionCallback, which reads
 * maxCount, pickerFragment and rightButton directly. Done returns the selected paths under
 * "SELECTED_PHOTOS" with RESULT_OK; the back title button finishes without setting a result.
 */
package com.bravilia.xinwowalletsalesman.photopicker;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.bravilia.xinwowalletsalesman.R;
import com.bravilia.xinwowalletsalesman.activity.BaseActivity;
import com.bravilia.xinwowalletsalesman.photopicker.fragment.ImagePagerFragment;
import com.bravilia.xinwowalletsalesman.photopicker.fragment.PhotoPickerFragment;

public class PhotoPickerActivity extends BaseActivity implements OnClickListener {

    /**
     * Package-private so SelectionCallback can read these three fields.
     */
    PhotoPickerFragment pickerFragment;
    int maxCount = 9;
    TextView rightButton;
    private TextView leftButton;
    private boolean cameraEnabled = false;
    private boolean showGif = false;

    private ImagePagerFragment previewFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean showCamera = getIntent().getBooleanExtra("SHOW_CAMERA", true);
        showGif = getIntent().getBooleanExtra("SHOW_GIF", false);
        addContentLayout(R.layout.activity_photo_picker);
        
        
        TextView titleText = (TextView) findViewById(R.id.title_text);
        titleText.setText("图片");
        leftButton = (TextView) findViewById(R.id.title_leftBtn);
        leftButton.setText(R.string.title_back);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(this);

        maxCount = getIntent().getIntExtra("MAX_COUNT", 9);
        rightButton = (TextView) findViewById(R.id.title_rightBtn);
        rightButton.setText(R.string.done);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(this);

        // Multi-select shows a running count, e.g. MAX_COUNT 5 formats done_with_count with 0 and
        // 5; single-select keeps the plain done text.
        if (maxCount > 1) {
            rightButton.setText(getString(R.string.done_with_count, 0, maxCount));
        }
			

        pickerFragment = (PhotoPickerFragment) getSupportFragmentManager().findFragmentById(R.id.photoPickerFragment);
        // The adapter is configured only after the fragment is found; the callback set here
        // enforces maxCount.
        pickerFragment.getPhotoAdapter().setShowCamera(showCamera);
        pickerFragment.getPhotoAdapter().setSelectListener(
                new SelectionCallback(PhotoPickerActivity.this)
        );
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_leftBtn:
			finish();
			break;
		case R.id.title_rightBtn:
			Intent intent = new Intent();
            intent.putStringArrayListExtra("SELECTED_PHOTOS", pickerFragment.getPhotoAdapter().getSelectedPhotoPaths());
            setResult(RESULT_OK, intent);
            finish();
			break;

		default:
			break;
		}
	}


    @Override
    public void onBackPressed() {
        // While the preview pager is visible, back hands exit a task that pops the fragment back
        // stack, rather than closing the activity.
        if (previewFragment != null && previewFragment.isVisible()) {
            previewFragment.exit(new PopBackStackTask(PhotoPickerActivity.this));
        } else {
            super.onBackPressed();
        }
    }


    /**
     * Exposes the SHOW_GIF extra read in onCreate.
     */
    public final boolean getShowGif() {
        return showGif;
    }
}
