/*
 * Lets a user replace up to three images attached to an order and upload them again. The three
 * ImageViews mirror selectedImages by position, and refreshImages redraws them after every change.
 * That list starts with the http URLs or paths passed in the launching Intent. Tapping a filled
 * slot opens ImageDeleteActivity with request 1203, while tapping an empty slot or the send button
 * opens the photo picker; onActivityResult folds camera (1201), gallery (1202) and delete (1203)
 * results back into the list and trims it to three. Saving posts the order number with only the
 * local files.
 */
package com.bravilia.xinwowalletsalesman.activity.order;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.bravilia.xinwowalletsalesman.R;
import com.bravilia.xinwowalletsalesman.activity.BaseActivity;
import com.bravilia.xinwowalletsalesman.activity.askprice.ImageDeleteActivity;
import com.bravilia.xinwowalletsalesman.http.ApiRequest;
import com.bravilia.xinwowalletsalesman.http.ApiUrls;
import com.bravilia.xinwowalletsalesman.http.HttpClient;
import com.bravilia.xinwowalletsalesman.http.ResponseEvent;
import com.bravilia.xinwowalletsalesman.http.ResponseListener;
import com.bravilia.xinwowalletsalesman.util.ImageUtils;
import com.bravilia.xinwowalletsalesman.util.SystemUtils;
import com.bravilia.xinwowalletsalesman.util.dialog.PhotoPickerDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * 修改申请图片界面
 */
public class OrderEditImageActivity extends BaseActivity implements
		View.OnClickListener, ResponseListener {
	private String orderNumber;
	private String rejectReason;
	private ImageView firstImageView;
	private ImageView secondImageView;
	
	private ImageView thirdImageView;
	private TextView rejectText;//拒绝理由
	private View sendButton;
	private String cameraDir;//照相机
	public ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Paths in slot order. Entries starting with http are images already on the server, and the
	 * rest are local files. Every result handler trims the list to at most three, which is the
	 * most refreshImages can show.
	 */
	private ArrayList selectedImages = new ArrayList();
	/**
	 * Set by each handled result in onActivityResult and never reset here. While true, both back
	 * paths ask before finishing.
	 */
	private boolean imageChanged = false;//判断照片是否改变

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentLayout(R.layout.order_image_edit);
		//从前一个界面获取ordernumber和图片
		orderNumber = getIntent().getStringExtra("ordernumber");
		String imagePath1 = this.getIntent().getStringExtra("image1");
		String imagePath2 = this.getIntent().getStringExtra("image2");
		String imagePath3 = this.getIntent().getStringExtra("image3");
		rejectReason = this.getIntent().getStringExtra("reject");
		//把图片路径集合放入集合
		if (!TextUtils.isEmpty(imagePath1))
			selectedImages.add(imagePath1);
		if (!TextUtils.isEmpty(imagePath2))
			selectedImages.add(imagePath2);
		if (!TextUtils.isEmpty(imagePath3))
			selectedImages.add(imagePath3);

		((TextView) findViewById(R.id.title_text))
				.setText(getStringById(R.string.order_edit_image));
		TextView left = (TextView) findViewById(R.id.title_leftBtn);
		left.setText(getStringById(R.string.title_back));
		left.setVisibility(View.VISIBLE);
		left.setOnClickListener(this);

		TextView right = (TextView) findViewById(R.id.title_rightBtn);
		right.setText("保存");
		right.setVisibility(View.VISIBLE);
		right.setOnClickListener(this);

		firstImageView = (ImageView) findViewById(R.id.image1);
		secondImageView = (ImageView) findViewById(R.id.image2);
		thirdImageView = (ImageView) findViewById(R.id.image3);
		rejectText = (TextView) findViewById(R.id.tv_reject);
		//拒绝理由为空则隐藏,否则显示
		if (!TextUtils.isEmpty(rejectReason)) {
			rejectText.setText(rejectReason);
			rejectText.setVisibility(View.VISIBLE);
		} else {
			rejectText.setVisibility(View.GONE);
		}
		sendButton = findViewById(R.id.sendBtn);

		firstImageView.setOnClickListener(this);
		secondImageView.setOnClickListener(this);
		thirdImageView.setOnClickListener(this);
		//点击发送之后，显示图片选择器
		sendButton.setOnClickListener(this);

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 10;
		// Draws the intent images before any result arrives. With none, all three views are
		// hidden, leaving sendButton as the only way to add a photo.
		refreshImages();
		cameraDir = Environment.getExternalStorageDirectory().getPath()
				+ "/Camera";
		File file = new File(cameraDir);
		if (!file.exists())
			file.mkdirs();
	}

	/**
	 * 根据集合里面数据的个数，控制三个image的显示
	 * 根据图片的个数进行选择
	 */
	private void refreshImages() {
		// A count above three matches no branch and leaves the views as they were; the result
		// handlers keep the list from reaching that size.
		int count = this.selectedImages.size();
		if (count == 0) {
			this.firstImageView.setVisibility(View.GONE);//隐藏
			this.secondImageView.setVisibility(View.GONE);
			this.thirdImageView.setVisibility(View.GONE);
		} else if (count == 1) {//显示第一张照片
			this.firstImageView.setVisibility(View.VISIBLE);
			loadImage(this.firstImageView, (String) this.selectedImages.get(0));//加载第一张图片
			this.secondImageView.setVisibility(View.GONE);
			this.thirdImageView.setVisibility(View.GONE);
		} else if (count == 2) {//显示两张照片
			this.firstImageView.setVisibility(View.VISIBLE);//第一和第二张
			loadImage(this.firstImageView, (String) this.selectedImages.get(0));
			this.secondImageView.setVisibility(View.VISIBLE);
			loadImage(this.secondImageView, (String) this.selectedImages.get(1));
			this.thirdImageView.setVisibility(View.GONE);//隐藏第三张
		} else if (count == 3) {//显示三张照片
			this.firstImageView.setVisibility(View.VISIBLE);
			loadImage(this.firstImageView, (String) this.selectedImages.get(0));
			this.secondImageView.setVisibility(View.VISIBLE);
			loadImage(this.secondImageView, (String) this.selectedImages.get(1));
			this.thirdImageView.setVisibility(View.VISIBLE);
			loadImage(this.thirdImageView, (String) this.selectedImages.get(2));//第三张
		}
	}

	private void loadImage(ImageView imageView, String imagePath) {
		// An empty path leaves the view showing whatever it held before.
		if (!TextUtils.isEmpty(imagePath)) {
			//如果是http开头
			if (imagePath.startsWith("http")) {
				// Remote images get the fixed pic_x/pic_y query appended to the URL as is. Both
				// branches crop to the view, load a thumbnail at 10% size first, and show
				// image_add while loading and image_error on failure.
				com.bumptech.glide.Glide.with(this)
						.load(imagePath + "?pic_x=148&pic_y=148").centerCrop().thumbnail(0.1f)
						.placeholder(R.drawable.image_add).error(R.drawable.image_error).into(imageView);

			} else {
				com.bumptech.glide.Glide.with(this).load(new File(imagePath)).centerCrop().thumbnail(0.1f)
						.placeholder(R.drawable.image_add).error(R.drawable.image_error).into(imageView);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// isLocalImage is always the opposite of isServerImage. They go out as "flag" and
		// "isDelect".
		boolean isServerImage = false;
		boolean isLocalImage = false;
		String imagePath = null;
		switch (v.getId()) {
		case R.id.image1:
			//图片大于0
			if (this.selectedImages.size() > 0) {
				imagePath = (String) this.selectedImages.get(0);
				//判断是否是url
				if (imagePath.startsWith("http")) {
					isServerImage = true;
					isLocalImage = false;
				} else {
					isServerImage = false;
					isLocalImage = true;
				}
				//跳转到图片查看器,并且传入默认显示的图片
				openImageDelete(ImageDeleteActivity.class, "flag", isLocalImage,
						"image_path", imagePath, 0, isServerImage);
			} else {
				showPhotoPicker();//显示图片选择器
			}
			break;
		case R.id.image2:
			if (this.selectedImages.size() >= 2) {
				imagePath = (String) this.selectedImages.get(1);
				if (imagePath.startsWith("http")) {
					isServerImage = true;
					isLocalImage = false;
				} else {
					isServerImage = false;
					isLocalImage = true;
				}
				openImageDelete(ImageDeleteActivity.class, "flag", isLocalImage,
						"image_path", imagePath, 1, isServerImage);
			} else {
				showPhotoPicker();// 导入
			}
			break;
		case R.id.image3:
			if (this.selectedImages.size() >= 3) {
				imagePath = (String) this.selectedImages.get(2);
				if (imagePath.startsWith("http")) {
					isServerImage = true;
					isLocalImage = false;
				} else {
					isServerImage = false;
					isLocalImage = true;
				}
				openImageDelete(ImageDeleteActivity.class, "flag", isLocalImage,
						"image_path", imagePath, 2, isServerImage);
			} else {
				showPhotoPicker();// 导入
			}
			break;
		case R.id.sendBtn:
			showPhotoPicker();
			break;
		case R.id.title_rightBtn://保存 按钮点击之后的事件
				//网络请求
			RequestParams params = new RequestParams();
			params.put("order_number", this.orderNumber);//订单号
			int index = 0;
			boolean changed = false;//改变的状态
			for (int i = 0; i < this.selectedImages.size(); ++i) {
				//图片路径
				String path = (String) this.selectedImages.get(i);
				boolean onServer = path.startsWith("http");
				try {
					//网络图片无需上传
					if (onServer) {
						continue;
					}
					File file = new File(path);
					if (index == 0) {//第一张
						params.put("file", file);
					} else {
						params.put("file" + index, file);
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				++index;
				changed = true;//改变
			}
			//根据改变的状态来决定是否进行网络请求
			if (!changed) {//没有改变
				SystemUtils.showToast(this, "图片没有改变", 0);
				return;
			}
			//显示进度条对话框
			showProgressDialog();
			ApiRequest request = new ApiRequest(this, ApiUrls.modifyImageOrderPath, null, 1,
					new EditImageResponseHandler(this), this);
			//请求网络，去更改图片
			HttpClient.post(params, request);
			break;
		case R.id.title_leftBtn:
			//图片改变并且左上角被点击
			if (imageChanged) {
				showDiscardDialog();
			} else
				finish();
			break;
		}
	}
	//如果图片被更改之后点击左上角
	private void showDiscardDialog() {
		AlertDialog alertDialog;
		alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle("提示");
		alertDialog.setMessage("是否放弃修改？");
		// The positive button gets a DismissAndFinishListener and the negative a
		// DismissAlertListener, each given this dialog; setButton and setButton2 are the older
		// AlertDialog button setters.
		alertDialog.setButton("放弃", new DismissAndFinishListener(this, alertDialog));
		alertDialog.setButton2("不放弃", new DismissAlertListener(this, alertDialog));
		alertDialog.show();
	}

	@Override
	/**
	 * 返回键
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only the back key is intercepted, and only after a change. Returning true consumes the
		// event, so the activity stays open under the dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK && imageChanged) {
			showDiscardDialog();
			return true;
		} else
			return super.onKeyDown(keyCode, event);

	}

	/**
	 * 跳转到图片查看界面 
	 * @param cls 目标界面
	 * @param flagKey 布尔值的key
	 * @param flag 布尔值 (在图片为网络图片的时候取值为false)
	 * @param pathKey  图片路径的key
	 * @param imagePath  图片的路径
	 * @param imageNumber  图片的号 (这是第几张图片)
	 * @param isDelect 图片是否为网络图片
	 */
	private void openImageDelete(Class<?> cls, String flagKey,
			boolean flag,
			String pathKey, String imagePath, int imageNumber, boolean isDelect) {

		// 导入页面跳转
		Intent intent = new Intent(OrderEditImageActivity.this, cls);
		Bundle bundle = new Bundle();
		bundle.putBoolean(flagKey, flag);  //boolean类型
		bundle.putString(pathKey, imagePath);
		bundle.putBoolean("isDelect", isDelect);
		bundle.putInt("imagenumber", imageNumber);
		// The from value is a fixed string, whichever slot was tapped.
		bundle.putString("from", "AddNewGoodsActivity");
		intent.putExtras(bundle);
		//1203点击图片确定之后返回的数值
		startActivityForResult(intent, 1203);

	}
	/**
	 * 照片选择器
	 */
	private void showPhotoPicker() {
		//PhotoPickerDialog使用的是一个单例模式
				//show是显示一个东西的活动 标题 第一个按钮 第二个按钮 取消按钮 监听器(根据选择的不同，来决定界面)
		PhotoPickerDialog.getInstance().show(this, "拍照", "从手机相册选择", "取消",
				new EditImagePickerListener(this));
	}

	@Override
	/**
	 * 上传界面  点击图片之后返回
	 * requestCode 请求码
	 * resultCode 结果码
	 * data 数据
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		List<String> paths;
		int count = 0;
		
		// The capture is read from DCIM under the ImageUtils.path name and compressed to a new
		// file named g plus the current millis. A null or missing result leaves the list and
		// imageChanged untouched.
		if (requestCode == 1201){//相机拍照
			if (resultCode == RESULT_OK) {  //结果码为RESULT_OK证明拍照成功
				File imageFile = new File(
						android.os.Environment.getExternalStoragePublicDirectory(
								android.os.Environment.DIRECTORY_DCIM),
						ImageUtils.path + ".jpg");
				//"g" + System.currentTimeMillis()是压缩后的路径
				imageFile = ImageUtils.compressImage(imageFile.getPath(), "g"
						+ System.currentTimeMillis());
				//如果localFile不为空，并且localFile设备这个路径存在
				if (imageFile != null && imageFile.exists()) {

					// At three images the oldest is dropped first, so [a, b, c] plus a photo d
					// becomes [b, c, d].
					if (selectedImages.size() >= 3) {
						selectedImages.remove(0);
					}
					selectedImages.add(imageFile
							.getAbsolutePath());
					count = selectedImages.size();
					while (count > 3) {
						selectedImages.remove(0);
						count = selectedImages.size();
					}
					//已经改变
					imageChanged = true;
					//刷新数据源，也就是刷新图片界面
					refreshImages();

				}
			}
		}else if (requestCode == 1202){  //从相册选择
			// Any resultCode is accepted here, as long as data carries a non-empty SELECTED_PHOTOS
			// list.
			if (data != null) {
				//SELECTED_PHOTOS 已选择过得照片路径数集合
				paths = data.getStringArrayListExtra("SELECTED_PHOTOS");
				if (paths != null && paths.size() > 0){
					File imageFile;
					for (String path : paths){
						imageFile = ImageUtils.compressImage(path, "g"
								+ System.currentTimeMillis());
						// Photos that fail to compress are skipped, yet imageChanged is still set
						// below.
						if (imageFile != null && imageFile.exists())
							selectedImages.add(imageFile.getPath());
					}
					
					// Trimming removes from the front, so the newest three survive: [a, b] plus x,
					// y, z becomes [x, y, z].
					count = selectedImages.size();
				    while (count > 3) {
				    	selectedImages.remove(0);
				    	count = selectedImages.size();
					}
				    //已经改变
					imageChanged = true;
					//刷新数据源，也就是刷新图片界面
					refreshImages();  //刷新选择的图片
				}
			}
		}else if(requestCode == 1203){   //显示照片
			// 110 is the result code this screen treats as a delete from ImageDeleteActivity.
			if (resultCode == 110) {
				if (data != null) {
					// A missing imagenumber reads as 0 and removes the first image. An
					// out-of-range index only sets imageChanged and redraws.
					count = data.getIntExtra("imagenumber", 0);
					//已经改变
					imageChanged = true;
					if (count >= 0 && count < selectedImages.size()){
						selectedImages.remove(count);
					}
					refreshImages();//刷新
				}
			}
		}
	}

	@Override
	/**
	 * 网络请求成功
	 */
	public final void onSuccess(ResponseEvent event) {
		// The dialog is removed on both outcomes. Success also reports RESULT_OK to the caller
		// before finishing.
		removeDialog(0); //移除对话框
		setResult(RESULT_OK);
		SystemUtils.showToast(this, "保存成功", R.drawable.send_r);
		finish();
	}

	@Override
	/**
	 * 网络请求失败
	 */
	public final void onFailure(ResponseEvent event) {
		// Failure keeps the screen open with the list unchanged, so the user can save again.
		removeDialog(0);//移除对话框
		SystemUtils.showToast(this, "图片上传失败", R.drawable.send_e);
	}

}
