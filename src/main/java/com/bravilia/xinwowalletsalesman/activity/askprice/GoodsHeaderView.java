/*
 * Builds the goods header view once and fills it from a GoodsDetail. The filled fields are the
 * discount rate, the discounted and struck-through original prices, a provider label and up to six
 * thumbnails. The provider label compares the stored telephone with the goods' phone. bind
 * attaches this object as the click listener of each visible thumbnail, so onClick runs only after
 * bind has set goods. A tap gathers the non-empty full-size image URLs and opens
 * PhotoPreviewActivity at the tapped picture.
 */
package com.bravilia.xinwowalletsalesman.activity.askprice;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bravilia.xinwowalletsalesman.R;
import com.bravilia.xinwowalletsalesman.activity.BaseActivity;
import com.bravilia.xinwowalletsalesman.global.PrefKeys;
import com.bravilia.xinwowalletsalesman.model2.GoodsDetail;
import com.bravilia.xinwowalletsalesman.util.FormatUtils;
import com.bravilia.xinwowalletsalesman.view.photoselector.model.PhotoItem;

import java.text.DecimalFormat;
import java.util.ArrayList;

public final class GoodsHeaderView implements View.OnClickListener {
   private Context context;
   private View rootView;
   private GoodsDetail goods;
   /**
    * Scratch list used only inside onClick. It is filled for one launch and then cleared.
    */
   private ArrayList photos;
   /**
    * Read once at construction, with "" as the default when no telephone is stored.
    */
   private String myPhone;

   public GoodsHeaderView(Context context) {
      this.context = context;
      this.photos = new ArrayList();
      // The context must be a BaseActivity, otherwise the cast throws ClassCastException. The
      // adapter passes the activity itself.
      this.myPhone = ((BaseActivity)context).userPreferences.getString(PrefKeys.telephoneKey, "");
      // Inflated with no parent, so the view has no layout params until a caller sets them. The
      // same view is returned by getView and updated in place by every bind.
      this.rootView = View.inflate(context, R.layout.list_item_goods, null);
   }

   /**
    * Looks every view up again from rootView on each call and overwrites its contents. Calling
    * bind again with new data refreshes the same header.
    */
   public final void bind(GoodsDetail shopDetail) {
      this.goods = shopDetail;
      TextView cutoffRateText = (TextView)this.rootView.findViewById(R.id.discount);
      TextView discountPriceText = (TextView)this.rootView.findViewById(R.id.discount_price);
      TextView moneyText = (TextView)this.rootView.findViewById(R.id.original_price);
      TextView descText = (TextView)this.rootView.findViewById(R.id.desc);
      ImageView thumb1Img = (ImageView)this.rootView.findViewById(R.id.img_ask_goods1);
      ImageView thumb2Img = (ImageView)this.rootView.findViewById(R.id.img_ask_goods2);
      ImageView thumb3Img = (ImageView)this.rootView.findViewById(R.id.img_ask_goods3);
      ImageView thumb4Img = (ImageView)this.rootView.findViewById(R.id.img_ask_goods4);
      ImageView thumb5Img = (ImageView)this.rootView.findViewById(R.id.img_ask_goods5);
      ImageView thumb6Img = (ImageView)this.rootView.findViewById(R.id.img_ask_goods6);
      TextView salesPhone = (TextView)this.rootView.findViewById(R.id.sales_phone);
      TextView consultText = (TextView)this.rootView.findViewById(R.id.consult);
      View topView = this.rootView.findViewById(R.id.firstView);
      // Hidden on every bind.
      topView.setVisibility(View.GONE);
      // "#0.00" gives at least one integer digit and exactly two decimals, for example 8.5 →
      // "8.50" and 0 → "0.00".
      DecimalFormat df = new DecimalFormat("#0.00");
      String rateStr = df.format(shopDetail.cutoffRate) + "折";
      // The split point handed to setTwoSizeText. For example "8.50" plus the suffix gives 1, and
      // a rate of 12.3 ("12.30…") gives 2.
      int dotIndex = rateStr.indexOf(".");
      FormatUtils.setTwoSizeText(this.context, cutoffRateText, rateStr, dotIndex);
      if(!TextUtils.isEmpty(shopDetail.cutoffMoney)) {
         // cutoffMoney is a string, so it is parsed before formatting. For example "12.5" with
         // unit "kg" gives "¥12.50/kg". An empty or null value leaves the discount price blank.
         String price = "¥" + df.format(Double.parseDouble(shopDetail.cutoffMoney)) + "/" + shopDetail.unit;
         discountPriceText.setText(price);
      } else {
         discountPriceText.setText("");
      }

      moneyText.setText("¥" + df.format(shopDetail.money) + "/" + shopDetail.unit);
      // setFlags replaces all of the paint's flags with just strike-through and anti-aliasing.
      moneyText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
      // equals is called on myPhone, which defaults to "", so a null goods phone takes the else
      // branch and is passed to maskNumber.
      if(this.myPhone.equals(shopDetail.phone)) {
         salesPhone.setText("由您提供");
      } else {
         salesPhone.setText("由店员" + FormatUtils.maskNumber(shopDetail.phone) + "提供");
      }

      consultText.setText("购买咨询(" + shopDetail.commentNum + ")");
      descText.setText(shopDetail.desc);
      // All six slots follow the same rule. A null or empty thumbnail URL hides its ImageView.
      // Otherwise the view is shown, loaded and made clickable, which lets onClick work out the
      // slot from the view id.
      if(shopDetail.thumb1 != null && !"".equals(shopDetail.thumb1)) {
         thumb1Img.setVisibility(View.VISIBLE);
         // Glide first shows a copy at 10% size, then the full centre-cropped image. It shows
         // sales_defect_bg while loading and image_error if the load fails.
         Glide.with(this.context).load(shopDetail.thumb1).centerCrop().thumbnail(0.1F).placeholder(R.drawable.sales_defect_bg).error(R.drawable.image_error).into(thumb1Img);
         thumb1Img.setOnClickListener(this);
      } else {
         thumb1Img.setVisibility(View.GONE);
      }

      if(shopDetail.thumb2 != null && !"".equals(shopDetail.thumb2)) {
         thumb2Img.setVisibility(View.VISIBLE);
         Glide.with(this.context).load(shopDetail.thumb2).centerCrop().thumbnail(0.1F).placeholder(R.drawable.sales_defect_bg).error(R.drawable.image_error).into(thumb2Img);
         thumb2Img.setOnClickListener(this);
      } else {
         thumb2Img.setVisibility(View.GONE);
      }

      if(shopDetail.thumb3 != null && !"".equals(shopDetail.thumb3)) {
         thumb3Img.setVisibility(View.VISIBLE);
         Glide.with(this.context).load(shopDetail.thumb3).centerCrop().thumbnail(0.1F).placeholder(R.drawable.sales_defect_bg).error(R.drawable.image_error).into(thumb3Img);
         thumb3Img.setOnClickListener(this);
      } else {
         thumb3Img.setVisibility(View.GONE);
      }

      if(shopDetail.thumb4 != null && !"".equals(shopDetail.thumb4)) {
         thumb4Img.setVisibility(View.VISIBLE);
         Glide.with(this.context).load(shopDetail.thumb4).centerCrop().thumbnail(0.1F).placeholder(R.drawable.sales_defect_bg).error(R.drawable.image_error).into(thumb4Img);
         thumb4Img.setOnClickListener(this);
      } else {
         thumb4Img.setVisibility(View.GONE);
      }

      if(shopDetail.thumb5 != null && !"".equals(shopDetail.thumb5)) {
         thumb5Img.setVisibility(View.VISIBLE);
         Glide.with(this.context).load(shopDetail.thumb5).centerCrop().thumbnail(0.1F).placeholder(R.drawable.sales_defect_bg).error(R.drawable.image_error).into(thumb5Img);
         thumb5Img.setOnClickListener(this);
      } else {
         thumb5Img.setVisibility(View.GONE);
      }

      if(shopDetail.thumb6 != null && !"".equals(shopDetail.thumb6)) {
         thumb6Img.setVisibility(View.VISIBLE);
         Glide.with(this.context).load(shopDetail.thumb6).centerCrop().thumbnail(0.1F).placeholder(R.drawable.sales_defect_bg).error(R.drawable.image_error).into(thumb6Img);
         thumb6Img.setOnClickListener(this);
      } else {
         thumb6Img.setVisibility(View.GONE);
      }

   }

   public final View getView() {
      // Returns the single view inflated in the constructor, which is not re-created by bind.
      return this.rootView;
   }

   /**
    * The consult view's visibility is set only here, and bind changes only its text, so once
    * hidden it stays hidden across later binds.
    */
   public final void hideConsultButton() {
      View consultView = this.rootView.findViewById(R.id.consult);
      consultView.setVisibility(View.GONE);
   }

   @Override
   public final void onClick(View v) {
      // Maps the tapped thumbnail to its slot 0–5, from which the starting position in the
      // preview is found.
      int index = 0;
      switch(v.getId()) {
      case R.id.img_ask_goods1:
         index = 0;
         break;
      case R.id.img_ask_goods2:
         index = 1;
         break;
      case R.id.img_ask_goods3:
         index = 2;
         break;
      case R.id.img_ask_goods4:
         index = 3;
         break;
      case R.id.img_ask_goods5:
         index = 4;
         break;
      case R.id.img_ask_goods6:
         index = 5;
      }

      // collect the full-size images for the preview screen
      int position = 0;
      // Goes through the slots by number because image1…image6 are separate fields. The preview
      // uses the image fields, not the thumb fields shown in the header.
      for(int i = 0; i < 6; ++i) {
         String imgUrl = "";
         switch(i) {
         case 0:
            imgUrl = this.goods.image1;
            break;
         case 1:
            imgUrl = this.goods.image2;
            break;
         case 2:
            imgUrl = this.goods.image3;
            break;
         case 3:
            imgUrl = this.goods.image4;
            break;
         case 4:
            imgUrl = this.goods.image5;
            break;
         case 5:
            imgUrl = this.goods.image6;
         }

         // Empty image slots are skipped, so the list holds only non-empty images; position is
         // the tapped slot's entry in that list.
         if(!TextUtils.isEmpty(imgUrl)) {
            // Example: image1 is empty and image2 and image3 are set. A tap on the third thumbnail
            // (index 2) builds [image2, image3] and gives position 1. If the tapped slot's image
            // is empty, position stays 0.
            if(i == index) position = this.photos.size();
            PhotoItem photoItem = new PhotoItem();
            photoItem.setChecked(true);
            photoItem.setPath(imgUrl);
            this.photos.add(photoItem);
         }
      }

      // The preview receives the photo list, the start position and the goods description under
      // the key "describ".
      Intent intent = new Intent(this.context, PhotoPreviewActivity.class);
      Bundle bundle = new Bundle();
      bundle.putSerializable("photos", this.photos);
      bundle.putInt("position", position);
      bundle.putString("describ", this.goods.desc);
      intent.putExtras(bundle);
      this.context.startActivity(intent);
      // photos is reused on every tap, so it is cleared after each launch and the next tap
      // starts from an empty list.
      this.photos.clear();
   }
}
