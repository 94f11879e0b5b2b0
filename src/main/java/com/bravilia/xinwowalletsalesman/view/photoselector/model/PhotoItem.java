/*
 * Plain bean for one image in the selector. It is Serializable with a fixed version id, and the
 * empty constructor leaves path null and checked false.
 */
package com.bravilia.xinwowalletsalesman.view.photoselector.model;

import java.io.Serializable;

/**
 * 预览用的一张图片：路径（本地或 http 地址）和是否选中。setChecked 与 setSelected 是同一个状态。
 */
public class PhotoItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private String path;
    private boolean checked;

    public PhotoItem() {
    }

    public PhotoItem(String path, boolean checked) {
        this.path = path;
        this.checked = checked;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isSelected() {
        return checked;
    }

    public void setSelected(boolean selected) {
        this.checked = selected;
    }

    @Override
    public String toString() {
        // Shows both fields, e.g. PhotoItem [path=/a.jpg, checked=true].
        return "PhotoItem [path=" + path + ", checked=" + checked + "]";
    }
}
