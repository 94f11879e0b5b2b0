package com.bravilia.xinwowalletsalesman.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.bravilia.xinwowalletsalesman.R;
import com.bravilia.xinwowalletsalesman.activity.askprice.PhotoPreviewActivity;
import com.bravilia.xinwowalletsalesman.util.FormatUtils;
import com.bravilia.xinwowalletsalesman.util.ImageUtils;
import com.bravilia.xinwowalletsalesman.util.Logger;
import com.bravilia.xinwowalletsalesman.util.camera.LoadMode;
import com.bravilia.xinwowalletsalesman.util.camera.LocalImageLoader;
import com.bravilia.xinwowalletsalesman.view.photoselector.model.PhotoItem;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Chat list of maps whose TALK_TYPE picks one of six layouts; it also handles image clicks by
 * opening PhotoPreviewActivity.
 */
public final class TalkAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Shared loader for http images, used with displayOptions built once in the constructor.
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private Context context;
    private DisplayImageOptions displayOptions;
    private List items;
    private LayoutInflater inflater;
    private ArrayList selectedPhotos;

    public TalkAdapter(Context paramContext, List paramList) {
        this.context = paramContext;
        this.items = paramList;
        this.inflater = LayoutInflater.from(this.context);
        this.displayOptions = new DisplayImageOptions.Builder().resetViewBeforeLoading().showImageOnLoading(R.drawable.image_loading).showImageOnFail(R.drawable.image_error).cacheInMemory().cacheOnDisc().imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer()).build();
        // A null list becomes empty here, but setItems has no such check, so it must not be given
        // null.
        if (this.items == null)
            this.items = new ArrayList();
        this.selectedPhotos = new ArrayList();
    }

    public final void setItems(List paramList) {
        this.items = paramList;
    }

    public final int getCount() {
        return this.items.size();
    }

    public final Object getItem(int paramInt) {
        return getItemData(paramInt);
    }

    private Map getItemData(int paramInt) {
        return (Map) this.items.get(paramInt);
    }

    public final long getItemId(int paramInt) {
        return 0L;
    }

    /**
     * Must equal the number of TALK_TYPE values, 0 to 5; the list only recycles a view into rows
     * of the same type.
     */
    public final int getViewTypeCount() {
        return 6;
    }

    public final int getItemViewType(int paramInt) {
        // TALK_TYPE must be a numeric string from 0 to 5; anything else throws here or falls
        // outside the declared view types.
        if ((paramInt >= 0) && (paramInt <= getCount()))
            return Integer.parseInt((String) ((Map) this.items.get(paramInt)).get("TALK_TYPE"));
        // Out-of-range positions report type 0.
        return 0;
    }

    // View types 0-2 are the customer's text, image and goods messages, 3-5 are the own ones.
    public final View getView(int paramInt, View convertView, ViewGroup paramViewGroup) {
        GoodsTalkHolder customergoodsHolder = null;
        Map localMap = getItemData(paramInt);
        int talktype = getItemViewType(paramInt);
        GoodsTalkHolder selfgoodsHolder = null;
        ImageTalkHolder selfimgHolder = null;
        ImageTalkHolder customerimgHolder = null;
        TalkViewHolder customerHolder = null;
        SelfTalkHolder selfHolder = null;
        Logger.log("db", "getView taklType = " + talktype);
        Logger.log("db", "getView data.get(CONTENT) = " + localMap.get("CONTENT"));
        View view = null;
        // A new row builds its holder and tags the view with it; a reused row reads the holder
        // back, which works because reuse stays within one view type.
        if (convertView == null)
            switch (talktype) {
                case 0:
                    view = this.inflater.inflate(R.layout.list_item_talk_customer, null);
                    customerHolder = new TalkViewHolder();
                    customerHolder.alertView = ((TextView) view.findViewById(R.id.text_talk_alert));
                    customerHolder.contentView = ((TextView) view.findViewById(R.id.text_talk_customer));
                    view.setTag(customerHolder);
                    break;
                case 1:
                    view = this.inflater.inflate(R.layout.list_item_talk_customer_img, null);
                    customerimgHolder = new ImageTalkHolder();
                    customerimgHolder.alertView = ((TextView) view.findViewById(R.id.text_talk_alert));
                    customerimgHolder.imageView = ((ImageView) view.findViewById(R.id.img_talk_customer));
                    view.setTag(customerimgHolder);
                    break;
                case 3:
                    view = this.inflater.inflate(R.layout.list_item_talk_self, null);
                    selfHolder = new SelfTalkHolder();
                    selfHolder.alertView = ((TextView) view.findViewById(R.id.text_talk_alert));
                    selfHolder.contentView = ((TextView) view.findViewById(R.id.text_talk_me));
                    selfHolder.sendFailIcon = ((ImageView) view.findViewById(R.id.img_talk_sendfail));
                    selfHolder.progressBar = ((ProgressBar) view.findViewById(R.id.progressBar_talk));
                    selfHolder.limitView = ((TextView) view.findViewById(R.id.text_talk_limit));
                    view.setTag(selfHolder);
                    break;
                case 4:
                    view = this.inflater.inflate(R.layout.list_item_talk_self_img, null);
                    selfimgHolder = new ImageTalkHolder();
                    selfimgHolder.alertView = ((TextView) view.findViewById(R.id.text_talk_alert));
                    selfimgHolder.imageView = ((ImageView) view.findViewById(R.id.text_talk_me_img));
                    selfimgHolder.sendFailIcon = ((ImageView) view.findViewById(R.id.img_talk_sendfail));
                    selfimgHolder.progressBar = ((ProgressBar) view.findViewById(R.id.progressBar_talk));
                    selfimgHolder.limitView = ((TextView) view.findViewById(R.id.text_talk_limit));
                    view.setTag(selfimgHolder);
                    break;
                case 2:
                    view = this.inflater.inflate(R.layout.list_item_talk_customer_good, null);
                    customergoodsHolder = new GoodsTalkHolder();
                    customergoodsHolder.alertLabel = ((TextView) view.findViewById(R.id.text_talk_alert));
                    customergoodsHolder.photoView = ((ImageView) view.findViewById(R.id.text_talk_me_img));
                    customergoodsHolder.titleView = ((TextView) view.findViewById(R.id.text_talk_title));
                    customergoodsHolder.contentView2 = ((TextView) view.findViewById(R.id.text_talk_content));
                    view.setTag(customergoodsHolder);
                    break;
                case 5:
                    view = this.inflater.inflate(R.layout.list_item_talk_self_good, null);
                    selfgoodsHolder = new GoodsTalkHolder();
                    selfgoodsHolder.alertLabel = ((TextView) view.findViewById(R.id.text_talk_alert));
                    selfgoodsHolder.photoView = ((ImageView) view.findViewById(R.id.text_talk_me_img));
                    selfgoodsHolder.titleView = ((TextView) view.findViewById(R.id.text_talk_title));
                    selfgoodsHolder.contentView2 = ((TextView) view.findViewById(R.id.text_talk_content));
                    selfgoodsHolder.sendFailIcon = ((ImageView) view.findViewById(R.id.img_talk_sendfail));
                    selfgoodsHolder.progressBar = ((ProgressBar) view.findViewById(R.id.progressBar_talk));
                    selfgoodsHolder.limitView = ((TextView) view.findViewById(R.id.text_talk_limit));
                    view.setTag(selfgoodsHolder);
                    break;
                // Types outside 0 to 5 get no view.
                default:
                    view = null;
            }
        else
            switch (talktype) {
                case 0:
                    customerHolder = (TalkViewHolder) convertView.getTag();
                    view = convertView;
                    break;
                case 1:
                    customerimgHolder = (ImageTalkHolder) convertView.getTag();
                    view = convertView;
                    break;
                case 2:
                    customergoodsHolder = (GoodsTalkHolder) convertView.getTag();
                    view = convertView;
                    break;
                case 3:
                    selfHolder = (SelfTalkHolder) convertView.getTag();
                    view = convertView;
                    break;
                case 4:
                    selfimgHolder = (ImageTalkHolder) convertView.getTag();
                    view = convertView;
                    break;
                case 5:
                    selfgoodsHolder = (GoodsTalkHolder) convertView.getTag();
                    view = convertView;
                    break;
                default:
                    view = convertView;
            }
        // Binding runs after either path, so new and reused rows are filled the same way.
        switch (talktype) {
            case 0:
                customerHolder.contentView.setText("" + localMap.get("CONTENT"));
                updateTime(customerHolder.alertView, localMap);
                break;
            case 1:
                loadImage(customerimgHolder.imageView, (String) localMap.get("CONTENT"));
                updateTime(customerimgHolder.alertView, localMap);
                customerimgHolder.imageView.setOnClickListener(this);
                // The image view's own tag holds the position that onClick reads; the row's tag
                // still holds the holder.
                customerimgHolder.imageView.setTag(Integer.valueOf(paramInt));
                break;
            case 2:
                Logger.log("db", "Constant.CUSTOMERGOOD  " + localMap.get("CONTENT"));
                // Rounding mode 4 is half-up, so MONEY "12.345" shows as "￥12.35". MONEY must be
                // present and numeric here; a missing value becomes "null" and throws.
                BigDecimal customergoodbgDecimal = new BigDecimal("" + localMap.get("MONEY")).setScale(2, 4);
                loadImage(customergoodsHolder.photoView, (String) localMap.get("IMG1_THUM_PATH"));
                customergoodsHolder.titleView.setText((String) localMap.get("DESC"));
                customergoodsHolder.contentView2.setText("￥" + customergoodbgDecimal);
                updateTime(customergoodsHolder.alertLabel, localMap);
                customergoodsHolder.photoView.setOnClickListener(this);
                customergoodsHolder.photoView.setTag(Integer.valueOf(paramInt));
                break;
            case 3:
                selfHolder.contentView.setText("" + localMap.get("CONTENT"));
                updateSendState(selfHolder.sendFailIcon, selfHolder.progressBar, selfHolder.limitView, localMap);
                updateTime(selfHolder.alertView, localMap);
                break;
            case 4:
                LocalImageLoader.getInstance(LoadMode.DEFAULT)
                        .loadImage(ImageUtils.getFilePathFromUri(this.context, Uri.parse((String) localMap.get("CONTENT"))), selfimgHolder.imageView);
                selfimgHolder.imageView.setImageURI(Uri.parse((String) localMap.get("CONTENT")));
                updateSendState(selfimgHolder.sendFailIcon, selfimgHolder.progressBar, selfimgHolder.limitView, localMap);
                updateTime(selfimgHolder.alertView, localMap);
                selfimgHolder.imageView.setOnClickListener(this);
                selfimgHolder.imageView.setTag(Integer.valueOf(paramInt));
                break;
            case 5:
                Logger.log("db", "Constant.SELFGOOD  " + localMap.get("CONTENT"));
                String money = (String) localMap.get("MONEY");
                // Unlike type 2, an empty or missing MONEY shows as "￥0.00".
                if (TextUtils.isEmpty(money))
                    money = "0";
                double dd = Double.parseDouble(money);
                // Going through double and String.valueOf, "12.345" stays "12.345" before half-up
                // rounding to 12.35.
                BigDecimal bigDecimal = new BigDecimal(String.valueOf(dd)).setScale(2, 4);
                loadImage(selfgoodsHolder.photoView, (String) localMap.get("IMG1_THUM_PATH"));
                selfgoodsHolder.contentView2.setText("￥" + bigDecimal);
                String str = "";
                // A missing DESC shows as empty text.
                if (localMap.get("DESC") != null) {
                    str = (String) localMap.get("DESC");
                }
                selfgoodsHolder.titleView.setText(str);
                updateSendState(selfgoodsHolder.sendFailIcon, selfgoodsHolder.progressBar, selfgoodsHolder.limitView, localMap);
                updateTime(selfgoodsHolder.alertLabel, localMap);
                selfgoodsHolder.photoView.setOnClickListener(this);
                selfgoodsHolder.photoView.setTag(Integer.valueOf(paramInt));
                break;
            default:
                break;
        }
        return view;
    }

    private void loadImage(ImageView imageView, String str) {
        // Empty or null paths do nothing, so a reused view keeps its previous image.
        if (!TextUtils.isEmpty(str))
            if (str.startsWith("http")) {
                this.imageLoader.displayImage(str, imageView, this.displayOptions);
            } else {
                Bitmap bitmap = ImageUtils.decodeSampledBitmap(str, 10);
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                } else {
                    // A failed decode shows the error drawable rather than leaving the old image.
                    imageView.setImageResource(R.drawable.image_error);
                }
            }

    }

    public final void onClick(View paramView) {
        // Only views tagged with an Integer position in getView get this listener.
        int i = ((Integer) paramView.getTag()).intValue();
        Map data = getItemData(i);
        int talktype = getItemViewType(i);
        // Image rows preview their single CONTENT path; goods rows collect IMG1_PATH to IMG6_PATH,
        // skipping empty strings.
        if ((talktype == 4) || (talktype == 1)) {
            PhotoItem localPhotoItem = new PhotoItem();
            localPhotoItem.setSelected(true);
            localPhotoItem.setPath((String) data.get("CONTENT"));
            this.selectedPhotos.add(localPhotoItem);
        } else {
            PhotoItem localPhotoItem = null;
            // j runs from 1 to 6, giving six candidate keys.
            for (int j = 1; j < 7; j++) {
                localPhotoItem = new PhotoItem();
                localPhotoItem.setSelected(true);
                localPhotoItem.setPath((String) data.get("IMG" + j + "_PATH"));
                if (!"".equals(data.get("IMG" + j + "_PATH")))
                    this.selectedPhotos.add(localPhotoItem);
            }
        }
        Bundle localBundle = new Bundle();
        Intent localIntent = new Intent(this.context, PhotoPreviewActivity.class);
        localBundle.putSerializable("photos", this.selectedPhotos);
        // The preview opens on the first photo.
        localBundle.putInt("position", 0);
        localBundle.putString("describ", (String) data.get("DESC"));
        localIntent.putExtras(localBundle);
        this.context.startActivity(localIntent);
        // Cleared only after startActivity has sent the list; clearing earlier would send it
        // empty, and skipping it would pile photos onto the next click.
        this.selectedPhotos.clear();
    }

    private static void updateSendState(ImageView paramImageView, ProgressBar paramProgressBar, TextView paramTextView, Map paramMap) {
        // SEND_STATE "0" shows the failure icon, "2" the progress bar; other values hide both and
        // defer to STATE. Visibility codes: 0 visible, 4 invisible, 8 gone.
        if ("0".equals(paramMap.get("SEND_STATE"))) {
            paramProgressBar.setVisibility(8);
            paramImageView.setVisibility(0);
        } else if ("2".equals(paramMap.get("SEND_STATE"))) {
            paramProgressBar.setVisibility(0);
            paramImageView.setVisibility(8);
        } else {
            paramImageView.setVisibility(8);
            paramProgressBar.setVisibility(8);
            Logger.log("db", "data.get(\"STATE\") = " + paramMap.get("STATE"));
            if (("1".equals(paramMap.get("STATE"))) || ("3".equals(paramMap.get("STATE")))) {
                // STATE "1" or "3" hides the icon but keeps its space, and removes the limit text.
                paramImageView.setVisibility(4);
                paramTextView.setVisibility(8);
            } else {
                paramImageView.setVisibility(0);
                paramTextView.setVisibility(0);
            }
        }
    }

    private static void updateTime(TextView paramTextView, Map paramMap) {
        // SHOW_TIME "0" hides the time; any other value, a missing one included, shows
        // INSERT_TIME, or hides the time when INSERT_TIME is missing or not a number.
        if ("0".equals(paramMap.get("SHOW_TIME"))) {
            paramTextView.setVisibility(8);
        } else {
            try {
                paramTextView.setText(FormatUtils.formatRelativeTime(Long.valueOf((String) paramMap.get("INSERT_TIME")).longValue()));
                paramTextView.setVisibility(0);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                paramTextView.setVisibility(8);
            }
        }
    }

    public final boolean isEmpty() {
        // Reads the list directly, so it always agrees with getCount.
        return this.items.isEmpty();
    }
}
