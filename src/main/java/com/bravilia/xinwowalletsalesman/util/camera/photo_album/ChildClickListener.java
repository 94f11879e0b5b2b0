/*
 * Toggles selection of the image at a position in ChildImageAdapter. It removes the path from
 * selectedPaths, or, when the list's size is not equal to ShowImageActivity.maxCount, adds it and
 * plays a scale animation on the check icon. It sends 256 after a change and 273 when the limit
 * blocks the add.
 */
package com.bravilia.xinwowalletsalesman.util.camera.photo_album;

import android.view.View;

import com.bravilia.xinwowalletsalesman.R;

/**
 * grid中每项点击监听
 */
final class ChildClickListener implements View.OnClickListener {

	final ChildImageAdapter owner;
	final int position;
	final ChildViewHolder holder;

	// ======================================================= init

	ChildClickListener(final ChildImageAdapter owner, final int position,
			final ChildViewHolder holder) {

		this.owner = owner;
		this.position = position;
		this.holder = holder;
	}

	/**
	 * @see View.OnClickListener#onClick
	 */
	@Override
	public void onClick(final View v) {

		// The path is looked up from position in the adapter's paths list at click time.
		if (owner.selectedPaths.contains(owner.paths.get(position))) {

			// 取消选择
			owner.selectedPaths.remove(owner.paths.get(position));
			holder.checkBox.setImageResource(R.drawable.friends_sends_pictures_select_icon_unselected);
			owner.handler.sendEmptyMessage(256);
		} else {
			// 添加时
			if (ShowImageActivity.maxCount == owner.selectedPaths.size()) {

				owner.handler.sendEmptyMessage(273);
				return;

			} else {

				// The animation starts before the icon switches to selected.
				ChildImageAdapter.playScaleAnimation(holder.checkBox);

				owner.selectedPaths.add(owner.paths.get(position));
				holder.checkBox.setImageResource(R.drawable.friends_sends_pictures_select_icon_selected);
				owner.handler.sendEmptyMessage(256);
			}
		}
	}
}
