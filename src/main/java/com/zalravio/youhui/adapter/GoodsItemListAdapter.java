/*
 * Binds each TkItem to a goods card: convert casts the raw item and bindItem writes a labelled
 * title, a price with a small currency sign and decimals, the rebate and, when showDetails is set,
 * the original price, sales count and coupon, then loads the main picture with Glide. The title
 * label height is measured on the first bound row and cached in titleHeight for later rows; the
 * rounded 300×300 image options are built once in the constructor and shared by every load.
 */
package com.zalravio.youhui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalravio.R;
import com.zalravio.youhui.font.Theme;
import com.zalravio.youhui.api.model.TkItem;
import com.zalravio.youhui.util.ShopUtils;

import java.util.List;
import java.util.Locale;

public class GoodsItemListAdapter extends BaseQuickAdapter {
    private Context context;
    private RequestOptions imageOptions;
    /**
     * When false, bindItem never touches the original price, sales or coupon views.
     */
    private boolean showDetails = false;
    private int titleHeight = 0;

    @Override
    protected void convert(BaseViewHolder helper, Object o) {
        bindItem(helper, (TkItem)o);
    }

    public GoodsItemListAdapter(Context context, int layoutResId, @Nullable List<TkItem> data) {
        // Without the flag, details are shown.
        this(context, layoutResId, data, true);
    }

    public GoodsItemListAdapter(Context context, int layoutResId, @Nullable List<TkItem> data, boolean showDetails) {
        super(layoutResId, data);
        this.context = context;
        this.showDetails = showDetails;

        // Corner radius 6 and a 300×300 decode size apply to every card image.
        this.imageOptions = RequestOptions.bitmapTransform(new RoundedCorners(6))
                .override(300, 300);

    }

    protected void bindItem(BaseViewHolder helper, TkItem item) {
        if (this.titleHeight == 0) {
            // measured once: 60% of the title's line height, passed on for the title label
            TextView textView = helper.getView(R.id.item_title);
            Paint paint = new Paint();
            paint.setTextSize(textView.getTextSize());
            Paint.FontMetrics fm = paint.getFontMetrics();
            int fontHeight = (int)Math.ceil(fm.descent - fm.top);
            // Example: descent minus top of 40.5 rounds up to 41, and 41 − 16.4 gives 24.6,
            // truncated to 24. Only the text size is copied into the Paint, not the typeface.
            this.titleHeight = (int)(fontHeight - fontHeight * 0.4);
        }

        helper.setText(R.id.item_title, this.buildTitle(item, this.titleHeight));

        TextView priceView = helper.getView(R.id.price);
        priceView.setTypeface(Theme.typeface);

        SpannableStringBuilder builder = new SpannableStringBuilder();
        String price = String.format(Locale.ROOT, "￥%.2f", (float)item.getPrice()/100);
        builder.append(price);
        builder.setSpan(new RelativeSizeSpan(0.5f), 0, "￥".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Locale.ROOT guarantees a '.' for indexOf to find. For 1999 the text is ￥19.99: the sign
        // and '.99' are drawn at half size, leaving 19 at full size.
        builder.setSpan(new RelativeSizeSpan(0.5f), price.indexOf("."), price.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        helper.setText(R.id.price, builder);

        helper.setText(R.id.item_rebate_fee, String.format("返%.2f元", (float)item.getRebateMoney()/100));

        if (this.showDetails) {
            helper.setText(R.id.original_price, ShopUtils.strikethrough(String.format("%.2f元", (float)item.getOriginalPrice()/100)));
            helper.setText(R.id.month_sell, ShopUtils.formatCount(item.getSaleNum()) + "购买");

            // A zero or negative coupon value hides the label.
            if (item.getCouponValue() > 0) {
                helper.setText(R.id.coupon_value, item.getCouponValue()/100 + "元券");
                helper.setVisible(R.id.coupon_value, true);
            }
            else {
                helper.setVisible(R.id.coupon_value, false);
            }
        }

        String imageUrl = item.getMainPic();
        if (!TextUtils.isEmpty(imageUrl)) {
            if (!imageUrl.startsWith("http")) {
                imageUrl = "http://" + imageUrl.replaceFirst("^/*", "");
            }
            Glide.with(this.context)
                    .load(imageUrl)
                    .apply(this.imageOptions)
                    .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
                    .into((ImageView) helper.getView(R.id.order_image));
        } else {
            // A missing URL clears the recycled row's image so a previous card's picture does not
            // stay.
            Glide.with(this.context).clear((ImageView) helper.getView(R.id.order_image));
        }
    }

    private CharSequence buildTitle(TkItem item, int height) {
        // The short title is preferred; a null or empty one falls back to the full title.
        String title = !TextUtils.isEmpty(item.getShortTitle()) ? item.getShortTitle() : item.getTitle();
        return ShopUtils.buildMallLabel(this.context, title, height);

    }
}
