package com.zalravio.youhui.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.c_2;
import com.bumptech.glide.load.engine.h;
import com.bumptech.glide.load.resource.b.c;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalravio.R;
import com.zalravio.youhui.model.ItemCategory;

import java.util.List;

/**
 * Binds category rows, each with a text label and an icon.
 */
public class CategoryIconListAdapter extends BaseQuickAdapter {
    private Context context;
    @Override
    protected void convert(BaseViewHolder helper, Object o) {
        // Every item must be an ItemCategory, or this cast throws.
        bindCategory(helper, (ItemCategory)o);
    }

    public CategoryIconListAdapter(Context context, int layoutResId, @Nullable List<ItemCategory> data) {
        super(layoutResId, data);
        this.context = context;
    }

    protected void bindCategory(BaseViewHolder helper, ItemCategory category) {
        helper.setText(R.id.cate_text, category.getText());

        // Unlike the other adapters, this one starts the load without checking the image value, so
        // it also runs for a null or empty image.
        c_2.b(this.context).a(category.getImage())
                .b(false)
                .a(h.d)
                .b(Integer.MIN_VALUE)
                .a(R.drawable.white)
                .a(c.c())
                .a((ImageView) helper.getView(R.id.cate_image));

    }
}
