/*
 * A chat screen with one customer, whose number arrives as the "phone" extra, backed by the local
 * T_TALK table. loadMessages reads this user's rows for that customer, merges goods details from
 * T_SHOPS into goods messages, and refreshList hands the result to the adapter. Text and address
 * messages are inserted locally with send_state "2" before posting, and onSuccess/onFailure update
 * that row through the id carried in the request tag. Image and goods messages get a local row
 * only after the server reports success. While the screen is open, PrefKeys.sharedFlag is true and
 * TalkService runs with the talk interval; onDestroy switches it to the normal interval.
 */
package com.bravilia.xinwowalletsalesman.activity.askprice;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;
import com.bravilia.xinwowalletsalesman.R;
import com.bravilia.xinwowalletsalesman.adapter.TalkAdapter;
import com.bravilia.xinwowalletsalesman.activity.BaseActivity;
import com.bravilia.xinwowalletsalesman.db.DbConfig;
import com.bravilia.xinwowalletsalesman.db.DbHelper;
import com.bravilia.xinwowalletsalesman.http.ApiRequest;
import com.bravilia.xinwowalletsalesman.http.ApiUrls;
import com.bravilia.xinwowalletsalesman.http.HttpClient;
import com.bravilia.xinwowalletsalesman.http.ResponseEvent;
import com.bravilia.xinwowalletsalesman.http.ResponseListener;
import com.bravilia.xinwowalletsalesman.global.PrefKeys;
import com.bravilia.xinwowalletsalesman.common.user.UserSession;
import com.bravilia.xinwowalletsalesman.photopicker.utils.PhotoPickerIntent;
import com.bravilia.xinwowalletsalesman.service.TalkService;
import com.bravilia.xinwowalletsalesman.util.AppPreferences;
import com.bravilia.xinwowalletsalesman.util.FormatUtils;
import com.bravilia.xinwowalletsalesman.util.ImageUtils;
import com.bravilia.xinwowalletsalesman.util.Logger;
import com.bravilia.xinwowalletsalesman.util.StoragePaths;
import com.bravilia.xinwowalletsalesman.util.SystemUtils;
import com.bravilia.xinwowalletsalesman.util.dialog.PhotoPickerDialog;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own click, scroll, item-click and HTTP listener, and every ApiRequest it
 * posts passes itself as the ResponseListener, so all send results arrive in onSuccess or
 * onFailure.
 */
public class TalkActivity extends BaseActivity implements
		View.OnClickListener, AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener, ResponseListener {
	/**
	 * 顾客号码
	 */
	String phone;
	/**
	 * Row maps keyed by upper-case column names such as "_ID", "TALK_TYPE" and "SEND_STATE",
	 * holding string values. loadMessages replaces the whole list, so the adapter must be handed
	 * the new reference each time.
	 */
	List messages;
	private TalkAdapter adapter;
	ListView talkListView;

	EditText inputEdit;
	private Handler handler;
	ImageView addButton;
	TextView sendButton;
	
	
	/**
	 * Only element 0 is ever used; saveCompressedImage overwrites it with the path of the
	 * compressed copy it wrote.
	 */
	private List selectedPhotos;
	private LinearLayout addPanel;
	/**
	 * Mirrors addPanel's visibility and is flipped on every change made by the add button or the
	 * input field.
	 */
	private boolean addPanelVisible = false;
	/**
	 * Set by saveCompressedImage to the file it wrote, or to null when nothing was written.
	 */
	private File photoFile;

	private String cameraDir;
	private final int maxBytes = 512;
	/**
	 * Registered for PrefKeys.talkAction at the end of onCreate and unregistered in onDestroy.
	 */
	private BroadcastReceiver refreshReceiver = new ChatRefreshReceiver(
			TalkActivity.this);
	/**
	 * Started once in onCreate; a Thread object cannot be started a second time.
	 */
	Thread markReadThread = new MarkReadThread(TalkActivity.this);
	/**
	 * Posted through handler with a delay when the input or the add panel takes space at the
	 * bottom.
	 */
	Runnable scrollToBottomTask = new ScrollToBottomTask(TalkActivity.this);

	/**
	 * Request code 100 is read back in onActivityResult from the "SELECTED_PHOTOS" extra; the
	 * count of 1 fits the use of index 0 only.
	 */
	static void openPhotoAlbum(TalkActivity activity) {
		PhotoPickerIntent intent = new PhotoPickerIntent(activity);
		intent.setPhotoCount(1);
		intent.enableCamera();
		activity.startActivityForResult(intent, 100);
	}

	/**
	 * The row is inserted as talk type 3 with send_state "2" before the request. The new row id
	 * travels with request type 4, which onSuccess and onFailure treat like text.
	 */
	static void sendAddress(TalkActivity activity) {
		// The message text is the shop address saved in preferences, or "" when none is stored.
		String talkIndex = activity.insertTalk(
				activity.userPreferences.getString(PrefKeys.shopAddressKey, ""),
				3, "", "2");
		activity.refreshList();
		RequestParams params = new RequestParams();
		params.put("customer_phone", activity.phone);
		// Only customer_phone is posted; the address text exists only in the local row.
		HttpClient.post(
				params,
				new ApiRequest(activity, ApiUrls.sendPostionPath, talkIndex, 4,
						new AddressSendParser(activity), activity));
	}

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentLayout(R.layout.activity_talk);

        // The camera folder under external storage is created if it is missing.
        cameraDir = Environment.getExternalStorageDirectory().getPath()+"/Camera";
        File file = new File(cameraDir);
        if(!file.exists()){
            file.mkdirs();
        }
		handler = new Handler();
		messages = new ArrayList();
		// The launching intent must carry extras with "phone"; with no extras at all, getExtras()
		// returns null and this line throws.
		phone = getIntent().getExtras().getString("phone");

		PrefKeys.sharedFlag = true;

		// The interval is in seconds and is sent as milliseconds, so 5 gives a period of 5000; 0
		// leaves the service untouched.
		int interval = AppPreferences.getInstance(TalkActivity.this)
				.getTalkInterval();
		if (interval != 0) {
			Intent intent = new Intent(TalkActivity.this, TalkService.class);
			intent.putExtra("period", interval * 1000);
			startService(intent);
		}

		// Title setup is wrapped so that a failure here is only logged and the list and input
		// still get wired.
		try {
			Logger.log("MyLog", "mPhone = " + phone);
			((TextView) findViewById(R.id.title_text)).setText("顾客"
					+ FormatUtils.maskNumber(phone));

			TextView leftButton = (TextView) findViewById(R.id.title_leftBtn);
			leftButton.setText(getString(R.string.title_back));
			leftButton.setVisibility(View.VISIBLE);
			leftButton.setOnClickListener(this);

			TextView rightButton = (TextView) findViewById(R.id.title_rightBtn);
			rightButton.setVisibility(View.GONE);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// This must run before the adapter is built, because loadMessages replaces messages and
		// the adapter must receive the loaded list.
		loadMessages();
		talkListView = ((ListView) findViewById(R.id.listView_talk));
		adapter = new TalkAdapter(this, messages);
		talkListView.setAdapter(adapter);
		talkListView.setOnScrollListener(this);
		talkListView.setOnItemClickListener(this);

		addPanel = ((LinearLayout) findViewById(R.id.layout_add));

		ImageView addressView = (ImageView) findViewById(R.id.img_talk_address);
		ImageView pictureView = (ImageView) findViewById(R.id.img_talk_picture);
		ImageView goodView = (ImageView) findViewById(R.id.img_talk_good);
		addButton = (ImageView) findViewById(R.id.img_talk_add);

		sendButton = (TextView) findViewById(R.id.text_talk_send);
		inputEdit = (EditText) findViewById(R.id.edt_input_phonenum);
		inputEdit.setOnClickListener(this);
		inputEdit.addTextChangedListener(new LengthLimitTextWatcher(this));
		sendButton.setOnClickListener(this);
		addressView.setOnClickListener(this);
		pictureView.setOnClickListener(this);
		goodView.setOnClickListener(this);

		addButton.setOnClickListener(this);
		// Opens at the newest message, since rows are loaded in ascending _ID order.
		talkListView.setSelection(messages.size() - 1);

		markReadThread.start();

		// The receiver is registered last, after the list and adapter exist, because refreshList
		// depends on them.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(PrefKeys.talkAction);

		registerReceiver(refreshReceiver, intentFilter);
	}

	@Override
	protected void onPause() {
		// onPageEnd and onPageStart use the same page name so StatService can pair them.
		StatService.onPageEnd(this,
				getResources().getString(R.string.talk_page));
		super.onPause();
	}

	@Override
	protected void onResume() {
		StatService.onPageStart(this,
				getResources().getString(R.string.talk_page));
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Lets inquiry pushes notify again, and restores the normal polling period set up in
		// onCreate, with the same rule that 0 skips it.
		super.onDestroy();
		PrefKeys.sharedFlag = false;
		unregisterReceiver(refreshReceiver);
		// Same seconds-to-milliseconds rule as in onCreate.
		int interval = AppPreferences.getInstance(TalkActivity.this)
				.getNormalInterval();
		if (interval != 0) {
			Intent intent = new Intent(TalkActivity.this, TalkService.class);
			intent.putExtra("period", interval * 1000);
			startService(intent);
		}
	}

	/**
	 * Request type 1. talkIndex comes back in res.tag so the same T_TALK row gets updated.
	 */
	private void sendTextTalk(String content, String talkIndex) {
		RequestParams params = new RequestParams();
		params.put("content", content);
		params.put("customer_phone", phone);
		HttpClient.post(
				params,
				new ApiRequest(this, ApiUrls.sendTextPath, talkIndex, 1,
						new TextSendParser(this), this));
	}

	/**
	 * Shows a progress dialog that onSuccess and onFailure dismiss with removeDialog(0). The path
	 * goes along as the tag and becomes the content of the image row that onSuccess inserts, so a
	 * failed upload leaves no local row.
	 */
	private void sendImageTalk(String path) {
		showProgressDialog();
		RequestParams params = new RequestParams();
		params.put("customer_phone", phone);

		try {
			File file = new File(path);

			// When the file is missing, the request is still posted, without a "file" part.
			if (file.exists()) {
				params.put("file", file);
			}
		} catch (FileNotFoundException e) {
			// RequestParams.put(String, File) declares FileNotFoundException; it is only logged
			// here.
			e.printStackTrace();
		}
		HttpClient.post(
				params,
				new ApiRequest(this, ApiUrls.sendImageV2Path, path, 2,
						new ImageSendParser(this), this));
	}

	/**
	 * If the T_TALK query throws, messages keeps its previous list and the screen shows stale data
	 * rather than nothing.
	 */
	private void loadMessages() {
		Logger.log("db", "getData  = ");
		final DbHelper dbHelper;
		try {
			dbHelper = new DbHelper(DbConfig.dbName, TalkActivity.this);
			// The user id comes from the "user_id" preference and both values are quoted with
			// sqlEscapeString.
			messages = dbHelper
					.query("Select _ID,dest_phone,content,create_time, state, type, talk_type, insert_time, read_state, send_state, show_time, show_alert, goods_id from T_TALK where user_id = "
							+ DatabaseUtils.sqlEscapeString(userPreferences.getString("user_id", ""))
							+ " and dest_phone=" + DatabaseUtils.sqlEscapeString(String.valueOf(phone))
							+ " order by _ID asc");
			Logger.log("db", "mList = " + messages);

			// Ends in "goods_id = " so each message's GOODS_ID can be appended; that value is
			// appended unquoted.
			final String goodsSql = "Select goods_id,talk_type,img1_thum_path,img1_path, img2_path, img3_path,img4_path, img5_path, img6_path,"
					+ " money,phone ,desc, user_id from T_SHOPS where user_id = "
					+ DatabaseUtils.sqlEscapeString(userPreferences.getString("user_id", ""))
					+ " and  goods_id = ";

			// count follows the iterator so messages.set writes back at the same index.
			Iterator iter = messages.iterator();
			int count = 0;
			while (iter.hasNext()) {
				Map data = (Map) iter.next();
				// A non-numeric TALK_TYPE throws here and stops the merge for the remaining rows,
				// leaving them without goods details.
				int talkType = Integer.parseInt((String) data.get("TALK_TYPE"));
				Logger.log("db", "talkType = " + talkType);
				// goods messages (talk types 2 and 5) get the goods details merged in
				if (2 == talkType || 5 == talkType) {
					// Only the first matching T_SHOPS row is used; when none is found, the message
					// keeps only its own columns.
					Map goodsData = dbHelper.queryFirst(goodsSql
							+ data.get("GOODS_ID"));

					Logger.log("db", "goods = " + goodsData);
					if (goodsData != null) {
						data.put("GOODS_ID", goodsData.get("GOODS_ID"));
						data.put("IMG1_THUM_PATH",
								goodsData.get("IMG1_THUM_PATH"));
						data.put("IMG1_PATH", goodsData.get("IMG1_PATH"));
						data.put("IMG2_PATH", goodsData.get("IMG2_PATH"));
						data.put("IMG3_PATH", goodsData.get("IMG3_PATH"));
						data.put("IMG4_PATH", goodsData.get("IMG4_PATH"));
						data.put("IMG5_PATH", goodsData.get("IMG5_PATH"));
						data.put("IMG6_PATH", goodsData.get("IMG6_PATH"));
						data.put("MONEY", goodsData.get("MONEY"));
						data.put("PHONE", goodsData.get("PHONE"));
						data.put("DESC", goodsData.get("DESC"));
						messages.set(count, data);
						goodsData.clear();
					}
				}
				count++;
			}
			dbHelper.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the new row's _ID as a string, or "" if any step throws; updates keyed by "" match
	 * no row.
	 */
	private String insertTalk(String content, int talkType, String goodsId,
			String sendState) {
		final String tableName = "T_TALK";
		String talkIndex = "";
		final DbHelper dbHelper;

		try {
			String uid = UserSession.getUserId(TalkActivity.this);
			dbHelper = new DbHelper(DbConfig.dbName, TalkActivity.this);
			// Query last time for last insert time to judge whether if we need
			// to
			// show the time.
			int lastTime = queryLastInsertTime(dbHelper, uid, phone);
			// Time in whole seconds since the epoch, stored as both create_time and insert_time.
			int currentTime = (int) (System.currentTimeMillis() / 1000);
			// The time is shown when more than 300 s have passed since the previous row: last 1000
			// and now 1400 gives 400, so 1; now 1200 gives 200, so 0. With no previous row
			// lastTime is 0, so the first message always shows its time.
			int showTime = (currentTime - lastTime) > 300 ? 1 : 0;

			ContentValues values = new ContentValues();
			values.put("dest_phone", phone);
			values.put("content", content);
			values.put("create_time", currentTime);
			values.put("state", 1);
			values.put("insert_time", currentTime);
			values.put("talk_type", talkType);
			values.put("send_state", sendState);
			values.put("show_time", showTime);
			values.put("user_id", uid);
			String cols = "dest_phone,content,create_time,state, insert_time, talk_type, send_state,show_time, user_id";
			// The column list passed to insert must name exactly the keys in values, so goods_id
			// is added to both or to neither.
			if (goodsId != null && !"".equals(goodsId)) {
				values.put("goods_id", goodsId);
				cols += ", goods_id";
			}
			int id = dbHelper.insert(tableName, cols, values);
			dbHelper.close();
			talkIndex = String.valueOf(id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return talkIndex;
	}

	/**
	 * Reads the newest row for this user and customer by highest _ID; returns 0 when there is
	 * none, when INSERT_TIME is null or when the query or parse fails.
	 */
	private static int queryLastInsertTime(final DbHelper dbHelper,
			String userId, String destPhone) {
		int insertTime = 0;
		try {
			String sql = "Select insert_time from T_TALK where user_id = "
					+ DatabaseUtils.sqlEscapeString(String.valueOf(userId))
					+ " and dest_phone="
					+ DatabaseUtils.sqlEscapeString(String.valueOf(destPhone))
					+ " order by _ID desc limit 1";
			Map data = dbHelper.queryFirst(sql);
			if (data != null && data.get("INSERT_TIME") != null) {
				insertTime = Integer.parseInt((String) data.get("INSERT_TIME"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return insertTime;
	}

	/**
	 * Values used in this file: state "1" normal or "0"; send_state "2" sending, "1" sent, "0"
	 * failed. state and sendState are put into the SQL unquoted, so they must be plain numbers.
	 */
	private void updateTalkState(String state, String sendState,
			String talkIndex) {
		try {
			Logger.log("db", " updateTalk  ID = " + talkIndex);

			String uid = UserSession.getUserId(TalkActivity.this);
			final DbHelper dbHelper = new DbHelper(DbConfig.dbName,
					TalkActivity.this);

			String sql = "update T_TALK set state=" + state + ", send_state="
					+ sendState + " where user_id="
					+ DatabaseUtils.sqlEscapeString(String.valueOf(uid))
					+ " and _ID="
					+ DatabaseUtils.sqlEscapeString(String.valueOf(talkIndex));
			dbHelper.execSql(sql);
			dbHelper.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reloads from the database instead of editing the list in place, so rows changed by
	 * onSuccess, onFailure or updateTalkState appear. setItems is needed because loadMessages
	 * swaps the list object.
	 */
	final void refreshList() {
		loadMessages();
		adapter.setItems(messages);
		adapter.notifyDataSetChanged();
		talkListView.setSelection(messages.size() - 1);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_leftBtn:
			onBackPressed();
			break;
		case R.id.edt_input_phonenum: {
			// The flag is flipped together with the panel so the add button's toggle stays in
			// step.
			if (addPanel.getVisibility() == View.VISIBLE) {
				addPanel.setVisibility(View.GONE);
				addPanelVisible = !addPanelVisible;
			}
			// The scroll is posted after 500 ms rather than run at once.
			handler.postDelayed(scrollToBottomTask, 500);
		}
			break;
		case R.id.layout_talk:
			SystemUtils.hideKeyboard(TalkActivity.this, inputEdit);
			break;
		case R.id.text_talk_send: {
			Editable editable = this.inputEdit.getText();
			String content = editable.toString();

			// Only spaces are stripped, so tabs or newlines alone still count as content.
			if ("".equals(content) || content.replace(" ", "").length() == 0) {
				Toast.makeText(
						this,
						""
								+ getResources().getText(R.string.talk_sendempty),
						Toast.LENGTH_SHORT).show();
			} else {
				// Talk type 3 with send_state "2" marks the row as sending; the list refreshes
				// before the request so the message appears at once, and the returned id lets the
				// response update the same row.
				String talkIndex = insertTalk(editable.toString(), 3, "", "2");
				refreshList();
				sendTextTalk(editable.toString(), talkIndex);
				// The input is cleared only after the text has been stored and posted.
				this.inputEdit.setText("");
			}
		}
			break;
		case R.id.img_talk_address:
			// Only a cooperation flag of "1" allows sending the address; a missing value counts as
			// "0".
			if ("1".equals(userPreferences.getString(PrefKeys.cooperationKey,
					"0"))) {
				PhotoPickerDialog.getInstance().show(this, "发送地址", null, "取　消",
						new SendAddressCallback(this));
			} else {
				SystemUtils.showToast(TalkActivity.this, "非合作店员不能发送地址！",
						Toast.LENGTH_SHORT);
			}
			break;
		case R.id.img_talk_picture: {
			PhotoPickerDialog.getInstance().show(this, "拍照", "从手机相册选择",
					"取消", new PhotoCaptureCallback(this));
		}
			break;
		case R.id.img_talk_good: {
			Intent intent = new Intent(TalkActivity.this,
					MyShopGoodsActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("from", "TalkActivity");
			intent.putExtras(bundle);
			// Request code 11 is handled in onActivityResult, which reads an int "goods_id" from
			// the result.
			startActivityForResult(intent, 11);
		}
			break;

		case R.id.img_talk_add:
			// One button toggles the panel: it opens it, hiding the keyboard first, or closes it,
			// and addPanelVisible flips either way.
			if (!addPanelVisible) {
				SystemUtils.hideKeyboard(this, inputEdit);
				addPanel.setVisibility(View.VISIBLE);
				handler.postDelayed(scrollToBottomTask, 300);
			} else {
				addPanel.setVisibility(View.GONE);
			}
			addPanelVisible = !addPanelVisible;
			break;
		}
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		intent.setAction(PrefKeys.talkAction);
		// Sends PrefKeys.talkAction, the same action refreshReceiver listens for, before the
		// activity closes.
		sendBroadcast(intent);

		finish();
	}

	/**
	 * Tapping a row resends it when its send_state is "0" or its state is "0", "2" or "4"; any
	 * other row only hides the keyboard.
	 */
	@Override
	public void onItemClick(AdapterView parent, View view,
			int position, long id) {
		Map data = (Map) this.messages.get(position);
		Logger.log("db", " data.get(\"SEND_STATE\") = "
				+ data.get("SEND_STATE"));
		Logger.log("db", " data.get(\"STATE\") = " + data.get("STATE"));
		if (("0".equals(data.get("SEND_STATE")))
				|| ("0".equals(data.get("STATE")))
				|| ("2".equals(data.get("STATE")))
				|| ("4".equals(data.get("STATE")))) {
			((ProgressBar) view.findViewById(R.id.progressBar_talk))
					.setVisibility(View.VISIBLE);
			((ImageView) view.findViewById(R.id.img_talk_sendfail))
					.setVisibility(View.GONE);
			// The stored content is resent as a text request (type 1) whatever the row's talk
			// type, tagged with its existing _ID so no new row is made.
			String content = "" + data.get("CONTENT");
			// The row goes back to sending before the request, so the next refreshList shows it as
			// pending.
			updateTalkState("1", "2", "" + data.get("_ID"));
			Logger.log("db", " mSendIDList.add id = " + data.get("_ID"));

			this.sendTextTalk(content, (String) data.get("_ID"));
		}
		SystemUtils.hideKeyboard(TalkActivity.this, this.inputEdit);
	}

	/**
	 * Request codes: 1 camera capture, 100 photo picker, 11 goods selection. Any exception in the
	 * handling is logged and ends it.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		Logger.log("HTTP", "onActivityResult requestCode = " + requestCode);
		try {
			switch (requestCode) {
			case 1: { // 发送照片
				if (resultCode == RESULT_OK) {
					selectedPhotos = new ArrayList();
					// The camera result is read from a fixed file in the public DCIM folder, named
					// from ImageUtils.path plus ".jpg".
					File imgFile = new File(Environment
							.getExternalStoragePublicDirectory(
									Environment.DIRECTORY_DCIM).getPath(),
							ImageUtils.path + ".jpg");
					selectedPhotos.add(imgFile.getPath());

					saveCompressedImage((String) selectedPhotos.get(0),
							currentTimestamp());
					
					sendImageTalk((String) selectedPhotos.get(0));

				} else {
					// A cancelled capture returns here, so super.onActivityResult is not called
					// for it.
					return;
				}
				break;
			}
			case 100: {
				if (data != null) {
					selectedPhotos = data
							.getStringArrayListExtra("SELECTED_PHOTOS");
					// A result without "SELECTED_PHOTOS" gives null and throws here; the exception
					// is caught below and nothing is sent.
					if (selectedPhotos.size() > 0
							&& (!((String) selectedPhotos.get(0)).isEmpty())) {
						saveCompressedImage((String) selectedPhotos.get(0),
								currentTimestamp());
						sendImageTalk((String) selectedPhotos.get(0));
					}
				}
				break;
			}
			case 11: {
				if (data != null) {
					// An int extra made into a string; a missing extra becomes "0".
					String goodsId = ""
							+ data.getIntExtra("goods_id", 0);

					showProgressDialog();

					RequestParams params = new RequestParams();
					params.put("goods_id", goodsId);
					params.put("customer_phone", phone);

					// Request type 3, tagged with the goods id; the goods row is inserted only in
					// onSuccess.
					HttpClient.post(params, new ApiRequest(this,
							ApiUrls.sendGoodsPath, goodsId, 3,
										new GoodsSendParser(this),
							this));
				}

			}
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Decodes the image with a power-free sample size so its long side is near 480 (landscape) or
	 * 800 (portrait), recompresses it under 200 KB, then writes it as JPEG quality 80 to
	 * downloadDir/imgName.jpg. The file is written only when external storage is mounted.
	 */
	private void saveCompressedImage(String imgPath, String imgName) {
		Bitmap oldBitmap = null;
		Bitmap newBitmap = null;
		FileOutputStream foutStream;
		BitmapFactory.Options options = new BitmapFactory.Options();
		// 不要解码bitmap获取它的边界
		options.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, decodeFile fills only outWidth and outHeight and returns no
		// pixels.
		oldBitmap = BitmapFactory.decodeFile(imgPath, options);
		options.inJustDecodeBounds = false;

		int oldW = options.outWidth;
		int oldH = options.outHeight;
		float maxW = 480f;
		float maxH = 800f;
		// 缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
		int scale = 1;
		// Example: 1920x1080 gives 1920/480 = 4; 1080x1920 gives 1920/800 = 2.4, truncated to 2. A
		// square image matches neither branch and keeps scale 1.
		if (oldW > oldH && oldW > maxW) {
			scale = (int) (options.outWidth / maxW);
		} else if (oldW < oldH && oldH > maxH) {
			scale = (int) (options.outHeight / maxH);
		} else {
			scale = 1;
		}
		if (scale <= 0) {
			scale = 1;
		}
		// The second decode uses the sample size, loading roughly one pixel in scale per side.
		options.inSampleSize = scale;
		newBitmap = BitmapFactory.decodeFile(imgPath, options);
		if (oldBitmap != null && oldBitmap.isRecycled()) {
			oldBitmap.recycle();
		}
		Bitmap compressedBitmap = compressBitmap(newBitmap);
		if (newBitmap != null && newBitmap.isRecycled()) {
			newBitmap.recycle();
			newBitmap = null;
		}
		File file = null;
		try {
			if (compressedBitmap != null && imgName != null) {
				if (Environment.getExternalStorageState()
						.equals(Environment.MEDIA_MOUNTED)) {
					File dir = new File(
							StoragePaths.getInstance().downloadDir);
					if (!dir.exists()) {
						dir.mkdirs();
						dir.createNewFile();
					}
					// Two files made in the same second get the same name, and the later one
					// overwrites the earlier.
					file = new File(StoragePaths.getInstance().downloadDir
							+ "/" + imgName + ".jpg");
					file.createNewFile();
					foutStream = new FileOutputStream(
							StoragePaths.getInstance().downloadDir + "/"
									+ imgName + ".jpg");
					// Closing the buffered stream also closes foutStream.
					try (BufferedOutputStream bos = new BufferedOutputStream(
							foutStream)) {
						// The image is encoded once more at quality 80, on top of the quality
						// chosen by compressBitmap.
						compressedBitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
						bos.flush();
					}
				}
			}
			// photoFile stays null when nothing was written; the caller's catch then skips sending
			photoFile = file;
			selectedPhotos.set(0, this.photoFile.getPath());
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (compressedBitmap != null && compressedBitmap.isRecycled()) {
			compressedBitmap.recycle();
		}

	}

	/**
	 * Encodes the bitmap to JPEG and decodes the bytes back, so the returned bitmap carries the
	 * compression loss.
	 */
	private static Bitmap compressBitmap(Bitmap source) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// The first encoding is at quality 100.
		source.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		int quality = 100;
		// Integer division means the loop runs while the data is at least 201 × 1024 = 205824
		// bytes. The first pass re-encodes at 100 and then lowers the quality to 90, so each later
		// pass is 10 lower: a 350 KB encode followed by a 180 KB encode at 90 stops after two
		// passes.
		while (baos.toByteArray().length / 1024 > 200) {
			baos.reset();
			source.compress(Bitmap.CompressFormat.JPEG, quality, baos);
			quality -= 10;
		}

		Bitmap bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(
				baos.toByteArray()), null, null);

		if (source.isRecycled()) {
			source.recycle();
		}

		return bitmap;
	}

	/**
	 * Any change of scroll state, including the start of a drag, hides the keyboard.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		SystemUtils.hideKeyboard(this, this.inputEdit);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	/**
	 * Fourteen digits from year to second, used as the file name for compressed images.
	 */
	private static String currentTimestamp() {
		return new SimpleDateFormat("yyyyMMddHHmmss")
				.format(new Date(System.currentTimeMillis()));
	}

	/**
	 * removeDialog(0) closes the progress dialog shown for image and goods sends; for text and
	 * address it has no visible effect.
	 */
	@Override
	public final void onSuccess(ResponseEvent res) {
		removeDialog(0);
		// res.requestCode is the type given to ApiRequest: 1 text, 2 image, 3 goods, 4 address. res.tag
		// is the tag passed with it.
		switch (res.requestCode) {
		case 1:
		case 4:
			String talkIndex = (String) res.tag;

			// Marks the row inserted before the request as normal and sent.
			updateTalkState("1", "1", talkIndex);
			refreshList();
			break;

		case 2: {
			String filePath = (String) res.tag;
			// The image row is created only now, as talk type 4 already sent, with the uploaded
			// file path as its content.
			insertTalk(filePath, 4, "", "1");
			refreshList();
			MobclickAgent.onEvent(this, "聊天发送图片");
		}

			break;

		case 3: {
			String goodId = (String) res.tag;
			Logger.log("db", "sendGoodsTalk goodsId = " + goodId);
			// Goods rows store no content; loadMessages fills in their details from T_SHOPS using
			// goods_id.
			insertTalk("", 5, goodId, "1");
			refreshList();
		}
			break;
		}
	}

	/**
	 * The server message, when there is one, is shown for every request type, but only text and
	 * address rows are updated.
	 */
	@Override
	public final void onFailure(ResponseEvent res) {
		removeDialog(0);
		if (!TextUtils.isEmpty(res.errorMsg)) {
			SystemUtils.showToast(this, res.errorMsg, 0);
		}
		switch (res.requestCode) {
		case 1:
		case 4:
			String talkIndex = (String) res.tag;
			// Error code 708 sets both state and send_state to "0"; any other error keeps state
			// "1" with send_state "0". Either way, onItemClick will offer a resend, and the
			// analytics event is logged only in the 708 branch.
			if (708==res.errorCode) {
				updateTalkState("0", "0", talkIndex);
				refreshList();
				MobclickAgent.onEvent(this, "聊天发送文本");
			} else {
				updateTalkState("1", "0", talkIndex);
				refreshList();
			}
			break;
		}
	}

	/**
	 * Marks every row between the current user and this customer as read in one statement,
	 * whatever its type.
	 */
	static void markMessagesRead(TalkActivity activity) {
		try {
			final DbHelper dbHelper = new DbHelper(DbConfig.dbName, activity);
			dbHelper.execSql("update T_TALK set read_state=1  where user_id= "
					+ DatabaseUtils.sqlEscapeString(String.valueOf(UserSession.getUserId(activity)))
					+ " and dest_phone="
					+ DatabaseUtils.sqlEscapeString(String.valueOf(activity.phone)));
			dbHelper.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
