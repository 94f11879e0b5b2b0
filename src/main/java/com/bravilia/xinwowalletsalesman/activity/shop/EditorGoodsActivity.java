/*
 * Lets the user create a goods listing or edit an existing one, then submits it. onCreate reads
 * the "from" and "goods_id" extras. A nonzero id switches to edit mode and sends request code 2,
 * whose onSuccess branch fills the form and the image view. The send button validates the form and
 * posts request code 1 to the upload or modify URL. onSuccess then returns the goods id as the
 * result and, for a caller named TalkActivity, also records a row in T_SHOPS. goodsId,
 * fromActivity and availableTime are the state these steps share.
 */
package com.bravilia.xinwowalletsalesman.activity.shop;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.bravilia.xinwowalletsalesman.R;
import com.bravilia.xinwowalletsalesman.activity.BaseActivity;
import com.bravilia.xinwowalletsalesman.activity.askprice.MyShopGoodsActivity;
import com.bravilia.xinwowalletsalesman.activity.askprice.ParityInfoListActivity;
import com.bravilia.xinwowalletsalesman.db.DbConfig;
import com.bravilia.xinwowalletsalesman.db.DbHelper;
import com.bravilia.xinwowalletsalesman.global.PrefKeys;
import com.bravilia.xinwowalletsalesman.model.sales.GoodsItem;
import com.bravilia.xinwowalletsalesman.http.ApiRequest;
import com.bravilia.xinwowalletsalesman.http.ApiUrls;
import com.bravilia.xinwowalletsalesman.http.HttpClient;
import com.bravilia.xinwowalletsalesman.http.ResponseListener;
import com.bravilia.xinwowalletsalesman.http.ResponseEvent;
import com.bravilia.xinwowalletsalesman.parser2.ShopDetailParser;
import com.bravilia.xinwowalletsalesman.util.Logger;
import com.bravilia.xinwowalletsalesman.util.SystemUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * 上传商品，编辑商品
 */
public class EditorGoodsActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener,
		ResponseListener {
	
	// request codes.
	private static final int REQUEST_CODE_GALLERY = 1202;
	/**
	 * Only these three request codes are forwarded to goodImageView in onActivityResult; results
	 * with any other code are not handled here.
	 */
	private static final int REQUEST_CODE_CAMERA = 1201;
	private static final int REQUEST_CODE_EDIT = 1203;
	// result codes.
	private static final int RESULT_CODE_ADD_SUCCESS = 11;
	
	private Button sendButton;
	private int goodsId;// 如果ID不为0，则表示修改商品。
	/**
	 * Caller name from the "from" extra. After a successful add it chooses the result intent, and
	 * any value other than the three known names leaves the activity open.
	 */
	private String fromActivity;
	private EditGoodImageView goodImageView;
	EditText moneyInput;// 原价
	EditText moneyDiscountInput;// 折扣价
	private EditText unitInput = null;
	EditText timeInput;
	TextView numberText;
	private EditText descInput;
	private CheckBox useCouponCheckBox;

	View discountLayout;
	TextView discountText;
	/**
	 * Two-decimal pattern with at least one integer digit, e.g. 5 formats as "5.00" and 0.5 as
	 * "0.50".
	 */
	DecimalFormat decimalFormat = new DecimalFormat("#0.00");

	private boolean isFirstEditor = false;
	/**
	 * Receives the one-time tip message that onCreate schedules one second after the first editor
	 * launch.
	 */
	private Handler tipHandler = new DiscountTipHandler(this);
	/**
	 * Sent as money_available_time. In edit mode it holds the server's raw value after the detail
	 * load.
	 */
	String availableTime = "";

	// 所选日期（当天零点）是否早于当前时间
	static boolean isPickedDateBeforeNow(DatePicker picker) {
		Calendar now = Calendar.getInstance();
		Calendar picked = Calendar.getInstance();
		// set() zeroes hours, minutes and seconds, so today's date counts as before now once the
		// day is under way, e.g. at 15:00 picking today returns true while picking tomorrow
		// returns false.
		picked.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth(), 0, 0, 0);
		return picked.before(now);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentLayout(R.layout.editor_goods);

		Intent intent = getIntent();
		fromActivity = intent.getStringExtra("from");
		// 0 is the default when the extra is absent and means add mode; any other id is loaded
		// here and later modified.
		goodsId = intent.getIntExtra("goods_id", 0);

		TextView titleText = (TextView) findViewById(R.id.title_text);
		if (goodsId != 0) {
			titleText.setText(getStringById(R.string.edit_goods));
		} else {
			titleText.setText(getStringById(R.string.add_new_goods));
		}
		TextView titleLeftBtn = (TextView) findViewById(R.id.title_leftBtn);
		titleLeftBtn.setText(R.string.title_back);
		titleLeftBtn.setVisibility(View.VISIBLE);
		titleLeftBtn.setOnClickListener(this);


		goodImageView = (EditGoodImageView) findViewById(R.id.mEditGoodImageView);

		moneyInput = (EditText) findViewById(R.id.money);

		moneyDiscountInput = (EditText) findViewById(R.id.money_discount);

		unitInput = (EditText) findViewById(R.id.unit);

		timeInput = (EditText) findViewById(R.id.time);

		numberText = (TextView) findViewById(R.id.textNum);

		descInput = (EditText) findViewById(R.id.desc);

		sendButton = (Button) findViewById(R.id.sendBtn);

		useCouponCheckBox = (CheckBox) findViewById(R.id.checkbox);

		discountLayout = findViewById(R.id.discountLayout);
		discountText = (TextView) findViewById(R.id.discount);

		sendButton.setOnClickListener(this);
		timeInput.setOnTouchListener(this);
		moneyDiscountInput.addTextChangedListener(new DiscountPriceWatcher(this));
		moneyInput.addTextChangedListener(new SalePriceWatcher(this));
		descInput.addTextChangedListener(new DescriptionLengthWatcher(this));

		if (goodsId != 0) {
			showProgressDialog();
			// 获取商品的详情
			RequestParams rp = new RequestParams();
			rp.put("goods_id", goodsId + "");
			// Request code 2 routes the detail reply to the second branch of onSuccess and
			// onFailure.
			HttpClient.post(rp, new ApiRequest(this, ApiUrls.goodsDetailPath, null, 2,
					new ShopDetailParser(), this));
		}

		// The key is read and written with this exact spelling. It defaults to true and is set to
		// false at once, so the tip (what 100) is sent only on the first launch for this
		// preferences store.
		isFirstEditor = braviliaPreferences.getBoolean("isFristEditor", true);
		if (isFirstEditor) {
			isFirstEditor = true;
			SharedPreferences.Editor editor = braviliaPreferences.edit();
			editor.putBoolean("isFristEditor", false);
			editor.commit();
			tipHandler.sendEmptyMessageDelayed(100, 1000);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == REQUEST_CODE_CAMERA
				|| requestCode == REQUEST_CODE_GALLERY
				|| requestCode == REQUEST_CODE_EDIT) {
			goodImageView.onActivityResult(requestCode, resultCode, data);
		}
	}
	

	@Override
	public boolean onTouch(final View view, MotionEvent event) {
		// Only ACTION_DOWN opens the dialog, but true is returned for every action, so the view's
		// own touch handling runs only through the call forwarded below.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			View contentView = View.inflate(this, R.layout.datapicker, null);
			DatePicker datePicker = (DatePicker) contentView
					.findViewById(R.id.date_picker);
			dialog.setView(contentView);

			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(System.currentTimeMillis());
			// The picker always starts at today's date, not at the date already shown in
			// timeInput.
			datePicker.init(calendar.get(Calendar.YEAR),
					calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH),
					new DatePickerChangeListener(
							this));

			if (view.getId() == R.id.time) {
				int inType = timeInput.getInputType();
				// With TYPE_NULL the forwarded touch moves focus and cursor without raising the
				// soft keyboard; the original input type is restored right after.
				timeInput.setInputType(InputType.TYPE_NULL);
				timeInput.onTouchEvent(event);
				timeInput.setInputType(inType);
				timeInput.setSelection(timeInput.getText().length());
				// Only the time field gets a confirm button, and its listener is handed this
				// picker.
				dialog.setPositiveButton("确  定",
						new DatePickerConfirmListener(
								this,
								datePicker));
			}

			
			dialog.create().show();
		}
		return true;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_leftBtn:
			finish();
			break;
		case R.id.sendBtn:
			ArrayList<String> imageList = goodImageView.getImageUrls();
			ArrayList<String> files = goodImageView.getLocalImagePaths();
			// Checks run in this order and stop at the first failure with a toast: images, price
			// above 0, discount above 0, discount not above price, unit, description.
			if (imageList.size() == 0) {
				SystemUtils.showToast(this, "请添加图片", Toast.LENGTH_SHORT);
				break;
			}

			// An empty field, or a lone "." (all else the decimal field takes parses), counts as
			// 0 and is then rejected by the check below.
			double money = Double
					.parseDouble(TextUtils.isEmpty(moneyInput.getText()) || ".".equals(moneyInput.getText().toString()) ? "0"
							: moneyInput.getText().toString());
			if (money <= 0) {
				SystemUtils.showToast(this, "输入原价金额有误", Toast.LENGTH_SHORT);
				break;
			}

			double moneyDiscount = Double
					.parseDouble(TextUtils.isEmpty(moneyDiscountInput.getText()) || ".".equals(moneyDiscountInput.getText().toString()) ? "0"
							: moneyDiscountInput.getText().toString());

			if (moneyDiscount <= 0) {
				SystemUtils.showToast(this, "输入折扣金额有误", Toast.LENGTH_SHORT);
				break;
			}

			// Equal prices pass, e.g. price 10 with discount 12 is rejected while 10 with 10 is
			// accepted.
			if (money < moneyDiscount) {
				SystemUtils.showToast(this, "折扣价格不能高于原价",
						Toast.LENGTH_SHORT);
				break;
			}
			if (TextUtils.isEmpty(unitInput.getText().toString())) {
				SystemUtils.showToast(this, "请输入商品单位",
						Toast.LENGTH_SHORT);
				break;
			}
			if (TextUtils.isEmpty(descInput.getText().toString())) {
				SystemUtils.showToast(this, "请输入商品描述信息",
						Toast.LENGTH_SHORT);
				break;
			}


			String useCoupon = "0";
			if (useCouponCheckBox.isChecked()) {
				useCoupon = "1";
			}

			String url = "";
			RequestParams rp = new RequestParams();
			// Add mode posts to the upload URL. Edit mode adds goods_id and the deleted image
			// positions and posts to the modify URL.
			if (goodsId == 0) {
				url = ApiUrls.uploadGoodsPath;
			} else {
				rp.put("goods_id", goodsId + "");
				url = ApiUrls.modifyGoodsPath;
				rp.put("remove_image", goodImageView.joinDeletedPositions());
			}

			// The raw text is sent, not the parsed doubles, so "12.5" goes out exactly as typed.
			rp.put("money", moneyInput.getText().toString());
			rp.put("cutoff_money", moneyDiscountInput.getText().toString());
			rp.put("content", descInput.getText().toString());
			rp.put("unit", unitInput.getText().toString());
			// availableTime is empty for new goods, the loaded date when editing, or the picked one.
			rp.put("money_available_time", availableTime);
			rp.put("use_coupon", useCoupon);
			// File parts are named by index: three paths give file, file1 and file2. A file that
			// cannot be found is left out, and the stack trace is printed.
			for (int i = 0; i < files.size(); i++) {
				File file = new File(files.get(i));
				if (i == 0){
					try {
						rp.put("file", file);
					} catch (FileNotFoundException e) {
						
						e.printStackTrace();
					}
				}else {
					try {
						rp.put("file" + i, file);
					} catch (FileNotFoundException e) {
						
						e.printStackTrace();
					}
				}
				
			}
			
			// With no new files, an empty ".json" file at StorageUtils.getCacheDirectory(this) plus that suffix is created if
			// absent and attached as "file10".
			if (files.size() == 0) {
				String jsonFilePath = StorageUtils.getCacheDirectory(this)
						+ ".json";
				File jsonFile = new File(jsonFilePath);
				if (!jsonFile.exists()) {
					try {
						jsonFile.createNewFile();
					} catch (IOException e) {
						
						e.printStackTrace();
					}
				}
				
				try {
					rp.put("file10", jsonFile);
				} catch (FileNotFoundException e) {
					
					e.printStackTrace();
				}

			}
			
			showProgressDialog();
			
			// Request code 1 routes the reply to the first branch of onSuccess and onFailure;
			// GoodsIdResultParser receives this activity.
			HttpClient.post(rp, new ApiRequest(this, url, null, 1,
					new GoodsIdResultParser(this), this));

			break;
		default:
			break;
		}
	}
	
	@Override
	public final void onSuccess(ResponseEvent event) {
		// Dialog id 0 is removed before either request code is handled.
		removeDialog(0);
		switch (event.requestCode) {
		case 1:
			// 商品添加成功
			if (goodsId == 0) {
				// This local goodsId hides the field and holds the new id from the parsed
				// response; the field stays 0.
				int goodsId = (Integer) event.data;
				
				Intent in = null;
				// The two named screens get an intent aimed at their class, which is used here
				// only as result data.
				if (fromActivity.equals("MyShopGoodsActivity")) {
					in = new Intent(this, MyShopGoodsActivity.class);
				} else if (fromActivity.equals("ParityInfoListActivity")) {
					in = new Intent(this, ParityInfoListActivity.class);
				} else if (fromActivity.equals("TalkActivity")) {
					in = new Intent();
					Logger.debug("db",
							"saveShop( JSONObject data) = ");
					DbHelper dbHelper = null;
					try {
						dbHelper = new DbHelper(DbConfig.DB_NAME,
								this);
						// Seconds since the epoch, cast to int.
						int timeStamp = (int) ((System.currentTimeMillis()) / 1000);
						
						ContentValues shopValues = new ContentValues();
						shopValues.put("insert_time", timeStamp);
						shopValues.put("talk_type", 5);
						
						// Up to six image URLs, in order, fill both the thumbnail and the full
						// path column with the same value. Empty entries and slots past the list's
						// size are left unset.
						ArrayList<String> fileList = goodImageView.getImageUrls();
						if (fileList.size() >= 1) {
							if (!TextUtils.isEmpty(fileList.get(0))) {
								shopValues.put("img1_thum_path", fileList.get(0));
								shopValues.put("img1_path", fileList.get(0));
							}
						}
						if (fileList.size() >= 2) {
							if (!TextUtils.isEmpty(fileList.get(1))) {
								shopValues.put("img2_thum_path", fileList.get(1));
								shopValues.put("img2_path", fileList.get(1));
							}
						}
						if (fileList.size() >= 3) {
							if (!TextUtils.isEmpty(fileList.get(2))) {
								shopValues.put("img3_thum_path", fileList.get(2));
								shopValues.put("img3_path", fileList.get(2));
							}
						}
						if (fileList.size() >= 4) {
							if (!TextUtils.isEmpty(fileList.get(3))) {
								shopValues.put("img4_thum_path", fileList.get(3));
								shopValues.put("img4_path", fileList.get(3));
							}
						}
						if (fileList.size() >= 5) {
							if (!TextUtils.isEmpty(fileList.get(4))) {
								shopValues.put("img5_thum_path", fileList.get(4));
								shopValues.put("img5_path", fileList.get(4));
							}
						}
						if (fileList.size() >= 6) {
							if (!TextUtils.isEmpty(fileList.get(5))) {
								shopValues.put("img6_thum_path", fileList.get(5));
								shopValues.put("img6_path", fileList.get(5));
							}
						}
						// The price as typed, decimals and all, as the goods list stores it.
						shopValues.put("money", moneyInput.getText().toString());
						shopValues.put(
								"phone",
								userPreferences.getString(
										PrefKeys.telephoneKey,
										""));
						shopValues.put("desc", descInput.getText()
								.toString());
						shopValues.put("user_id",
								userPreferences.getString("user_id", ""));
						shopValues.put("goods_id", goodsId);
						dbHelper.insert("T_SHOPS",
								"insert_time,talk_type,img1_thum_path,img2_thum_path,img3_thum_path,img4_thum_path,img5_thum_path,img6_thum_path,img1_path, img2_path, img3_path,img4_path, img5_path, img6_path, money,phone ,desc, user_id, goods_id",
								shopValues);
						dbHelper.close();
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						if (dbHelper != null) {
							dbHelper.close();
						}
					}
				} else {
					// Any other caller name ends here with no result set, and the editor stays
					// open.
					return;
				}
				in.putExtra("goods_id", goodsId);
				// Result code 11 carries the new goods id back to the caller.
				setResult(RESULT_CODE_ADD_SUCCESS, in);
				SystemUtils.hideKeyboard(EditorGoodsActivity.this, descInput);
				SystemUtils.hideKeyboard(EditorGoodsActivity.this,
						moneyInput);
				finish();
			} else {
				// Edit mode returns the existing id from the field.
				Intent in = new Intent();
				in.putExtra("goods_id", goodsId);
				setResult(RESULT_CODE_ADD_SUCCESS, in);
				SystemUtils.hideKeyboard(EditorGoodsActivity.this, descInput);
				finish();
				SystemUtils.hideKeyboard(EditorGoodsActivity.this,
						moneyInput);
				SystemUtils.hideKeyboard(EditorGoodsActivity.this,
						moneyDiscountInput);
			}
			break;
		case 2:
			// 编辑商品
			removeDialog(0);
			GoodsItem shopItem = (GoodsItem) event.data;
			// Prices are shown rounded half-up to two places, e.g. a cutoff of "12.5" shows as
			// 12.50 and 3.456 as 3.46. An empty cutoff clears the field.
			BigDecimal moneyFull = new BigDecimal(shopItem.money)
					.setScale(2, BigDecimal.ROUND_HALF_UP);
			moneyInput.setText(String.valueOf(moneyFull));

			String cutoffMoney = shopItem.cutoffMoney;
			if (!TextUtils.isEmpty(cutoffMoney)) {

				BigDecimal value = new BigDecimal(Double.parseDouble(cutoffMoney))
						.setScale(2, BigDecimal.ROUND_HALF_UP);
				moneyDiscountInput.setText(String.valueOf(value));
			} else {
				moneyDiscountInput.setText("");
			}

			String content = shopItem.desc;
			descInput.setText(content);
			String timestamp = shopItem.moneyAvailableTime;
			// A moneyAvailableTime of "0" means no date and shows as empty. Any other value is
			// formatted as year年month月day.
			String availableTimeText = "0".equals(timestamp) ? "" : SystemUtils
					.formatUnixTime("yyyy" + "年" + "MM" + "月" + "dd", shopItem.moneyAvailableTime);
			timeInput.setText(availableTimeText);
			// The raw value, "0" included, is kept, so a resubmit without picking a date sends it
			// back unchanged.
			availableTime = shopItem.moneyAvailableTime;
			useCouponCheckBox.setChecked(shopItem.useCoupon == 1);
			unitInput.setText(shopItem.unit);
			// The counter shows the loaded description length against 140, e.g. 37 characters
			// gives "37/140".
			numberText.setText(content.length() + "/" + 140);

			// Non-empty image fields are collected in slot order with gaps closed, e.g. images 1
			// and 3 become list positions 0 and 1.
			ArrayList<String> updateList = new ArrayList<String>();
			if (!TextUtils.isEmpty(shopItem.image1)) {
				updateList.add(shopItem.image1);
			}
			if (!TextUtils.isEmpty(shopItem.image2)) {
				updateList.add(shopItem.image2);
			}
			if (!TextUtils.isEmpty(shopItem.image3)) {
				updateList.add(shopItem.image3);
			}
			if (!TextUtils.isEmpty(shopItem.image4)) {
				updateList.add(shopItem.image4);
			}
			if (!TextUtils.isEmpty(shopItem.image5)) {
				updateList.add(shopItem.image5);
			}
			if (!TextUtils.isEmpty(shopItem.image6)) {
				updateList.add(shopItem.image6);
			}
			goodImageView.setImages(updateList);

			break;
		default:
			break;
		}
	}
	
	@Override
	public final void onFailure(ResponseEvent event) {
		removeDialog(0);
		// Each request code gets its own toast, and the form keeps whatever it already holds.
		switch (event.requestCode) {
		case 1:
			SystemUtils.showToast(this, "上传商品失败", Toast.LENGTH_SHORT);
			break;

		case 2:
			SystemUtils.showToast(this, "加载商品失败，请重新加载", Toast.LENGTH_SHORT);
			break;
		default:
			break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
}
