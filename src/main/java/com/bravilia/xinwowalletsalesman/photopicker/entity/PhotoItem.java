package com.bravilia.xinwowalletsalesman.photopicker.entity;

/**
 * 相册中的一张图片。按路径判断是否相同，选中列表用 contains 查找。
 */
public class PhotoItem {
    private int id;
    private String path;

    public PhotoItem(int id, String path) {
        this.id = id;
        this.path = path;
    }

    public int getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PhotoItem)) {
            return false;
        }
        String other = ((PhotoItem) o).path;
        return path == null ? other == null : path.equals(other);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
