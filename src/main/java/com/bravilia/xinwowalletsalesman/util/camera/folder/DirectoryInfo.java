/*
 * Holds one scanned album folder: its path, a name taken from that path, its cover image path and
 * its image count.
 */
package com.bravilia.xinwowalletsalesman.util.camera.folder;

/**
 * 	相册扫描中对应的每个文件夹
 */
public final class DirectoryInfo {
    public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
		// The path must contain a slash, or substring(-1) throws. For example, "/sdcard/DCIM"
		// gives the name "/DCIM", because the substring keeps the slash.
		final int slash = path.lastIndexOf("/");
		this.name = this.path.substring(slash);
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getName() {
		return name;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	private String path;
    private String cover;
    private String name;


	private int count;

}
