/*
 * Handles the two options of a photo source chooser for OrderEditImageActivity. The first starts
 * the camera, writing to a timestamp-named JPEG in the public DCIM folder. The second opens the
 * photo picker for up to three images. Results return to the activity under request codes 1201 and
 * 1202.
 */
package com.bravilia.xinwowalletsalesman.activity.order;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import com.bravilia.xinwowalletsalesman.photopicker.utils.PhotoPickerIntent;
import com.bravilia.xinwowalletsalesman.util.ImageUtils;
import com.bravilia.xinwowalletsalesman.util.SystemUtils;
import com.bravilia.xinwowalletsalesman.util.listener.AvatarSourceListener;

import java.io.File;

/**
 * 选取图片
 */
final class EditImagePickerListener implements AvatarSourceListener{
	final OrderEditImageActivity activity;

	EditImagePickerListener(OrderEditImageActivity instance){
		activity = instance;
	}

	@Override
	public final void onFirstOption(){
		String state = Environment.getExternalStorageState();
		if(state.equals(Environment.MEDIA_MOUNTED)){
			Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
			// The base name goes into the static ImageUtils.path because the camera, given
			// EXTRA_OUTPUT, writes the file there without returning its path.
			ImageUtils.path = System.currentTimeMillis() + "";
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(
					new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
					ImageUtils.path + ".jpg")));
			activity.startActivityForResult(intent, 1201);
		}
		else{
			SystemUtils.showToast(activity, "没有SD卡", Toast.LENGTH_SHORT);
		}
	}

	@Override
	public final void onSecondOption(){
		PhotoPickerIntent photo = new PhotoPickerIntent(activity);
		photo.setSelectMaxCount(3);
		photo.build();
		activity.startActivityForResult(photo, 1202);
	}
}
