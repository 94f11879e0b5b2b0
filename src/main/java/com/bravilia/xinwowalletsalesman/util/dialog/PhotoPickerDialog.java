/*
 * Builds bottom-sheet dialogs in code. Each show variant assembles a vertical LinearLayout of
 * white rows through newSheet, addOption, addCancel and newText, and showSheet then wraps it in a
 * bottom-gravity Dialog. Every variant closes whatever dialog the shared instance is showing
 * before opening the next, so only one is on screen at a time. Option clicks close the sheet
 * before calling the listener. cropImage is separate and static: it launches the platform crop
 * action, and its result comes back through onActivityResult.
 */
package com.bravilia.xinwowalletsalesman.util.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bravilia.xinwowalletsalesman.util.SystemUtils;
import com.bravilia.xinwowalletsalesman.util.listener.AvatarSourceListener;
import com.bravilia.xinwowalletsalesman.util.listener.BankTypeListener;

import java.io.File;

/**
 * 从底部弹出的选项框（单例）：两个选项加取消，结算方式选择，删除确认，以及头像裁剪。
 */
public class PhotoPickerDialog {
    /**
     * cropImage 的请求码，裁剪结果在 onActivityResult 中按它处理。
     */
    private static final int REQUEST_CROP = 1012;

    /**
     * Single shared instance, so the dialog field is shared by every caller of getInstance.
     */
    private static PhotoPickerDialog instance;

    /**
     * The dialog currently shown, or null; it is replaced on every show and cleared by dismiss.
     */
    private Dialog dialog;

    protected PhotoPickerDialog() {
    }

    public static synchronized PhotoPickerDialog getInstance() {
        if (instance == null) {
            instance = new PhotoPickerDialog();
        }
        return instance;
    }

    /**
     * 第一个按钮回调 onFirstOption，第二个回调 onSecondOption（second 为空时不显示），取消只关闭。
     */
    public void show(Context context, String first, String second, String cancel,
                     final AvatarSourceListener listener) {
        LinearLayout sheet = newSheet(context);
        addOption(sheet, first, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing first means the listener may open another dialog on this shared instance
                // from its callback without this click closing it.
                dismiss();
                if (listener != null) {
                    listener.onFirstOption();
                }
            }
        });
        if (!TextUtils.isEmpty(second)) {
            addOption(sheet, second, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (listener != null) {
                        listener.onSecondOption();
                    }
                }
            });
        }
        // A null or empty cancel label falls back to the default text.
        addCancel(sheet, TextUtils.isEmpty(cancel) ? "取消" : cancel);
        showSheet(context, sheet);
    }

    /**
     * 选择结算方式：银行卡（BankType 1）或支付宝（BankType 2）。showTitle 为 true 时在上方显示标题。
     */
    public void show(Activity activity, boolean showTitle, final BankTypeListener listener) {
        LinearLayout sheet = newSheet(activity);
        // The title row gets no top margin and no click listener, unlike the option rows.
        if (showTitle) {
            TextView title = newText(activity, "请选择结算方式", Color.GRAY);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            sheet.addView(title, newRowParams(activity, 0));
        }
        addOption(sheet, "银行卡", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onBankTypeOneSelected();
                }
            }
        });
        addOption(sheet, "支付宝", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onBankTypeTwoSelected();
                }
            }
        });
        addCancel(sheet, "取消");
        showSheet(activity, sheet);
    }

    /**
     * 确认框：确定调用 okListener，取消只关闭。
     */
    public void show(Activity activity, String title, String message, DialogInterface.OnClickListener okListener) {
        // A finishing activity can no longer host a window, so nothing is shown.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dismiss();
        // Kept in the dialog field, so a later show or dismiss on the shared instance also closes
        // this alert.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("确定", okListener);
        // A null listener still closes the alert, since AlertDialog buttons dismiss it by default.
        builder.setNegativeButton("取消", null);
        dialog = builder.create();
        dialog.show();
    }

    /**
     * 把 uri 的图片按 1:1 裁剪，结果写到 outPath，请求码 1012。
     */
    public static void cropImage(Activity activity, Uri uri, String outPath) {
        // The crop app writes into outPath, so the parent directories are created first.
        File outFile = new File(outPath);
        if (outFile.getParentFile() != null) {
            outFile.getParentFile().mkdirs();
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX and aspectY of 1 fix a square selection, and outputX and outputY scale it to 300
        // x 300 pixels.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("scale", true);
        // return-data false keeps the bitmap out of the result intent; the image comes back only
        // through the EXTRA_OUTPUT file.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outFile));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            // If no app handles the crop action, startActivityForResult throws
            // ActivityNotFoundException and a toast is shown instead of any result.
            activity.startActivityForResult(intent, REQUEST_CROP);
        } catch (ActivityNotFoundException e) {
            SystemUtils.showToast(activity, "没有可以裁剪图片的应用", Toast.LENGTH_SHORT);
        }
    }

    /**
     * Works with no dialog or an already hidden one, and always clears the field, so the next show
     * starts from null.
     */
    private void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    private LinearLayout newSheet(Context context) {
        LinearLayout sheet = new LinearLayout(context);
        sheet.setOrientation(LinearLayout.VERTICAL);
        int padding = dp(context, 10);
        sheet.setPadding(padding, padding, padding, padding);
        return sheet;
    }

    private void addOption(LinearLayout sheet, String text, View.OnClickListener clickListener) {
        Context context = sheet.getContext();
        TextView option = newText(context, text, Color.parseColor("#333333"));
        option.setBackgroundColor(Color.WHITE);
        option.setOnClickListener(clickListener);
        // The 1 dp top margin leaves a thin gap between the white rows, through which the
        // transparent window background shows.
        sheet.addView(option, newRowParams(context, dp(context, 1)));
    }

    private void addCancel(LinearLayout sheet, String text) {
        Context context = sheet.getContext();
        TextView cancel = newText(context, text, Color.parseColor("#FF801A"));
        cancel.setBackgroundColor(Color.WHITE);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // A larger 8 dp gap sets the cancel row apart from the options above it.
        sheet.addView(cancel, newRowParams(context, dp(context, 8)));
    }

    private TextView newText(Context context, String text, int color) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(color);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        textView.setGravity(Gravity.CENTER);
        // Rows are at least 48 dp tall; at density 2.0 that is 96 pixels.
        textView.setMinHeight(dp(context, 48));
        return textView;
    }

    private LinearLayout.LayoutParams newRowParams(Context context, int topMargin) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = topMargin;
        return params;
    }

    private void showSheet(Context context, View sheet) {
        // Only an Activity can be checked for finishing; any other Context skips the check.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        // Closes the previous sheet or alert of this shared instance before replacing it.
        dismiss();
        dialog = new Dialog(context);
        // This must come before setContentView; the platform rejects window features requested
        // after content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(sheet);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background means only the white rows and the gaps between them
            // show, with the sheet pinned to the bottom at full width.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    private static int dp(Context context, int value) {
        // applyDimension returns a float that the cast truncates: 1 dp at density 1.5 is 1.5,
        // which gives 1 pixel.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }
}
