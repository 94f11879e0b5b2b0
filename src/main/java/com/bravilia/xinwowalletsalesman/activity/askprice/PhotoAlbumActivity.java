/*
 * Lets the user pick image files from folders on external storage and returns the chosen paths to
 * the caller. onCreate sets up the title bar and, when storage is mounted, shows a progress dialog
 * and starts a thread running AlbumScanTask. showAlbumImages fills the grid from albumDir, and
 * picking a folder in the popup swaps the grid to that folder. Picks are kept in the static
 * PhotoGridAdapter.selectedPaths, which the done button sends back under result code 100.
 */
package com.bravilia.xinwowalletsalesman.activity.askprice;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bravilia.xinwowalletsalesman.R;
import com.bravilia.xinwowalletsalesman.activity.BaseActivity;
import com.bravilia.xinwowalletsalesman.util.camera.folder.DirListPopup;
import com.bravilia.xinwowalletsalesman.util.camera.folder.DirectoryInfo;
import com.bravilia.xinwowalletsalesman.util.camera.folder.OnDirSelectListener;
import com.bravilia.xinwowalletsalesman.util.camera.folder.PhotoGridAdapter;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class PhotoAlbumActivity extends BaseActivity implements View.OnClickListener, OnDirSelectListener {
	HashSet scannedDirs = new HashSet();
	/**
	 * Folder entries for the popup; initDirPopupWindow hands this same list object to
	 * DirListPopup.
	 */
	List dirList = new ArrayList();
	/**
	 * Shown beside the grid by showAlbumImages; onDirSelected shows the folder's own count
	 * instead.
	 */
	int imageCount = 0;
	/**
	 * Height in pixels, read in onCreate and used only to size the folder popup.
	 */
	int screenHeight;
	TextView totalCountText;
	File albumDir;
	List imageNames;
	boolean finished = false;
	int maxImageCount;
    /**
     * Passed to every PhotoGridAdapter built here.
     */
    Handler handler = new PhotoAlbumHandler(this);
    PhotoGridAdapter imageAdapter;
    GridView gridView;
    private TextView dirNameText;
    RelativeLayout bottomLayout;
    DirListPopup dirPopupWindow;
    TextView doneText;

	ProgressDialog progressDialog;
	/**
	 * 最多选择图片张数
	 */
	public static int maxNumber;

	/**
	 * Takes the activity as an argument rather than using this, so it can be called from outside
	 * an instance.
	 */
	static void showAlbumImages(PhotoAlbumActivity activity) {
		if (activity.albumDir == null) {
			Toast.makeText(activity.getApplicationContext(), "内存一张图片都没扫描到", Toast.LENGTH_SHORT).show();
		} else {
			// Only names accepted by ImageFileFilter are kept; Arrays.asList gives a fixed-size
			// list, so adding or removing through it throws.
			activity.imageNames = Arrays.asList(activity.albumDir.list(new ImageFileFilter()));
			// The selection is static and outlives activity instances, so it is cleared here to
			// drop picks from any earlier session.
			PhotoGridAdapter.selectedPaths.clear();
			activity.imageAdapter = new PhotoGridAdapter(activity.getApplicationContext(),
					activity.imageNames, activity.albumDir.getAbsolutePath(), activity.handler);
			activity.gridView.setAdapter(activity.imageAdapter);
			activity.totalCountText.setText(activity.imageCount + "张");
		}
	}

	/**
	 * For a screen 1920 pixels high, the popup gets (int)(1920 * 0.7) = 1344 pixels.
	 */
	static void initDirPopupWindow(PhotoAlbumActivity activity) {
		// popup takes 70% of the screen height
		activity.dirPopupWindow = new DirListPopup((int) (activity.screenHeight * 0.7), activity.dirList,
				LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.list_dir, null));
		activity.dirPopupWindow.setOnDismissListener(new PopupDismissListener(activity));
		// Folder picks come back to this activity's onDirSelected.
		activity.dirPopupWindow.setOnDirSelectListener(activity);
	}

	/**
	 * Drops the set of scanned folders; always returns null.
	 */
	static HashSet releaseScannedDirs(PhotoAlbumActivity activity) {
		activity.scannedDirs = null;
		return null;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.addContentLayout(R.layout.activity_photoalbum);

		final DisplayMetrics displayMetrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		screenHeight = displayMetrics.heightPixels;

		Bundle bundle = this.getIntent().getExtras();
		// Caps how many images may be picked and appears in the done label.
		maxNumber = bundle.getInt("number");

		TextView titleText = findViewById(R.id.title_text);
		titleText.setText(getStringById(R.string.title_image));

		TextView backTextView = findViewById(R.id.title_leftBtn);
		backTextView.setText(getString(R.string.title_back));
		backTextView.setVisibility(View.VISIBLE);
		backTextView.setOnClickListener(this);

		doneText = findViewById(R.id.title_rightBtn);
		// The label starts at zero picked out of maxNumber.
		doneText.setText("完成0/" + maxNumber);
		doneText.setVisibility(View.VISIBLE);
		doneText.setOnClickListener(this);

		gridView = findViewById(R.id.id_gridView);
		dirNameText = findViewById(R.id.id_choose_dir);
		totalCountText = findViewById(R.id.id_total_count);
		bottomLayout = findViewById(R.id.id_bottom_ly);

		// Without mounted storage no dialog or scan starts and the grid stays empty, but the
		// bottom bar still gets its click listener.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Toast.makeText(this, "暂无外部存储", Toast.LENGTH_SHORT).show();
		} else {
			this.progressDialog = ProgressDialog.show(this, null, "正在加载...");
			new Thread(new AlbumScanTask(this)).start();
		}
		this.bottomLayout.setOnClickListener(new AlbumPopupClickListener(this));
	}

	@Override
	public final void onDirSelected(DirectoryInfo dirInfo) {
		this.albumDir = new File(dirInfo.getPath());
		this.imageNames = Arrays.asList(this.albumDir.list(new ImageFileFilter()));
		this.imageAdapter = new PhotoGridAdapter(this.getApplicationContext(),
				this.imageNames, this.albumDir.getAbsolutePath(), this.handler);
		this.gridView.setAdapter(this.imageAdapter);
		this.totalCountText.setText(dirInfo.getCount() + "张");
		this.dirNameText.setText(dirInfo.getName());
		this.dirPopupWindow.dismiss();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_leftBtn:
				onBackPressed();
				break;
			case R.id.title_rightBtn:
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// The result is the adapter's static selection, not this activity's own
				// scannedDirs field.
				bundle.putSerializable("imagelist", (Serializable) PhotoGridAdapter.selectedPaths);
				intent.putExtras(bundle);

				// Callers tell this result apart by code 100.
				this.setResult(100, intent);
				this.finish();
				// finish() does not stop this method, so the flag is still set.
				this.finished = true;
				break;
		}
	}
}
