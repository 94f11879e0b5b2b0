/*
 * Toggles one grid image's selection on tap. It removes the full path from the adapter's shared
 * selectedPaths, or adds it when the list's size is not equal to PhotoAlbumActivity.maxNumber. The
 * check icon and color filter are updated to match. It sends 256 to the adapter's handler after a
 * change and 273 when the limit blocks an add.
 */
package com.bravilia.xinwowalletsalesman.util.camera.folder;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.bravilia.xinwowalletsalesman.R;
import com.bravilia.xinwowalletsalesman.activity.askprice.PhotoAlbumActivity;

/**
 * grid中每个图标的点击监听-是否选中
 */
final class PhotoItemClickListener implements View.OnClickListener {

	// ======================================================= init

	final PhotoGridAdapter owner;
	final String path;
	final ImageView checkBox;
	final ImageView image;

	PhotoItemClickListener(final PhotoGridAdapter owner, final String path,
						   final ImageView selectView, final ImageView image) {

		this.owner = owner;
		this.path = path;
		this.checkBox = selectView;
		this.image = image;
	}

	/**
	 * @see View.OnClickListener#onClick
	 */
	@Override
	public void onClick(final View view) {

		// The key is folderPath + "/" + path, the same form PhotoGridAdapter checks when binding.
		if (owner.selectedPaths.contains(owner.folderPath + "/" + path)) {
			// 取消选择
			owner.selectedPaths.remove(owner.folderPath + "/" + path);
			checkBox.setImageResource(R.drawable.picture_unselected);
			image.setColorFilter(null);
			owner.handler.sendEmptyMessage(256);
		} else {
			// 添加选择
			if (PhotoAlbumActivity.maxNumber == owner.selectedPaths.size()) {

				// Neither the list nor the view changes. For example, with maxNumber 9 and 9
				// selected, a tenth tap only sends 273.
				owner.handler.sendEmptyMessage(273);
				return;

			} else {
				owner.selectedPaths.add(owner.folderPath + "/" + path);
				checkBox.setImageResource(R.drawable.pictures_selected);
				image.setColorFilter(Color.parseColor("#77000000"));
				owner.handler.sendEmptyMessage(256);
			}

		}
	}

}//end of class
