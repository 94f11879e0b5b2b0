/*
 * Feeds a chat ListView from a list of Maps with string values, one per message, with TALK_TYPE
 * picking one of six row layouts. getView either inflates a layout and stores a new holder as the
 * view's tag, or takes the holder back from a recycled view. It then binds text, images, price,
 * send state and time by type. Image and goods photos get this adapter as click listener; onClick
 * reads the row position from the clicked view's tag, gathers photo paths into selectedPhotos and
 * opens PhotoPreviewActivity. Remote images load through Universal Image Loader and local ones are
 * decoded directly.
 */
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

public final class TalkAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Shared Universal Image Loader instance that loadImage uses for http paths.
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private Context context;
    private DisplayImageOptions displayOptions;
    private List items;
    private LayoutInflater inflater;
    private ArrayList selectedPhotos;

    public TalkAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(this.context);
        // Options for remote images: the view is cleared before loading, placeholder drawables
        // show while loading and on failure, and results are cached in memory and on disk. Images
        // are decoded with integer subsampling in RGB_565, two bytes per pixel instead of four,
        // and turned by their EXIF data.
        this.displayOptions = new DisplayImageOptions.Builder().resetViewBeforeLoading().showImageOnLoading(R.drawable.image_loading).showImageOnFail(R.drawable.image_error).cacheInMemory().cacheOnDisc().imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer()).build();
        // A null list becomes an empty one so getCount and isEmpty work before setItems.
        if (this.items == null)
            this.items = new ArrayList();
        // Scratch list that onClick fills, passes to the preview and empties again.
        this.selectedPhotos = new ArrayList();
    }

    /**
     * Does not notify observers, so the ListView redraws only after notifyDataSetChanged; the list
     * must not be null, as getCount and isEmpty call it directly.
     */
    public final void setItems(List items) {
        this.items = items;
    }

    public final int getCount() {
        return this.items.size();
    }

    public final Object getItem(int position) {
        return getItemData(position);
    }

    private Map getItemData(int position) {
        return (Map) this.items.get(position);
    }

    /**
     * Every row reports id 0, so ids cannot tell rows apart.
     */
    public final long getItemId(int position) {
        return 0L;
    }

    /**
     * ListView needs getItemViewType to return 0 to 5 with this count, which are the TALK_TYPE
     * values getView handles.
     */
    public final int getViewTypeCount() {
        return 6;
    }

    public final int getItemViewType(int position) {
        // TALK_TYPE must be a numeric string; a missing or non-numeric value makes parseInt throw
        // NumberFormatException.
        if ((position >= 0) && (position <= getCount()))
            return Integer.parseInt((String) ((Map) this.items.get(position)).get("TALK_TYPE"));
        return 0;
    }

    // View types 0-2 are the customer's text, image and goods messages, 3-5 are the own ones.
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Only the holder for this row's type gets set; the other five stay null.
        GoodsTalkHolder customerGoodsHolder = null;
        Map data = getItemData(position);
        int talkType = getItemViewType(position);
        GoodsTalkHolder selfGoodsHolder = null;
        ImageTalkHolder selfImageHolder = null;
        ImageTalkHolder customerImageHolder = null;
        TalkViewHolder customerHolder = null;
        SelfTalkHolder selfHolder = null;
        Logger.log("db", "getView taklType = " + talkType);
        Logger.log("db", "getView data.get(CONTENT) = " + data.get("CONTENT"));
        View view = null;
        // A new row inflates the layout for its type, looks up its views once and stores the
        // holder as the view's tag.
        if (convertView == null)
            switch (talkType) {
                case 0:
                    view = this.inflater.inflate(R.layout.list_item_talk_customer, null);
                    customerHolder = new TalkViewHolder();
                    customerHolder.alertView = ((TextView) view.findViewById(R.id.text_talk_alert));
                    customerHolder.contentView = ((TextView) view.findViewById(R.id.text_talk_customer));
                    view.setTag(customerHolder);
                    break;
                case 1:
                    view = this.inflater.inflate(R.layout.list_item_talk_customer_img, null);
                    customerImageHolder = new ImageTalkHolder();
                    customerImageHolder.alertView = ((TextView) view.findViewById(R.id.text_talk_alert));
                    customerImageHolder.imageView = ((ImageView) view.findViewById(R.id.img_talk_customer));
                    view.setTag(customerImageHolder);
                    break;
                // Own rows (types 3 to 5) also look up the send-fail icon, progress bar and limit
                // text that updateSendState switches.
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
                    selfImageHolder = new ImageTalkHolder();
                    selfImageHolder.alertView = ((TextView) view.findViewById(R.id.text_talk_alert));
                    selfImageHolder.imageView = ((ImageView) view.findViewById(R.id.text_talk_me_img));
                    selfImageHolder.sendFailIcon = ((ImageView) view.findViewById(R.id.img_talk_sendfail));
                    selfImageHolder.progressBar = ((ProgressBar) view.findViewById(R.id.progressBar_talk));
                    selfImageHolder.limitView = ((TextView) view.findViewById(R.id.text_talk_limit));
                    view.setTag(selfImageHolder);
                    break;
                // Both goods layouts share one holder class, and in each the photo has the id
                // text_talk_me_img.
                case 2:
                    view = this.inflater.inflate(R.layout.list_item_talk_customer_good, null);
                    customerGoodsHolder = new GoodsTalkHolder();
                    customerGoodsHolder.alertLabel = ((TextView) view.findViewById(R.id.text_talk_alert));
                    customerGoodsHolder.photoView = ((ImageView) view.findViewById(R.id.text_talk_me_img));
                    customerGoodsHolder.titleView = ((TextView) view.findViewById(R.id.text_talk_title));
                    customerGoodsHolder.priceView = ((TextView) view.findViewById(R.id.text_talk_content));
                    view.setTag(customerGoodsHolder);
                    break;
                case 5:
                    view = this.inflater.inflate(R.layout.list_item_talk_self_good, null);
                    selfGoodsHolder = new GoodsTalkHolder();
                    selfGoodsHolder.alertLabel = ((TextView) view.findViewById(R.id.text_talk_alert));
                    selfGoodsHolder.photoView = ((ImageView) view.findViewById(R.id.text_talk_me_img));
                    selfGoodsHolder.titleView = ((TextView) view.findViewById(R.id.text_talk_title));
                    selfGoodsHolder.priceView = ((TextView) view.findViewById(R.id.text_talk_content));
                    selfGoodsHolder.sendFailIcon = ((ImageView) view.findViewById(R.id.img_talk_sendfail));
                    selfGoodsHolder.progressBar = ((ProgressBar) view.findViewById(R.id.progressBar_talk));
                    selfGoodsHolder.limitView = ((TextView) view.findViewById(R.id.text_talk_limit));
                    view.setTag(selfGoodsHolder);
                    break;
                default:
                    view = null;
            }
        else
            switch (talkType) {
                // ListView passes back only a recycled view of the same view type, so each tag
                // cast matches the holder stored when that view was inflated.
                case 0:
                    customerHolder = (TalkViewHolder) convertView.getTag();
                    view = convertView;
                    break;
                case 1:
                    customerImageHolder = (ImageTalkHolder) convertView.getTag();
                    view = convertView;
                    break;
                case 2:
                    customerGoodsHolder = (GoodsTalkHolder) convertView.getTag();
                    view = convertView;
                    break;
                case 3:
                    selfHolder = (SelfTalkHolder) convertView.getTag();
                    view = convertView;
                    break;
                case 4:
                    selfImageHolder = (ImageTalkHolder) convertView.getTag();
                    view = convertView;
                    break;
                case 5:
                    selfGoodsHolder = (GoodsTalkHolder) convertView.getTag();
                    view = convertView;
                    break;
                default:
                    view = convertView;
            }
        switch (talkType) {
            case 0:
                // String concatenation turns any CONTENT object into text, and a missing one into
                // the text null.
                customerHolder.contentView.setText("" + data.get("CONTENT"));
                updateTime(customerHolder.alertView, data);
                break;
            case 1:
                loadImage(customerImageHolder.imageView, (String) data.get("CONTENT"));
                updateTime(customerImageHolder.alertView, data);
                // The position goes in the image's tag so onClick can find the row; it is set on
                // every bind, so a recycled image points at its current row.
                customerImageHolder.imageView.setOnClickListener(this);
                customerImageHolder.imageView.setTag(Integer.valueOf(position));
                break;
            case 2:
                Logger.log("db", "Constant.CUSTOMERGOOD  " + data.get("CONTENT"));
                // Rounding is half-up, so MONEY "12.345" shows as "￥12.35". MONEY must be
                // present and numeric here; a missing value becomes "null" and throws.
                BigDecimal customerPrice = new BigDecimal("" + data.get("MONEY")).setScale(2, BigDecimal.ROUND_HALF_UP);
                // Goods rows show the first thumbnail, IMG1_THUM_PATH.
                loadImage(customerGoodsHolder.photoView, (String) data.get("IMG1_THUM_PATH"));
                customerGoodsHolder.titleView.setText((String) data.get("DESC"));
                customerGoodsHolder.priceView.setText("￥" + customerPrice);
                updateTime(customerGoodsHolder.alertLabel, data);
                customerGoodsHolder.photoView.setOnClickListener(this);
                customerGoodsHolder.photoView.setTag(Integer.valueOf(position));
                break;
            case 3:
                selfHolder.contentView.setText("" + data.get("CONTENT"));
                updateSendState(selfHolder.sendFailIcon, selfHolder.progressBar, selfHolder.limitView, data);
                updateTime(selfHolder.alertView, data);
                break;
            case 4:
                // CONTENT holds a URI string; the local loader gets the file path resolved from
                // it, and the same URI is also set on the view directly.
                LocalImageLoader.getInstance(LoadMode.DEFAULT)
                        .loadImage(ImageUtils.getFilePathFromUri(this.context, Uri.parse((String) data.get("CONTENT"))), selfImageHolder.imageView);
                selfImageHolder.imageView.setImageURI(Uri.parse((String) data.get("CONTENT")));
                updateSendState(selfImageHolder.sendFailIcon, selfImageHolder.progressBar, selfImageHolder.limitView, data);
                updateTime(selfImageHolder.alertView, data);
                selfImageHolder.imageView.setOnClickListener(this);
                selfImageHolder.imageView.setTag(Integer.valueOf(position));
                break;
            case 5:
                Logger.log("db", "Constant.SELFGOOD  " + data.get("CONTENT"));
                // An empty or missing MONEY counts as 0 and shows ￥0.00; a numeric string goes
                // through double and back, so "8" becomes 8.0 and shows ￥8.00.
                String money = (String) data.get("MONEY");
                if (TextUtils.isEmpty(money))
                    money = "0";
                double moneyValue = Double.parseDouble(money);
                BigDecimal price = new BigDecimal(String.valueOf(moneyValue)).setScale(2, BigDecimal.ROUND_HALF_UP);
                loadImage(selfGoodsHolder.photoView, (String) data.get("IMG1_THUM_PATH"));
                selfGoodsHolder.priceView.setText("￥" + price);
                // A missing DESC shows as an empty title.
                String desc = "";
                if (data.get("DESC") != null) {
                    desc = (String) data.get("DESC");
                }
                selfGoodsHolder.titleView.setText(desc);
                updateSendState(selfGoodsHolder.sendFailIcon, selfGoodsHolder.progressBar, selfGoodsHolder.limitView, data);
                updateTime(selfGoodsHolder.alertLabel, data);
                selfGoodsHolder.photoView.setOnClickListener(this);
                selfGoodsHolder.photoView.setTag(Integer.valueOf(position));
                break;
            default:
                break;
        }
        return view;
    }

    /**
     * A null or empty path sets nothing, so the view keeps its previous image. Paths starting with
     * http, https included, go to the image loader; others are decoded from the local file, and
     * image_error shows when decoding yields null.
     */
    private void loadImage(ImageView imageView, String path) {
        if (!TextUtils.isEmpty(path))
            if (path.startsWith("http")) {
                this.imageLoader.displayImage(path, imageView, this.displayOptions);
            } else {
                Bitmap bitmap = ImageUtils.decodeSampledBitmap(path, 10);
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                } else {
                    imageView.setImageResource(R.drawable.image_error);
                }
            }

    }

    /**
     * Runs for views whose tag getView set to an Integer position: the image of types 1 and 4 and
     * the photo of types 2 and 5.
     */
    public final void onClick(View view) {
        int position = ((Integer) view.getTag()).intValue();
        Map data = getItemData(position);
        int talkType = getItemViewType(position);
        // Image messages preview just their CONTENT path; goods messages preview IMG1_PATH to
        // IMG6_PATH, skipping those equal to the empty string.
        if ((talkType == 4) || (talkType == 1)) {
            PhotoItem photoItem = new PhotoItem();
            photoItem.setSelected(true);
            photoItem.setPath((String) data.get("CONTENT"));
            this.selectedPhotos.add(photoItem);
        } else {
            PhotoItem photoItem = null;
            // j runs from 1 to 6, and a new PhotoItem is built each time even when it is not
            // added.
            for (int j = 1; j < 7; j++) {
                photoItem = new PhotoItem();
                photoItem.setSelected(true);
                photoItem.setPath((String) data.get("IMG" + j + "_PATH"));
                if (!"".equals(data.get("IMG" + j + "_PATH")))
                    this.selectedPhotos.add(photoItem);
            }
        }
        Bundle bundle = new Bundle();
        Intent intent = new Intent(this.context, PhotoPreviewActivity.class);
        bundle.putSerializable("photos", this.selectedPhotos);
        // Position 0 opens the preview at the first photo, and DESC goes along as the describ
        // extra.
        bundle.putInt("position", 0);
        bundle.putString("describ", (String) data.get("DESC"));
        intent.putExtras(bundle);
        this.context.startActivity(intent);
        // Emptied after starting the activity so the next tap starts from an empty list.
        this.selectedPhotos.clear();
    }

    /**
     * Shared by the three own row types. limitView changes only in the last branch, so for
     * SEND_STATE 0 and 2 it keeps its earlier visibility.
     */
    private static void updateSendState(ImageView sendFailIcon, ProgressBar progressBar, TextView limitView, Map data) {
        // SEND_STATE "0" shows the failure icon, "2" the progress bar; other values hide both and
        // defer to STATE.
        if ("0".equals(data.get("SEND_STATE"))) {
            progressBar.setVisibility(View.GONE);
            sendFailIcon.setVisibility(View.VISIBLE);
        } else if ("2".equals(data.get("SEND_STATE"))) {
            progressBar.setVisibility(View.VISIBLE);
            sendFailIcon.setVisibility(View.GONE);
        } else {
            sendFailIcon.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            Logger.log("db", "data.get(\"STATE\") = " + data.get("STATE"));
            // STATE 1 or 3 makes the fail icon INVISIBLE, which keeps its layout space, and hides
            // the limit text; any other STATE, null included, shows both the icon and the limit
            // text.
            if (("1".equals(data.get("STATE"))) || ("3".equals(data.get("STATE")))) {
                sendFailIcon.setVisibility(View.INVISIBLE);
                limitView.setVisibility(View.GONE);
            } else {
                sendFailIcon.setVisibility(View.VISIBLE);
                limitView.setVisibility(View.VISIBLE);
            }
        }
    }

    private static void updateTime(TextView timeView, Map data) {
        // SHOW_TIME "0" hides the time; any other value, a missing one included, shows
        // INSERT_TIME, or hides the time when INSERT_TIME is missing or not a number.
        if ("0".equals(data.get("SHOW_TIME"))) {
            timeView.setVisibility(View.GONE);
        } else {
            try {
                timeView.setText(FormatUtils.formatRelativeTime(Long.valueOf((String) data.get("INSERT_TIME")).longValue()));
                timeView.setVisibility(View.VISIBLE);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                timeView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reports whether the list itself is empty, which ListView uses to decide whether to show its
     * empty view.
     */
    public final boolean isEmpty() {
        return this.items.isEmpty();
    }
}
