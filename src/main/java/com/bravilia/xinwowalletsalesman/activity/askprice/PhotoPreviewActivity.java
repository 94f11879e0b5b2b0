/*
 * Opens a photo preview whose list comes either straight from the launching intent or from an
 * album loaded through AlbumLoader. The base class's initViews, initData and initListeners run in
 * that order once the list is present: at once for a passed list, or in onPhotosLoaded for a
 * loaded album.
 */
package com.bravilia.xinwowalletsalesman.activity.askprice;

import android.os.Bundle;

import com.bravilia.xinwowalletsalesman.util.Logger;
import com.bravilia.xinwowalletsalesman.view.photoselector.loader.AlbumLoader;
import com.bravilia.xinwowalletsalesman.view.photoselector.util.StringUtil;
import com.bravilia.xinwowalletsalesman.view.photoselector.ui.BasePhotoPreviewActivity;
import com.bravilia.xinwowalletsalesman.view.photoselector.ui.OnPhotosLoadedListener;
import com.bravilia.xinwowalletsalesman.view.photoselector.ui.PhotoSelectorActivity;

import java.util.List;

public class PhotoPreviewActivity extends BasePhotoPreviewActivity implements OnPhotosLoadedListener {

	private AlbumLoader albumLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		albumLoader = new AlbumLoader(getApplicationContext());

		Bundle extras = getIntent().getExtras();
		// With no extras, nothing is set up and no loading starts.
		if (extras != null) {
			// When both keys are present, "photos" wins; position defaults to 0 and describ to an
			// empty string.
			if (extras.containsKey("photos")) {
				photos = (List) extras.getSerializable("photos");
				position = extras.getInt("position", 0);
				describ = extras.getString("describ", "");

				Logger.debug("MyLog", "photos = " + photos);
				Logger.debug("MyLog", "photos = " + photos.size());

				initViews();
				initData();
				initListeners();
			} else if (extras.containsKey("album")) {
				String album = extras.getString("album");
				position = extras.getInt("position");
				// Only the ALBUM_ALL name loads every photo; any other value goes to loadAlbum.
				if (!StringUtil.isEmpty(album) && album.equals(PhotoSelectorActivity.ALBUM_ALL)) {
					albumLoader.loadAll(this);
				} else {
					albumLoader.loadAlbum(album, this);
				}
			}
		}
	}

	@Override
	public void onPhotosLoaded(List photos) {
		this.photos = photos;
		initViews();
		initData();
		initListeners();
	}

	@Override
	public void onBackPressed() {
		this.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		photos.clear();
	}
}
