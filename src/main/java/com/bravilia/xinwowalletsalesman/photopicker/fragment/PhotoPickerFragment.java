package com.bravilia.xinwowalletsalesman.photopicker.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.Toast;

import com.bravilia.xinwowalletsalesman.photopicker.PhotoPickerActivity;
import com.bravilia.xinwowalletsalesman.photopicker.adapter.PhotoPickerAdapter;
import com.bravilia.xinwowalletsalesman.photopicker.entity.PhotoItem;
import com.bravilia.xinwowalletsalesman.util.SystemUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 手机相册图片网格。图片从媒体库读出（jpeg、png，PhotoPickerActivity 要求时加 gif），
 * 第一格可以拍照，拍好的照片加到最前面并选中。
 */
public class PhotoPickerFragment extends Fragment {
    private static final int REQUEST_TAKE_PHOTO = 1;
    private static final int COLUMNS = 3;

    private final List<PhotoItem> photos = new ArrayList<PhotoItem>();
    private PhotoPickerAdapter photoAdapter;
    private String capturePath;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public PhotoPickerFragment() {
    }

    public PhotoPickerAdapter getPhotoAdapter() {
        if (photoAdapter == null) {
            photoAdapter = new PhotoPickerAdapter(photos);
            photoAdapter.setOnCameraClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    takePhoto();
                }
            });
        }
        return photoAdapter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            capturePath = savedInstanceState.getString("capturePath");
        }
        boolean showGif = getActivity() instanceof PhotoPickerActivity
                && ((PhotoPickerActivity) getActivity()).getShowGif();
        loadPhotos(showGif);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView gridView = new GridView(inflater.getContext());
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int spacing = (int) (2 * metrics.density);
        gridView.setNumColumns(COLUMNS);
        gridView.setHorizontalSpacing(spacing);
        gridView.setVerticalSpacing(spacing);
        gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        getPhotoAdapter().setItemSize((metrics.widthPixels - spacing * (COLUMNS - 1)) / COLUMNS);
        gridView.setAdapter(getPhotoAdapter());
        return gridView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("capturePath", capturePath);
    }

    /**
     * 在后台线程查询媒体库，按添加时间从新到旧，结果回到主线程放进网格。
     */
    private void loadPhotos(final boolean showGif) {
        final android.content.ContentResolver resolver = getActivity().getContentResolver();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<PhotoItem> loaded = new ArrayList<PhotoItem>();
                String selection = "mime_type=? or mime_type=?";
                String[] args = new String[]{"image/jpeg", "image/png"};
                if (showGif) {
                    selection = selection + " or mime_type=?";
                    args = new String[]{"image/jpeg", "image/png", "image/gif"};
                }
                Cursor cursor = null;
                try {
                    cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA},
                            selection, args, MediaStore.Images.Media.DATE_ADDED + " DESC");
                    if (cursor != null) {
                        int idIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
                        int dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                        while (cursor.moveToNext()) {
                            String path = cursor.getString(dataIndex);
                            if (path != null) {
                                loaded.add(new PhotoItem(cursor.getInt(idIndex), path));
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (PhotoItem photo : loaded) {
                            if (!photos.contains(photo)) {
                                photos.add(photo);
                            }
                        }
                        getPhotoAdapter().notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }

    private void takePhoto() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            SystemUtils.showToast(getActivity(), "没有SD卡", Toast.LENGTH_SHORT);
            return;
        }
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dir.mkdirs();
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        capturePath = file.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        try {
            startActivityForResult(intent, REQUEST_TAKE_PHOTO);
        } catch (ActivityNotFoundException e) {
            SystemUtils.showToast(getActivity(), "没有可用的相机", Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_TAKE_PHOTO && resultCode == Activity.RESULT_OK
                && capturePath != null && new File(capturePath).exists()) {
            getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.fromFile(new File(capturePath))));
            PhotoItem photo = new PhotoItem(0, capturePath);
            photos.remove(photo);
            photos.add(0, photo);
            getPhotoAdapter().notifyDataSetChanged();
            if (!getPhotoAdapter().getSelectedPhotos().contains(photo)) {
                getPhotoAdapter().toggleSelection(photo);
            }
            capturePath = null;
        }
    }
}
