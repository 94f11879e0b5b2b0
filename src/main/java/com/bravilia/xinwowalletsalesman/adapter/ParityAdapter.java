/*
 * Drives a RecyclerView for one price-comparison order. Position 0 is a header built from the
 * ParityInfo given to setOrder, and every later position shows one GoodsDetail from setGoods. The
 * header shows the customer's request and a 72-hour countdown from the order's creation. It also
 * shows buttons chosen by expiry and reply state, and two sort tabs styled by sortMode. Goods rows
 * show discount, prices, the offering clerk and up to six photos; consult and photo taps go to
 * listeners that read this adapter's context, sessionId and photos. Only setSortMode notifies, so
 * after setOrder or setGoods the caller must refresh.
 */
package com.bravilia.xinwowalletsalesman.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bravilia.xinwowalletsalesman.R;
import com.bravilia.xinwowalletsalesman.activity.BaseActivity;
import com.bravilia.xinwowalletsalesman.global.PrefKeys;
import com.bravilia.xinwowalletsalesman.model2.GoodsDetail;
import com.bravilia.xinwowalletsalesman.model.sales.ParityInfo;
import com.bravilia.xinwowalletsalesman.util.FormatUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 比价adapter
 */
public final class ParityAdapter extends RecyclerView.Adapter {


    /*按时间排序*/
    private static final int SORT_MODE_START_TIME_DESC = 0;

    /*按折扣排序*/
    private static final int SORT_MODE_DISCOUNT_DESC = 1;
    /**
     * Elements are cast to GoodsDetail when bound; list index n appears at adapter position n+1.
     */
    private ArrayList goods = new ArrayList();
    /**
     * Always two decimals with at least one integer digit, e.g. 8.5 becomes 8.50 and 0.5 becomes
     * 0.50.
     */
    private DecimalFormat priceFormat = new DecimalFormat("#0.00");
    /**
     * Only SORT_MODE_DISCOUNT_DESC changes the header tabs; 0 and any other value highlight the
     * time tab.
     */
    private int sortMode = SORT_MODE_START_TIME_DESC;

    /**
     * Package-visible so the click listeners can start activities from it.
     */
    Context context;

    //其他商品个数
    int otherGoodsCount = 0;


    //查看私信
    int sessionId;

    /**
     * The context must be a BaseActivity, since the cast reads the user's own phone from its
     * preferences once; goods rows later compare against that stored value.
     */
    public ParityAdapter(Context context, View.OnClickListener listener) {
        this.context = context;
        onClickListener = listener;
        // Shared photo list that PhotoPreviewClickListener clears and refills on every tap.
        photos = new ArrayList<>();
        ownPhone = ((BaseActivity) context).userPreferences.getString(PrefKeys.telephoneKey, "");
        inflater = LayoutInflater.from(context);
    }

    private View.OnClickListener onClickListener;

    @Override
    public final int getItemCount() {
        // One header row plus one row per goods entry, so an empty list still shows the header.
        return goods == null ? 1 : goods.size() + 1;
    }

    @Override
    public final int getItemViewType(int position) {
        // 100 marks the header and 101 a goods row; onCreateViewHolder and onBindViewHolder branch
        // on these same values.
        return position == 0 ? 100 : 101;
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 100: {
                // Without an order the header binds nothing and keeps whatever a recycled holder
                // showed.
                if (order != null) {
                    ParityViewHolder viewHolder = (ParityViewHolder) holder;
                    // createTime is in seconds; the header counts down 72 hours (259,200,000 ms)
                    // from it.
                    long startTime = order.createTime * 1000L;
                    long current = System.currentTimeMillis();
                    //1.判断当前时间，如果减去开始时间超过72小时，提示过期
                    if (current - startTime > 72 * 3600 * 1000) {
                        setStateVisibility(viewHolder, 2);
                    } else {
                        //2。展示剩余时间，并根据比价状态切换按钮。
                        long delta = 72 * 3600 * 1000 + startTime - System.currentTimeMillis();
                        // Timer text comes from the remaining time. With 70 hours elapsed, 120
                        // minutes remain, hour is 2 and the text is 2小时. With 90 minutes left,
                        // hour is 1, which is not above 1, so the text is 90分钟. A delta of zero or
                        // less leaves it empty.
                        String timer = "";
                        if (delta > 0) {
                            int minutes = (int) (delta / 60000);
                            int hour = minutes / 60;
                            if (hour > 1) {
                                timer = String.valueOf(hour) + "小时";
                            } else {
                                timer = String.valueOf(minutes) + "分钟";
                            }
                        }
                        String timerString = "比价将在" + timer + "后结束";
                        SpannableStringBuilder builder = new SpannableStringBuilder(timerString);
                        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.rgb(240, 61, 65));
                        // The span skips the four-character prefix 比价将在 and the three-character
                        // suffix 后结束, so only the remaining time is red; with an empty timer it
                        // covers nothing.
                        builder.setSpan(redSpan, 4, timerString.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        viewHolder.timerView.setText(builder);
                        // reply 1 switches to the two-button state 1; any other value shows the
                        // single state-0 button.
                        if (order.reply == 1) {
                            setStateVisibility(viewHolder, 1);
                        } else {
                            setStateVisibility(viewHolder, 0);
                        }
                    }
                    viewHolder.phoneView.setText("顾客 " + FormatUtils.maskNumber(order.phone) + " 求购" + order.goods);
                    viewHolder.contentView.setText(order.content);
                    // The active tab gets #007aff and its sort2 icon, the other gets #999999 and
                    // its sort1 icon.
                    if (sortMode == SORT_MODE_DISCOUNT_DESC) {
                        viewHolder.tab2View.setTextColor(Color.parseColor("#007aff"));
                        viewHolder.tab1View.setTextColor(Color.parseColor("#999999"));
                        viewHolder.tab2View.setCompoundDrawablesWithIntrinsicBounds(R.drawable.parity_discount_sort2, 0, 0, 0);
                        viewHolder.tab1View.setCompoundDrawablesWithIntrinsicBounds(R.drawable.parity_time_sort1, 0, 0, 0);
                    } else if (sortMode == SORT_MODE_START_TIME_DESC) {
                        viewHolder.tab1View.setTextColor(Color.parseColor("#007aff"));
                        viewHolder.tab2View.setTextColor(Color.parseColor("#999999"));
                        viewHolder.tab1View.setCompoundDrawablesWithIntrinsicBounds(R.drawable.parity_time_sort2, 0, 0, 0);
                        viewHolder.tab2View.setCompoundDrawablesWithIntrinsicBounds(R.drawable.parity_discount_sort1, 0, 0, 0);
                    } else {
                        viewHolder.tab1View.setTextColor(Color.parseColor("#007aff"));
                        viewHolder.tab2View.setTextColor(Color.parseColor("#999999"));
                        viewHolder.tab1View.setCompoundDrawablesWithIntrinsicBounds(R.drawable.parity_time_sort2, 0, 0, 0);
                        viewHolder.tab2View.setCompoundDrawablesWithIntrinsicBounds(R.drawable.parity_discount_sort1, 0, 0, 0);
                    }
                }
            }
            break;
            case 101: {
                DiscountItemHolder viewHolder = (DiscountItemHolder) holder;
                // Goods rows are offset by the header, so adapter position 1 maps to goods index
                // 0; out-of-range indexes bind nothing.
                int realPosition = position - 1;
                if (realPosition >= 0 && realPosition < goods.size()) {
                    final GoodsDetail goodsDetail = (GoodsDetail) goods.get(realPosition);
                    // Only the first goods row shows the banner with the count passed to setGoods;
                    // the others hide it because holders are recycled.
                    if (realPosition == 0) {
                        viewHolder.firstView.setVisibility(View.VISIBLE);
                        viewHolder.otherText.setText("其他商品(" + otherGoodsCount + ")");
                    } else {
                        viewHolder.firstView.setVisibility(View.GONE);
                    }
                    //设置折扣率
                    String discount = priceFormat.format(goodsDetail.cutoffRate) + "折";
                    // Splits at the decimal point for two text sizes: 8.5 gives 8.50折, split at
                    // index 1.
                    FormatUtils.setTwoSizeText(context, viewHolder.discountText, discount, discount.indexOf("."));

                    //优惠价格
                    if (!TextUtils.isEmpty(goodsDetail.cutoffMoney)) {
                        // cutoffMoney is a string and must parse as a double, e.g. 12.5 shows as
                        // ¥12.50/ plus the unit. An empty value clears the text so a recycled row
                        // keeps no old price.
                        viewHolder.discountPriceText.setText("¥" + priceFormat.format(Double.parseDouble(goodsDetail.cutoffMoney)) + "/" + goodsDetail.unit);
                    } else {
                        viewHolder.discountPriceText.setText("");
                    }
                    viewHolder.originalPriceText.setText(" ¥" + priceFormat.format(goodsDetail.money) + "/" + goodsDetail.unit + " ");
                    // setFlags replaces the paint's flags with strike-through plus anti-aliasing.
                    viewHolder.originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    viewHolder.timeText.setText(FormatUtils.formatRelativeTime(goodsDetail.createTime));
                    // Rows offered by the logged-in user say 由您提供; the others show the clerk's
                    // masked phone.
                    if (ownPhone.equals(goodsDetail.phone)) {
                        viewHolder.salesPhoneText.setText("由您提供");
                    } else {
                        viewHolder.salesPhoneText.setText("由店员" + FormatUtils.maskNumber(goodsDetail.phone) + "提供");
                    }
                    viewHolder.consultText.setText("购买咨询(" + goodsDetail.commentNum + ")");

                    // A new listener per bind captures this row's goods, so a recycled view opens
                    // the item it now shows.
                    viewHolder.consultText.setOnClickListener(new ParityInteractClickListener(this, goodsDetail));
                    viewHolder.descText.setText(goodsDetail.desc);
                    // Each of the six image slots is shown and loaded only when its URL is
                    // non-empty, and is hidden otherwise so a recycled holder drops old photos.
                    // The slot index 0 to 5 given to PhotoPreviewClickListener picks the start
                    // photo.
                    if (goodsDetail.image1 != null && !"".equals(goodsDetail.image1)) {
                        viewHolder.goodsImage1.setVisibility(View.VISIBLE);
                        Glide.with(context).load(goodsDetail.image1).centerCrop().thumbnail(0.1f)
                                .placeholder(R.drawable.sales_defect_bg).error(R.drawable.image_error).into(viewHolder.goodsImage1);
                        viewHolder.goodsImage1.setOnClickListener(new PhotoPreviewClickListener(this, goodsDetail, 0));
                    } else {
                        viewHolder.goodsImage1.setVisibility(View.GONE);
                    }
                    if (goodsDetail.image2 != null && !"".equals(goodsDetail.image2)) {
                        viewHolder.goodsImage2.setVisibility(View.VISIBLE);
                        Glide.with(context).load(goodsDetail.image2).centerCrop().thumbnail(0.1f)
                                .placeholder(R.drawable.sales_defect_bg).error(R.drawable.image_error).into(viewHolder.goodsImage2);
                        viewHolder.goodsImage2.setOnClickListener(new PhotoPreviewClickListener(this, goodsDetail, 1));
                    } else {
                        viewHolder.goodsImage2.setVisibility(View.GONE);
                    }
                    if (goodsDetail.image3 != null && !"".equals(goodsDetail.image3)) {
                        viewHolder.goodsImage3.setVisibility(View.VISIBLE);
                        Glide.with(context).load(goodsDetail.image3).centerCrop().thumbnail(0.1f)
                                .placeholder(R.drawable.sales_defect_bg).error(R.drawable.image_error).into(viewHolder.goodsImage3);
                        viewHolder.goodsImage3.setOnClickListener(new PhotoPreviewClickListener(this, goodsDetail, 2));
                    } else {
                        viewHolder.goodsImage3.setVisibility(View.GONE);
                    }
                    if (goodsDetail.image4 != null && !"".equals(goodsDetail.image4)) {
                        viewHolder.goodsImage4.setVisibility(View.VISIBLE);
                        Glide.with(context).load(goodsDetail.image4).centerCrop()
                                .thumbnail(0.1f).placeholder(R.drawable.sales_defect_bg).error(R.drawable.image_error).into(viewHolder.goodsImage4);
                        viewHolder.goodsImage4.setOnClickListener(new PhotoPreviewClickListener(this, goodsDetail, 3));
                    } else {
                        viewHolder.goodsImage4.setVisibility(View.GONE);
                    }
                    if (goodsDetail.image5 != null && !"".equals(goodsDetail.image5)) {
                        viewHolder.goodsImage5.setVisibility(View.VISIBLE);
                        Glide.with(context).load(goodsDetail.image5).centerCrop().thumbnail(0.1f)
                                .placeholder(R.drawable.sales_defect_bg).error(R.drawable.image_error).into(viewHolder.goodsImage5);
                        viewHolder.goodsImage5.setOnClickListener(new PhotoPreviewClickListener(this, goodsDetail, 4));
                    } else {
                        viewHolder.goodsImage5.setVisibility(View.GONE);
                    }
                    if (goodsDetail.image6 != null && !"".equals(goodsDetail.image6)) {
                        viewHolder.goodsImage6.setVisibility(View.VISIBLE);
                        Glide.with(context).load(goodsDetail.image6).centerCrop().thumbnail(0.1f)
                                .placeholder(R.drawable.sales_defect_bg).error(R.drawable.image_error).into(viewHolder.goodsImage6);
                        viewHolder.goodsImage6.setOnClickListener(new PhotoPreviewClickListener(this, goodsDetail, 5));
                    } else {
                        viewHolder.goodsImage6.setVisibility(View.GONE);
                    }
                }
            }
            break;
            default:
                break;

        }
    }

    /**
     * 更改状态
     */
    private static void setStateVisibility(final ParityViewHolder viewHolder, int state) {
        // State 0 shows one button with the provide background, plus the timer. State 1 shows the
        // second and third buttons, plus the timer. State 2 shows the first button with the
        // expired background and hides the timer. Other values change nothing.
        switch (state) {
            //0表示没有接单
            case 0:
                viewHolder.state1Button.setVisibility(View.VISIBLE);
                viewHolder.state1Button.setBackgroundResource(R.drawable.provide_goods_selector);
                viewHolder.state2Button.setVisibility(View.GONE);
                viewHolder.state3Button.setVisibility(View.GONE);
                viewHolder.timerView.setVisibility(View.VISIBLE);
                break;
            case 1:
                viewHolder.state1Button.setVisibility(View.GONE);
                viewHolder.state2Button.setVisibility(View.VISIBLE);
                viewHolder.state3Button.setVisibility(View.VISIBLE);
                viewHolder.timerView.setVisibility(View.VISIBLE);
                break;
            case 2:
                viewHolder.state1Button.setVisibility(View.VISIBLE);
                viewHolder.state1Button.setBackgroundResource(R.drawable.provide_guoshi);
                viewHolder.state2Button.setVisibility(View.GONE);
                viewHolder.state3Button.setVisibility(View.GONE);
                viewHolder.timerView.setVisibility(View.GONE);

                break;
            default:
                break;
        }


    }

    /**
     * Set by setOrder and read only when the header binds; null leaves the header unfilled.
     */
    private ParityInfo order;

    /**
     * 设置订单
     */
    public final void setOrder(ParityInfo order) {
        // Does not notify; the caller must refresh the list for the header to change.
        this.order = order;

    }

    ArrayList photos;
    private String ownPhone;
    private LayoutInflater inflater;

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holderObject = null;
        //设置viewholder
        if (viewType == 100) {
            View view = inflater.inflate(R.layout.item_enquiry2, parent, false);
            ParityViewHolder viewHolder = new ParityViewHolder(view);
            holderObject = viewHolder;
            // The header's tabs and three state buttons all report to the one listener from the
            // constructor, which receives the clicked view and so can tell them apart.
            viewHolder.tab1View.setOnClickListener(onClickListener);
            viewHolder.tab2View.setOnClickListener(onClickListener);
            viewHolder.state1Button.setOnClickListener(onClickListener);
            viewHolder.state2Button.setOnClickListener(onClickListener);
            viewHolder.state3Button.setOnClickListener(onClickListener);
        } else {
            // Any viewType other than 100 gets a goods-row holder.
            View view = inflater.inflate(R.layout.list_item_goods, parent, false);
            DiscountItemHolder viewHolder = new DiscountItemHolder(view);
            holderObject = viewHolder;
        }
        return holderObject;
    }

    /**
     * 设置排序模式
     * 0  ：按时间排序
     * 1  ：按折扣排序
     */
    public final void setSortMode(int sortMode) {
        // Values match the two SORT_MODE constants; this adapter only restyles the tabs and does
        // not reorder goods itself.
        this.sortMode = sortMode;
        //刷新列表
        notifyDataSetChanged();
    }

    public final void setSessionId(int sessionId) {
        // Read by ParityInteractClickListener at click time, so a later change also affects rows
        // already bound.
        this.sessionId = sessionId;
    }

    /**
     * 设置商品列表
     *
     * @param goods 商品
     */
    public final void setGoods(ArrayList goods, int otherCount) {
        // A null list is ignored and the previous goods stay, while the other-goods count is
        // always replaced; no refresh is triggered.
        if (goods != null) {
            this.goods = goods;

        }
        otherGoodsCount = otherCount;

    }


}
