/*
 * Handles the photo source chooser for an OrderImageView. The first option starts the camera,
 * writing to a timestamp-named JPEG in the StoragePaths app directory. The second opens the picker
 * for one image. Both are started from imageView.context cast to Activity, so the view must live
 * in an Activity. Results arrive under request codes 104 and 105.
 */
package com.bravilia.xinwowalletsalesman.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import com.bravilia.xinwowalletsalesman.photopicker.utils.PhotoPickerIntent;
import com.bravilia.xinwowalletsalesman.util.StoragePaths;
import com.bravilia.xinwowalletsalesman.util.SystemUtils;
import com.bravilia.xinwowalletsalesman.util.listener.AvatarSourceListener;

import java.io.File;

/**
 * 选取图片
 */
final class ImageViewPickerListener implements AvatarSourceListener{
	final OrderImageView imageView;

	ImageViewPickerListener(OrderImageView instance){
		imageView = instance;
	}

	@Override
	public final void onFirstOption(){
		String state = Environment.getExternalStorageState();
		if(state.equals(Environment.MEDIA_MOUNTED)){
			Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
			// The timestamp is kept on the view as the file's base name, since the camera returns
			// no path when EXTRA_OUTPUT is given.
			imageView.orderTimestamp = System.currentTimeMillis();
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(
					new File(
						StoragePaths.getInstance().getBraviliaDir(),
						imageView.orderTimestamp + ".jpg")));
			((Activity)imageView.context).startActivityForResult(intent, 104);
		}
		else{
			SystemUtils.showToast(imageView.context, "没有SD卡", Toast.LENGTH_SHORT);
		}
	}

	@Override
	public final void onSecondOption(){
		PhotoPickerIntent photo = new PhotoPickerIntent(imageView.context);
		photo.setSelectMaxCount(1);
		photo.build();

		((Activity)imageView.context).startActivityForResult(photo, 105);
	}
}
