/*
 * Compound view with three image slots for an order; the middle slot holds a customer payment
 * proof and can be disabled. A tap records the 1-based targetSlot, then either opens the photo
 * picker or shows the existing image in PhotoPagerActivity. The results reach the hosting
 * Activity, which must pass them to handleImagePicked. That method copies the captured or chosen
 * picture to downloadDir/order_<timestamp>.jpg, stores the path in imagePaths and posts a per-slot
 * message to the handler, matching the codes showImages redraws. clearImages empties all slots and
 * deletes their files.
 */
package com.bravilia.xinwowalletsalesman.activity.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bravilia.xinwowalletsalesman.R;
import com.bravilia.xinwowalletsalesman.photopicker.PhotoPagerActivity;
import com.bravilia.xinwowalletsalesman.util.ImageUtils;
import com.bravilia.xinwowalletsalesman.util.StoragePaths;
import com.bravilia.xinwowalletsalesman.util.SystemUtils;
import com.bravilia.xinwowalletsalesman.util.dialog.PhotoPickerDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class OrderImageView extends LinearLayout implements View.OnClickListener {

	ImageView imageView1;
	ImageView imageView2;
	ImageView imageView3;
	private TextView imageView2Text;
	/**
	 * Name stem of the camera file. The camera result is read from BraviliaDir/<orderTimestamp>.jpg,
	 * so it must match the name used when capture started.
	 */
	long orderTimestamp;
	private int certMode = 0;
	Context context;
	/**
	 * Paths for slots 1 to 3 at indexes 0 to 2. Null or empty means the slot is empty and shows
	 * image_add.
	 */
	String[] imagePaths = new String[3];
	/**
	 * 1-based slot (1 to 3) set by the last tap and read by handleImagePicked. It becomes -1 after
	 * a result is handled, which matches no slot.
	 */
	private int targetSlot = 0;
	/**
	 * Defaults to true, so before setCertMode the middle slot is treated as required and can be
	 * tapped.
	 */
	boolean certRequired = true;
	private Handler handler = new ImageViewHandler(this);

	public OrderImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// The layout is inflated without a parent and then added at full width, so the three views
		// become children of this LinearLayout.
		View view = LayoutInflater.from(context).inflate(
				R.layout.order_image_view, null);
		this.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Child lookups wait for onFinishInflate. clearImages and showImages use these views, so
		// they must not run before it.
		imageView1 = (ImageView) findViewById(R.id.image1);
		imageView2 = (ImageView) findViewById(R.id.image2);
		imageView3 = (ImageView) findViewById(R.id.image3);
		imageView2Text = (TextView) findViewById(R.id.image2_text);

		imageView1.setOnClickListener(this);
		imageView2.setOnClickListener(this);
		imageView3.setOnClickListener(this);

		if (certRequired) {
			imageView2.setImageResource(R.drawable.image_add);
			imageView2Text.setText("*顾客消费凭证");
		} else {
			imageView2.setImageResource(R.drawable.background_order_image);
			imageView2Text.setText("顾客消费凭证");
		}
		
	}

	/**
	 * Only the middle image and its label change. If called before inflation, the flag is just
	 * stored and onFinishInflate applies it.
	 */
	private void setCertRequired(boolean required) {
		this.certRequired = required;
		if (imageView2 != null) {
			if (required) {
				imageView2.setImageResource(R.drawable.image_add);
				imageView2Text.setText("*顾客消费凭证");
			} else {
				imageView2.setImageResource(R.drawable.background_order_image);
				imageView2Text.setText("顾客消费凭证");
			}
		}
	}

	/**
	 * Mode 0 makes the proof required and any other value optional. Either way all slots are
	 * cleared and their files deleted.
	 */
	public final void setCertMode(int mode) {
		certMode = mode;

		if (mode == 0) {
			this.setCertRequired(true);
		} else {
			this.setCertRequired(false);
		}
		this.clearImages();
	}

	@Override
	/**
	 * 图片点击时候的处理事件
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image1:
			// targetSlot is set right after the dialog or viewer opens, before any result can come
			// back; both branches set the same slot.
			if (TextUtils.isEmpty(imagePaths[0])) {
				this.showPickerDialog();
				targetSlot = 1;
			} else {
				this.openPhotoPager(imagePaths[0]);
				targetSlot = 1;
			}
			break;
		case R.id.image2:
			// With the proof not required, a tap on the middle slot only shows a toast and leaves
			// targetSlot unchanged.
			if (!this.certRequired) {
				SystemUtils.showToast(this.context, "亲，无需提供顾客付款凭证哟~",
						0);
				return;
			}
			if (TextUtils.isEmpty(imagePaths[1])) {
				this.showPickerDialog();
				targetSlot = 2;
			} else {
				this.openPhotoPager(imagePaths[1]);
				targetSlot = 2;
			}
			break;
		case R.id.image3:
			if (TextUtils.isEmpty(imagePaths[2])) {
				this.showPickerDialog();
				targetSlot = 3;
			} else {
				this.openPhotoPager(imagePaths[2]);
				targetSlot = 3;
			}
			break;
		}
	}

	private void openPhotoPager(String imagePath) {
		Intent intent = new Intent(context, PhotoPagerActivity.class);
		ArrayList<String> photos = new ArrayList<String>();
		photos.add(imagePath);
		intent.putExtra("photos", photos);
		// 101 is the viewer's request code; a RESULT_OK from it clears the slot in
		// handleImagePicked.
		intent.putExtra("is_delect", true);
		((Activity) context).startActivityForResult(intent, 101);

	}

	public final void clearImages() {
		String imagePath;
		for (int i = 0; i < imagePaths.length; i++) {
			imagePath = imagePaths[i];
			// Deletes each slot's stored file: the copy in downloadDir, or the camera file when
			// copying failed.
			if (!TextUtils.isEmpty(imagePath)) {  //图片是否为空
				File imageFile = new File(imagePath);
				if (imageFile.exists()) {
					imageFile.delete();   //删除数据
				}
			}
			imagePaths[i] = null;
		}
		// Re-applying certRequired resets the middle slot's image and label; slots 1 and 3 are
		// reset directly.
		this.setCertRequired(this.certRequired);
		this.imageView1.setImageResource(R.drawable.image_add);
		this.imageView3.setImageResource(R.drawable.image_add);
	}

	public final String[] getImagePaths() {
		// Returns the live array, so a caller's writes change the view's slots.
		return imagePaths;
	}

	private void showPickerDialog() {
		PhotoPickerDialog.getInstance().show(context, "拍照", "从手机相册选择", "取消",
				new ImageViewPickerListener(this));
	}

	/**
	 * 104 is the camera, 105 the gallery and 101 a delete from the viewer.
	 * targetSlot is reset at the end, so a repeated result changes no slot.
	 */
	public final void handleImagePicked(int requestCode, int resultCode,
			Intent data) {
		if (requestCode == 104) {  //请求码为104
			if (resultCode == Activity.RESULT_OK) {
				Bitmap bitmap = null;
				String imagePath;
				File imageFile = new File(
						StoragePaths.getInstance().getBraviliaDir(),
						orderTimestamp + ".jpg");
				// A missing file or a failed decode ends the method early.
				if (imageFile.exists()) {
					bitmap = ImageUtils.decodeBitmap(imageFile.getPath());
				}
				if (bitmap == null) {
					return;
				}
				// The copy goes to downloadDir/order_<timestamp>.jpg, and a reused timestamp
				// overwrites the earlier copy. If it can't be written, the camera file is used.
				imagePath = StoragePaths.getInstance().downloadDir + "/order_"
						+ orderTimestamp + ".jpg";

				try {
					imageFile = ImageUtils.saveBitmap(bitmap, imagePath);
				} catch (IOException e) {
					e.printStackTrace();
					imagePath = imageFile.getPath();
				}
				// The bitmap is recycled once saved, before the result file is checked.
				bitmap.recycle();
				if (imageFile == null || !imageFile.exists()) {
					return;
				}
				if (targetSlot == 1) {
					imagePaths[0] = imagePath;
					handler.sendEmptyMessage(107);
				}
				else if (targetSlot == 2) {
					imagePaths[1] = imagePath;
					handler.sendEmptyMessage(108);
				}
				else if (targetSlot == 3) {
					imagePaths[2] = imagePath;
					handler.sendEmptyMessage(109);
				}
			}
		} else if (requestCode == 105) {   //从相册选择
			if (resultCode == Activity.RESULT_OK) {
				if (data != null) {
					List<String> list = data
							.getStringArrayListExtra("SELECTED_PHOTOS");
					if (list != null && list.size() > 0) {
						Bitmap bitmap;
						String imagePath;
						// The gallery path takes a fresh timestamp, so each pick writes a new
						// order_ file. Only the first selected photo is used.
						orderTimestamp = System.currentTimeMillis();
						imagePath = list.get(0);
						File imageFile = new File(imagePath);
						if (imageFile.exists()) {   //文件是否存在
							try {
								bitmap = ImageUtils.decodeBitmap(imagePath);
								String downPath = StoragePaths.getInstance().downloadDir
										+ "/order_"
										+ orderTimestamp
										+ ".jpg";
								imageFile = ImageUtils.saveBitmap(bitmap,
										downPath);
								if (imageFile != null && imageFile.exists()) {
									if (targetSlot == 1) {
										imagePaths[0] = downPath;
										handler.sendEmptyMessage(107);
									} else if (targetSlot == 2) {
										imagePaths[1] = downPath;
										handler.sendEmptyMessage(108);
									} else if (targetSlot == 3) {
										imagePaths[2] = downPath;
										handler.sendEmptyMessage(109);
									}
								}
								if (bitmap != null) {

									bitmap.recycle();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							SystemUtils.showToast(
									this.context,
									"图片" + imageFile.getName() + "未找到",
									0);
						}
					}
				}
			}
		} else if (requestCode == 101) {
			if (resultCode == Activity.RESULT_OK) {
				if (targetSlot == 1) {
					// Clearing only drops the path; the file stays on disk until clearImages runs.
					imagePaths[0] = null;
					handler.sendEmptyMessage(107);
				} else if (targetSlot == 2) {
					imagePaths[1] = null;
					handler.sendEmptyMessage(108);
				} else if (targetSlot == 3) {
					imagePaths[2] = null;
					handler.sendEmptyMessage(109);
				}
			}
		}
		targetSlot = -1;
	}

	/**
	 * 根据消息刷新对应位置的图片 (106 刷新全部)
	 */
	static void showImages(OrderImageView view, int what) {
		// 106 redraws every slot and 107 to 109 redraw slots 1 to 3. Glide gets the application
		// context, so the load is not tied to an activity's lifecycle.
		if (what == 106 || what == 107) {
			if (TextUtils.isEmpty(view.imagePaths[0])) {
				view.imageView1.setImageResource(R.drawable.image_add);
			} else {
				Glide.with(view.context.getApplicationContext()).load(new File(view.imagePaths[0])).centerCrop().thumbnail(0.1F)
						.placeholder(R.drawable.image_add).error(R.drawable.image_add).into(view.imageView1);
			}
		}
		// The middle slot is redrawn only while the proof is required, so its disabled background
		// is kept.
		if ((what == 106 || what == 108) && view.certRequired) {
			if (TextUtils.isEmpty(view.imagePaths[1])) {
				view.imageView2.setImageResource(R.drawable.image_add);
			} else {
				Glide.with(view.context.getApplicationContext()).load(new File(view.imagePaths[1])).centerCrop().thumbnail(0.1F)
						.placeholder(R.drawable.image_add).error(R.drawable.image_add).into(view.imageView2);
			}
		}
		if (what == 106 || what == 109) {
			if (TextUtils.isEmpty(view.imagePaths[2])) {
				view.imageView3.setImageResource(R.drawable.image_add);
			} else {
				Glide.with(view.context.getApplicationContext()).load(new File(view.imagePaths[2])).centerCrop().thumbnail(0.1F)
						.placeholder(R.drawable.image_add).error(R.drawable.image_add).into(view.imageView3);
			}
		}
	}

}
