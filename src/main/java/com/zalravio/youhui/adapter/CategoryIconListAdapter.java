/*
 * Binds each ItemCategory to a grid cell: convert casts the raw item and bindCategory shows the
 * category's text and loads its image with Glide.
 */
package com.zalravio.youhui.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalravio.R;
import com.zalravio.youhui.model.ItemCategory;

import java.util.List;

public class CategoryIconListAdapter extends BaseQuickAdapter {
    private Context context;
    @Override
    protected void convert(BaseViewHolder helper, Object o) {
        bindCategory(helper, (ItemCategory)o);
    }

    public CategoryIconListAdapter(Context context, int layoutResId, @Nullable List<ItemCategory> data) {
        super(layoutResId, data);
        this.context = context;
    }

    protected void bindCategory(BaseViewHolder helper, ItemCategory category) {
        helper.setText(R.id.cate_text, category.getText());

        // The picture stays eligible for the memory cache and its decoded resource is cached on
        // disk; it is loaded at the source's own pixel size rather than the view's, with a white
        // drawable shown until it arrives and a cross-fade when it does.
        Glide.with(this.context).load(category.getImage())
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .override(Target.SIZE_ORIGINAL)
                .placeholder(R.drawable.white)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into((ImageView) helper.getView(R.id.cate_image));

    }
}
