/*
 * Builds the app's storage paths under one root folder: on external storage when it is mounted,
 * otherwise under the app cache directory. The paths are held in a singleton and fixed when that
 * object is built. initDirectories therefore rebuilds the instance after learning the cache root,
 * then creates the folders. Before it runs, with storage unmounted, the internal root is null and
 * paths begin with "null".
 */
package com.bravilia.xinwowalletsalesman.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public final class StoragePaths {
    //外部地址
    private static String externalRoot = Environment.getExternalStorageDirectory().getPath();

    /**
     * Assigned only in initDirectories.
     */
    private static String internalRoot = null;

    //应用目录
    private static String braviliaDir = "";

    //下载图片完整路径
    public String downloadDir = null;

    //二维码文件名
    public String qrFileName = null;

    //二维码路径
    public String qrPath = null;

    //安卓二维码路径
    public String androidQrPath = null;

    //ios二维码路径
    public String iphoneQrPath = null;

    //下载APK路径
    public String apkPath = null;

    private String rootFolder = "/bravilia";

    private static StoragePaths instance;

    /**
     * Computed on each call, so it follows the current mount state, unlike the fields set in the
     * constructor.
     */
    public final String getRootPath() {
        return getBasePath();
    }

    public StoragePaths() {
        // Example: with root R, downloadDir is R/downloads/qr and qrPath is R/downloads/qr/qr.png,
        // while the APK sits one level up in R/downloads.
        downloadDir = getBasePath() + "/downloads/qr";
        qrFileName = "qr.png";
        qrPath = downloadDir + "/" + qrFileName;
        androidQrPath = downloadDir + "/androidqr.png";
        iphoneQrPath = downloadDir + "/iphoneqr.png";
        apkPath = getBasePath() + "/downloads/bravilia.apk";
    }

    /**
     * Creation is lazy and synchronized. initDirectories later replaces the instance directly.
     */
    public static synchronized StoragePaths getInstance() {
        if (null == instance) {
            instance = new StoragePaths();
        }
        return instance;
    }

    /**
     * 获取应用文件夹路径
     **/
    public final String getBraviliaDir() {
        // Only the last folder is created, so this does nothing until the root itself exists.
        braviliaDir = getBasePath() + File.separator + "bravilia";
        File file = new File(braviliaDir);
        if (!file.exists()) {
            file.mkdir();
        }
        return braviliaDir;
    }

    private String getBasePath() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ? externalRoot + rootFolder
                : internalRoot + rootFolder;
    }

    /**
     * Creates the root, downloads and downloads/qr folders. It must run before anything is written
     * into downloadDir; it sets the internal root and computes the instance paths again with it.
     */
    public final void initDirectories(Context context) {
        internalRoot = context.getCacheDir().getPath();
        // Callers that kept the previous instance keep its older paths.
        instance = new StoragePaths();
        String rootPath;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            rootPath = externalRoot + rootFolder;
        } else {
            rootPath = internalRoot + rootFolder;
        }
        ensureDirectory(rootPath);
        ensureDirectory(rootPath + "/");
        ensureDirectory(rootPath + "/downloads");
        ensureDirectory(rootPath + "/downloads/qr");
    }

    /**
     * mkdirs also creates parents. Its result is ignored, so a failure shows up only later as a
     * write error.
     */
    private static void ensureDirectory(String dirPath) {
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }
}
