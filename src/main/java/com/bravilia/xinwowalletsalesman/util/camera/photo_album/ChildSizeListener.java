/*
 * Copies each measured size of a grid image into the adapter's shared measuredSize, which later
 * loads use as their decode bound.
 */
package com.bravilia.xinwowalletsalesman.util.camera.photo_album;

/**
 * grid中控制每张图标大小
 */
final class ChildSizeListener implements OnSizeChangedListener {

	final ChildImageAdapter owner;

	// ======================================================= init

	ChildSizeListener(final ChildImageAdapter owner) {
		this.owner = owner;
	}

	/**
	 * @see OnSizeChangedListener#onSizeChanged
	 */
	@Override
	public void onSizeChanged(final int width, final int height) {
		owner.measuredSize.set(width, height);
	}

}
