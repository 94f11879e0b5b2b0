/*
 * Copies each measured size of an album cover into GroupAdapter's shared measuredSize, which
 * bounds later decodes.
 */
package com.bravilia.xinwowalletsalesman.util.camera.photo_album;

/**
 * 相册主界面-每个view的大小调整
 */
final class GroupSizeListener implements OnSizeChangedListener {

	final GroupAdapter owner;

	// ======================================================= init

	GroupSizeListener(final GroupAdapter owner) {
		this.owner = owner;
	}

	/**
	 * OnSizeChangedListener接口中的方法
	 * 
	 * @see OnSizeChangedListener#onSizeChanged
	 */
	@Override
	public void onSizeChanged(final int width, final int height) {
		owner.measuredSize.set(width, height);
	}

}
