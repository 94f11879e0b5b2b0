/*
 * Holds one album for the album grid: the path of its cover image (PhotolbumActivity uses the
 * folder's first image), its display name and its image count.
 */
package com.bravilia.xinwowalletsalesman.util.camera.photo_album;

/**
 *  相册组 相册主界面中的相册的封装类，包括封面、相册名和数量
 */
public final class AlbumGroup {
	private String path;
	private String name;
	private int count;
	public String getPath() {
		return path;
	}
	public void setPath(final String path) {
		this.path = path;
	}
	public String getName() {
		return name;
	}
	public void setName(final String name) {
		this.name = name;
	}
	public int getCount() {
		return count;
	}
	public void setCount(final int count) {
		this.count = count;
	}
 
}
