/*
 * Lets a salesperson fill in or edit their profile: work photo, name, brand, shop address and, in
 * the modify flow, a sale category, then uploads everything in one multipart POST. The "from"
 * extra picks the mode: the modify mode preloads saved values from userPreferences and shows a
 * title-bar save button, while other modes show the bottom submit button. Photo, brand and
 * category come back through onActivityResult, where the photo passes through a crop step and ends
 * up as the single entry of selectedPhotos. Text edits and returned picks call updateSubmitState,
 * which sets hasChanged; the submit click does nothing until it is set. The server reply reaches
 * onSuccess or onFailure, and on success the local photo copies are deleted and the screen closes.
 */
package com.bravilia.xinwowalletsalesman.activity.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.bumptech.glide.Glide;
import com.bravilia.xinwowalletsalesman.R;
import com.bravilia.xinwowalletsalesman.activity.BaseActivity;
import com.bravilia.xinwowalletsalesman.activity.personalinfo.SelectBrandActivity;
import com.bravilia.xinwowalletsalesman.activity.personalinfo.ShopCategoryActivity;
import com.bravilia.xinwowalletsalesman.global.PrefKeys;
import com.bravilia.xinwowalletsalesman.model.StatusInfo;
import com.bravilia.xinwowalletsalesman.http.ApiRequest;
import com.bravilia.xinwowalletsalesman.http.ApiUrls;
import com.bravilia.xinwowalletsalesman.http.HttpClient;
import com.bravilia.xinwowalletsalesman.http.ResponseEvent;
import com.bravilia.xinwowalletsalesman.http.ResponseListener;
import com.bravilia.xinwowalletsalesman.photopicker.PhotoPagerActivity;
import com.bravilia.xinwowalletsalesman.util.ImageUtils;
import com.bravilia.xinwowalletsalesman.util.Logger;
import com.bravilia.xinwowalletsalesman.util.StoragePaths;
import com.bravilia.xinwowalletsalesman.util.SystemUtils;
import com.bravilia.xinwowalletsalesman.util.dialog.PhotoPickerDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 填写用户信息页面
 */
public class UserInfoEditActivity extends BaseActivity implements
        TextWatcher, OnClickListener, ResponseListener {

    private ImageView userIcon;
    private EditText userNameEdit;
    private EditText shopNameEdit;
    private View userIconLayout;
    private View portraitSample;

    private View submitButton;

    private View brandLayout;
    private TextView brandText;
    private View callButton;

    /**
     * Local paths of the chosen photo; the crop step always leaves exactly one entry, and only
     * index 0 is read for upload and preview.
     */
    private ArrayList<String> selectedPhotos;

    /**
     * Path of the image to crop; the camera branch of onActivityResult builds its file from this,
     * so it must already hold the capture path when that result arrives.
     */
    String photoPath = "";
    /**
     * Chooses the first tap on the portrait area: true shows the sample-photo guide, false opens
     * the camera/gallery chooser.
     */
    boolean isFirstSetIcon = true;

    /**
     * Gates submission; set by updateSubmitState, which runs on any text change in the two
     * EditTexts, after a brand or crop result, and during refreshView in modify mode.
     */
    private boolean hasChanged = false;
    /**
     * Value of the "from" intent extra; "modify" and "edit" are the two values compared against in
     * this class.
     */
    private String fromType = "modify";
    private View categoryLayout;
    private TextView categoryText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentLayout(R.layout.user_info_edit_activity);
        fromType = getIntent().getStringExtra("from");
        TextView title = (TextView) findViewById(R.id.title_text);
        // endsWith is called on the literal, so this is true when fromType is "modify" or any
        // suffix of it; the same test recurs throughout the class.
        if ("modify".endsWith(fromType)) {
            TextView submitButton = (TextView) findViewById(R.id.title_rightBtn);
            submitButton.setText("保存");
            submitButton.setOnClickListener(this);
            submitButton.setVisibility(View.VISIBLE);
            title.setText(R.string.message);
            TextView backButton = (TextView) findViewById(R.id.title_leftBtn);
            backButton.setOnClickListener(this);
            backButton.setVisibility(View.VISIBLE);
            backButton.setText("返回");
        } else {
            title.setText(R.string.shop_assistant_message_title);
        }

        // Read from braviliaPreferences, a different store from userPreferences, which holds the
        // profile fields.
        isFirstSetIcon = braviliaPreferences.getBoolean("isFristSetUserIcon", true);
        userIconLayout = findViewById(R.id.userIconLayout);
        brandLayout = findViewById(R.id.brandLayout);
        portraitSample = findViewById(R.id.portraitSample);
        categoryLayout = findViewById(R.id.categoryLayout);
        userIcon = (ImageView) findViewById(R.id.user_icon);
        userNameEdit = (EditText) findViewById(R.id.userName);
        brandText = (TextView) findViewById(R.id.brandText);
        shopNameEdit = (EditText) findViewById(R.id.shopText);
        callButton = findViewById(R.id.call);
        categoryText = (TextView) findViewById(R.id.categoryText);

        submitButton = findViewById(R.id.submitBtn);

        userIconLayout.setOnClickListener(this);
        userIcon.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        userNameEdit.addTextChangedListener(this);
        shopNameEdit.addTextChangedListener(this);

        TextView textView3 = (TextView) findViewById(R.id.textView3);
        SpannableStringBuilder ssb3 = new SpannableStringBuilder(textView3.getText());
        // Colours characters 8 to 11 of the layout's existing text red; the range assumes that
        // text is at least 12 characters long.
        ssb3.setSpan(new ForegroundColorSpan(Color.RED), 8, 12,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        textView3.setText(ssb3);

        portraitSample.setOnClickListener(this);
        callButton.setOnClickListener(this);
        // Runs after all views are bound and listeners attached, since it fills fields and enables
        // or locks them.
        refreshView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // hideSoftInputFromWindow needs the focused view's token, and the catch also covers the
        // case where no view has focus.
        try {
            InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the form from userPreferences and decides which fields the user may change; it is also
     * rerun when request 108 returns OK.
     */
    private void refreshView() {
        if ("modify".endsWith(fromType)) {
            categoryLayout.setVisibility(View.VISIBLE);
            submitButton.setVisibility(View.GONE);
            findViewById(R.id.textView3).setVisibility(View.GONE);
            //显示之前保存的信息
            userNameEdit.setText(userPreferences.getString(PrefKeys.nameKey, ""));
            brandText.setText(userPreferences.getString(PrefKeys.brandNameKey, ""));
            shopNameEdit.setText(userPreferences.getString(PrefKeys.shopAddressKey, ""));
            categoryText.setText(userPreferences.getString(PrefKeys.categoryKey, ""));

            // The same three keys are read again and set a second time; each setText on an
            // EditText fires onTextChanged, so hasChanged is already true after this block.
            String nameStr = userPreferences.getString(PrefKeys.nameKey, "");
            String brandStr = userPreferences.getString(PrefKeys.brandNameKey, "");
            String addressStr = userPreferences.getString(PrefKeys.shopAddressKey, "");

            userNameEdit.setText(nameStr);
            brandText.setText(brandStr);
            shopNameEdit.setText(addressStr);

            updateSubmitState();
        }
        // 设置用户头像
        String userPortrait = userPreferences.getString(PrefKeys.portraitKey, "");
        // Loads the stored portrait URL or path with the default icon as placeholder, so a blank
        // key still shows the placeholder.
        Glide.with(getApplicationContext())
                .load(userPortrait)
                .centerCrop()
                .thumbnail(0.4f)
                .placeholder(R.drawable.user_def_icon)
                .into(userIcon);

        categoryLayout.setOnClickListener(this);
        // The profile stays editable only while payFlag is 0 or no real shop id exists (empty or
        // "0"); otherwise brand picking is detached, name and address are disabled and the service
        // call button appears.
        int payFlag = userPreferences.getInt(PrefKeys.payFlagKey, 0);
        String shopId = userPreferences.getString(PrefKeys.shopIdKey, "");
        if (payFlag == 0 || TextUtils.isEmpty(shopId) || "0".equals(shopId)) {
            brandLayout.setOnClickListener(this);
            callButton.setVisibility(View.GONE);
            userNameEdit.setEnabled(true);
            shopNameEdit.setEnabled(true);
        } else {
            brandLayout.setOnClickListener(null);
            callButton.setVisibility(View.VISIBLE);
            userNameEdit.setEnabled(false);
            shopNameEdit.setEnabled(false);
            findViewById(R.id.brand_arrow).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onClick(View v) {
        // Both the title save button and the bottom submit button share one submit case below, so
        // both layouts use the same validation.
        switch (v.getId()) {
            case R.id.title_leftBtn: {
                finish();
            }
            break;
            case R.id.categoryLayout: {
                Intent intent = new Intent(UserInfoEditActivity.this, ShopCategoryActivity.class);
                intent.putExtra("from", "UserInfoEditActivity");
                // Passes null rather than an empty string when no category has been saved yet.
                intent.putExtra("sale_goods", userPreferences.getString(PrefKeys.categoryKey, null));
                startActivityForResult(intent, 106);
            }
            break;
            case R.id.title_rightBtn:
            case R.id.submitBtn:
                //提交认证信息
                if (hasChanged) {
                    // A previously uploaded portrait lets the user resubmit without choosing a new
                    // photo.
                    String picture = userPreferences.getString(PrefKeys.portraitKey, "");
                    String photoFile = "";
                    if (selectedPhotos != null && selectedPhotos.size() > 0) {
                        photoFile = selectedPhotos.get(0);
                    }
                    // With no selection the path is "", and new File("").exists() is false, so the
                    // stored portrait then decides whether the photo check passes.
                    File file = new File(photoFile);
                    if (!file.exists() && TextUtils.isEmpty(picture)) {
                        SystemUtils.showToast(UserInfoEditActivity.this, "请上传工作照", Toast.LENGTH_SHORT);
                        return;
                    }
                    String userName = userNameEdit.getText().toString().trim();
                    if (TextUtils.isEmpty(userName)) {
                        SystemUtils.showToast(UserInfoEditActivity.this, "姓名不能为空!", Toast.LENGTH_SHORT);
                        return;
                    }
                    String brand = brandText.getText().toString().trim();
                    if (TextUtils.isEmpty(brand)) {
                        SystemUtils.showToast(UserInfoEditActivity.this, "请选择品牌!", Toast.LENGTH_SHORT);
                        return;
                    }
                    String storeAddr = shopNameEdit.getText().toString().trim();
                    if (TextUtils.isEmpty(storeAddr)) {
                        SystemUtils.showToast(UserInfoEditActivity.this, "请选择店铺地址!", Toast.LENGTH_SHORT);
                        return;
                    }
                    // In modify mode the category must be filled in; in other modes a blank field
                    // falls back to the saved category, which may also be blank.
                    String saleGoods = categoryText.getText().toString().trim();
                    if ("modify".endsWith(fromType)) {
                        if (TextUtils.isEmpty(saleGoods)) {
                            SystemUtils.showToast(UserInfoEditActivity.this, "请选择分类!", Toast.LENGTH_SHORT);
                            return;
                        }
                    } else if (TextUtils.isEmpty(saleGoods)) {
                        saleGoods = userPreferences.getString(PrefKeys.categoryKey, "");
                    }
                    if ("modify".endsWith(fromType)) {
                        if (TextUtils.isEmpty(storeAddr)) {
                            SystemUtils.showToast(UserInfoEditActivity.this, "请选择分类", Toast.LENGTH_SHORT);
                            return;
                        }
                    }
                    // 提交认证信息
                    RequestParams params = new RequestParams();
                    params.put("brand_name", brand);
                    params.put("shop_name", storeAddr);
                    // Category is sent only in modify mode, although saleGoods is still handed to
                    // UserInfoSaveTask in every mode.
                    if ("modify".endsWith(fromType)) {
                        params.put("category", saleGoods);
                    }
                    params.put("name", userName);
                    // A new photo goes under the "file" part; otherwise an empty placeholder file
                    // is sent under "file10" so the request still carries a file part.
                    if (file.exists()) {
                        try {
                            params.put("file", file);
                        } catch (FileNotFoundException e1) {
                            e1.printStackTrace();
                        }
                    } else {
                        // 没有新照片时上传一个空文件
                        String path = com.nostra13.universalimageloader.utils.StorageUtils.getCacheDirectory(this).getPath();
                        // ".json" is appended to the directory path string, so the file is a
                        // sibling of the cache dir: "/data/.../cache" becomes
                        // "/data/.../cache.json".
                        path = path + ".json";
                        File placeholderFile = new File(path);
                        if (!placeholderFile.exists()) {
                            try {
                                placeholderFile.createNewFile();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        try {
                            params.put("file10", placeholderFile);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                    // The progress dialog shown here is removed with removeDialog(0) in both
                    // onSuccess and onFailure.
                    showProgressDialog();

                    HttpClient.post(params, new ApiRequest(this, ApiUrls.uploadPortraitPath, null, 1,
                            new UserInfoSaveTask(this, userName, storeAddr, brand, saleGoods), this));
                }
                break;
            case R.id.brandLayout: {
                // 设置品牌
                Intent intent = new Intent(UserInfoEditActivity.this, SelectBrandActivity.class);
                intent.putExtra("brand", brandText.getText().toString());
                Logger.log("MyLog", "et_brand.getText() = " + brandText.getText() + "  " + brandText.getText().length());
                startActivityForResult(intent, 101);
            }
            break;
            case R.id.userIconLayout: {
                // 设置用户头像
                if (isFirstSetIcon) {
                    // The guide dialog is shown instead of the chooser while the first-use flag is
                    // still true.
                    showPhotoGuide(this);
                } else {
                    showPhotoChooser(this);
                }
            }
            break;
            case R.id.user_icon: {
                // Preview prefers the newly picked photo; if none exists it seeds selectedPhotos
                // with the stored portrait so the pager has a list to show.
                String userPortrait = userPreferences.getString(PrefKeys.portraitKey, "");
                if (selectedPhotos != null && selectedPhotos.size() > 0) {
                    userPortrait = selectedPhotos.get(0);
                } else {
                    if (!TextUtils.isEmpty(userPortrait)) {
                        selectedPhotos = new ArrayList<String>();
                        selectedPhotos.add(userPortrait);
                    }
                }
                // Nothing to preview when neither a local photo nor a stored portrait exists.
                if (TextUtils.isEmpty(userPortrait)) {
                    break;
                }
                Intent intent = new Intent(UserInfoEditActivity.this, PhotoPagerActivity.class);
                intent.putExtra("current_item", 0);
                intent.putExtra("photos", selectedPhotos);
                // The "is_delect" extra is passed as false to PhotoPagerActivity.
                intent.putExtra("is_delect", false);
                startActivity(intent);
            }
            break;
            case R.id.portraitSample: {
                // 显示例图
                showPhotoGuide(UserInfoEditActivity.this);
            }
            break;
            case R.id.call:
                String phone = getString(R.string.service_phone);
                if (!TextUtils.isEmpty(phone)) {
                    // ACTION_DIAL only opens the dialer with the number filled in; it places no
                    // call and needs no call permission.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows the three-choice sheet (camera, gallery, cancel); AvatarPickerCallback receives both
     * this activity and the given context.
     */
    void showPhotoChooser(Activity context) {
        PhotoPickerDialog dialog = PhotoPickerDialog.getInstance();
        AvatarPickerCallback listener = new AvatarPickerCallback(this, context);
        dialog.show(context, "拍照", "从手机相册选择", "取消", listener);
    }

    /**
     * Dispatches by request code: 1010 camera and 1011 gallery both lead into the crop step, 1012
     * takes the cropped result, 101 brand, 106 category and 108 reload the form.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results from any request are ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1010) {
                // 拍照返回
                File photo = new File(photoPath);
                try {
                    // Registers the capture in the media store and asks the scanner to index it; a
                    // failure here is only logged and cropping still goes ahead.
                    MediaStore.Images.Media.insertImage(getContentResolver(), photoPath, ImageUtils.path, ImageUtils.path);
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(photo)));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                    System.gc();
                    System.gc();
                }

                // Crop output is written to PrefKeys.tempUserIconPath, which the 1012 branch reads
                // back.
                PhotoPickerDialog.cropImage(this, Uri.fromFile(photo), PrefKeys.tempUserIconPath);
            } else if (requestCode == 1011) {
                // 选择相册
                if (data != null) {
                    // Only the first selected gallery photo is used; it is also kept in photoPath.
                    List<String> list = data.getStringArrayListExtra("SELECTED_PHOTOS");
                    if (list != null && list.size() > 0) {
                        photoPath = list.get(0);
                        PhotoPickerDialog.cropImage(UserInfoEditActivity.this, Uri.fromFile(new File(photoPath)), PrefKeys.tempUserIconPath);
                    }
                }
            } else if (requestCode == 1012) { //裁剪结束
                // A null bitmap (crop file missing or unreadable) leaves the previous selection
                // and icon unchanged.
                Bitmap bm = BitmapFactory.decodeFile(PrefKeys.tempUserIconPath);
                if (bm != null) {//不为空
                    // A timestamped copy, e.g. temp_user_icon_1700000000000.jpg in the download
                    // dir, so each crop gets its own file; the temp crop file is deleted only
                    // after the copy is saved.
                    String photoFile = StoragePaths.getInstance().downloadDir + File.separator + "temp_user_icon_" + System.currentTimeMillis() + ".jpg";
                    try {
                        ImageUtils.saveBitmap(bm, photoFile);
                        File file = new File(PrefKeys.tempUserIconPath);
                        if (file.exists()) {
                            file.delete();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        // The crop's own file, left in place, is the photo then.
                        photoFile = PrefKeys.tempUserIconPath;
                    }

                    if (selectedPhotos == null) {
                        selectedPhotos = new ArrayList<String>();
                    }
                    // Replaces any earlier pick so index 0 is always the latest crop.
                    selectedPhotos.clear();
                    selectedPhotos.add(photoFile);
                    updateSubmitState();
                    ((TextView) findViewById(R.id.textView1)).setTextColor(Color.rgb(51, 51, 51));
                    userIcon.setImageBitmap(bm);
                }
            } else if (requestCode == 101) {
                if (data != null) {
                    String brand = data.getStringExtra("brand");
                    // The brand text is set even when the "brand" extra is absent, which leaves
                    // the field empty.
                    brandText.setText(brand);
                    updateSubmitState();
                }
            } else if (requestCode == 106) {
                if (data != null) {
                    // The extra key is spelled "categoruy" and must match the sender; an empty
                    // value keeps the current category.
                    if (!TextUtils.isEmpty(data.getStringExtra("categoruy"))) {
                        categoryText.setText(data.getStringExtra("categoruy"));
                    }
                }
            } else if (requestCode == 108) {
                refreshView();
            }
        }
    }

    /**
     * In "edit" mode the server's StatusInfo is forwarded to VerifyResultActivity; in modify mode
     * the caller just gets RESULT_OK.
     */
    @Override
    public final void onSuccess(ResponseEvent event) {
        removeDialog(0);
        if ("edit".endsWith(fromType)) {
            StatusInfo info = (StatusInfo) event.data;
            Intent resultIntent = new Intent(UserInfoEditActivity.this, VerifyResultActivity.class);
            resultIntent.putExtra("data", info);
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(resultIntent);
        } else if ("modify".endsWith(fromType)) {
            setResult(RESULT_OK);
        }

        // Deletes each selected photo path that exists as a local file; a stored portrait seeded
        // by the preview click is deleted too only if it is a local path.
        if (selectedPhotos != null && selectedPhotos.size() > 0) {
            for (String imagePath : selectedPhotos) {
                File file = new File(imagePath);
                if (file.exists()) {
                    file.delete();
                }
            }
        }
        finish();
    }

    @Override
    public final void onFailure(ResponseEvent event) {
        // Errors only dismiss the dialog and toast, leaving the form as it was so the user can
        // retry.
        removeDialog(0);
        if (!TextUtils.isEmpty(event.errorMsg)) {
            SystemUtils.showToast(UserInfoEditActivity.this, event.errorMsg, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Every keystroke in the name or address field refreshes the button look and marks the form
     * changed.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        updateSubmitState();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * Sets hasChanged and switches only the submit button's background; the button stays
     * clickable, and the click handler repeats the full checks.
     */
    private void updateSubmitState() {
        hasChanged = true;
        String userName = userNameEdit.getText().toString().trim();
        String brand = brandText.getText().toString().trim();
        String storeAddr = shopNameEdit.getText().toString().trim();
        String photoFile = "";
        if (selectedPhotos != null && selectedPhotos.size() > 0) {
            photoFile = selectedPhotos.get(0);
        }
        // The button looks active only with an existing local photo plus non-blank name, brand and
        // address; a stored portrait alone is not counted here.
        if (!new File(photoFile).exists() || TextUtils.isEmpty(userName) ||
                TextUtils.isEmpty(brand) || TextUtils.isEmpty(storeAddr)) {
            submitButton.setBackgroundResource(R.drawable.no_click_btn);
        } else {
            submitButton.setBackgroundResource(R.drawable.encourage_btn_selector);
        }
    }

    /**
     * Shows the sample-photo image in a full-window dialog; tapping the image is handled by
     * AvatarDialogClickListener with this dialog.
     */
    private void showPhotoGuide(Context context) {
        final Dialog dialog = new Dialog(context, R.style.XWTheme_DataSheet);
        ImageView guideView = new ImageView(context);
        // The very large minimum size together with FIT_XY makes the image stretch to fill the
        // whole dialog window.
        guideView.setMinimumHeight(10000);
        guideView.setMinimumWidth(10000);
        guideView.setScaleType(ImageView.ScaleType.FIT_XY);
        guideView.setImageResource(R.drawable.photoguide);
        guideView.setOnClickListener(new AvatarDialogClickListener(this, dialog));

        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.x = 0; //新位置X坐标
        lp.y = 0; //新位置Y坐标
        lp.gravity = Gravity.CENTER;

        // Applies the centred, zero-offset position to the window before the content is set and
        // the dialog shown.
        dialog.onWindowAttributesChanged(lp);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(guideView);
        dialog.show();
    }
}
