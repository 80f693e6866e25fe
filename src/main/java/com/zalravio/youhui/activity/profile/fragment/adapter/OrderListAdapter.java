/*
 * Binds each TkOrder to a row: convert casts the raw item and passes it to bindOrder, which sets
 * the title, rebate and creation time and loads the item picture with Glide through the Context
 * kept from the constructor.
 */
package com.zalravio.youhui.activity.profile.fragment.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalravio.R;
import com.zalravio.youhui.api.model.TkOrder;

import java.util.List;

public class OrderListAdapter extends BaseQuickAdapter {
    private Context context;

    @Override
    protected void convert(BaseViewHolder helper, Object o) {
        bindOrder(helper, (TkOrder) o);
    }

    public OrderListAdapter(Context context, int layoutResId, @Nullable List<TkOrder> data) {
        super(layoutResId, data);
        this.context = context;
    }

    protected void bindOrder(BaseViewHolder helper, TkOrder order) {
        helper.setText(R.id.order_title, order.getTitle());
        // The rebate is held in hundredths, so 250 is shown as 2.50 followed by the yuan sign.
        helper.setText(R.id.rebate_fee, String.format("%.2f元", (float)order.getRebateFee() / 100));
        // The creation time is shown as year/month/day followed by 24-hour hours and minutes.
        helper.setText(R.id.order_create_time, DateFormat.format("yyyy/MM/dd HH:mm", order.getCreateTime()));

        String imageUrl = order.getItemImage();
        // Only a non-empty URL starts a load; a null or empty URL clears what a recycled row showed.
        if (!TextUtils.isEmpty(imageUrl)) {
            // The request is started from the adapter's Context, so Glide ties it to that
            // Context's lifecycle.
            Glide.with(context).load(imageUrl).into((ImageView) helper.getView(R.id.order_image));
        } else {
            Glide.with(context).clear((ImageView) helper.getView(R.id.order_image));
        }
    }
}
