/*
 * Shows a vertical run of detail images, one URL string per row: convert casts each item to String
 * and bindImage loads it with Glide at full source size. A request listener resizes the row's
 * ImageView once the drawable is ready, so each picture fills the view's width and keeps its
 * proportions.
 */
package com.zalravio.youhui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalravio.R;

import java.util.List;

public class GoodsDetailImageListAdapter extends BaseQuickAdapter {
    private Context context;
    @Override
    protected void convert(BaseViewHolder helper, Object o) {
        bindImage(helper, (String) o);
    }

    public GoodsDetailImageListAdapter(Context context, int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
        this.context = context;
    }

    protected void bindImage(BaseViewHolder helper, String image) {
        // Final so the anonymous listener below can read it.
        final ImageView imageView = helper.getView(R.id.goods_desc_image);

        Glide.with(this.context)
                .load(image)
                .placeholder(R.drawable.white)
                .override(Target.SIZE_ORIGINAL)
                .transition(DrawableTransitionOptions.withCrossFade())
                .listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // Returning false lets Glide carry on with its own failure handling for the
                // target.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if (imageView == null) return false;

                // FIT_XY makes the drawable fill the resized view exactly, since the new height is
                // computed from the same scale as the width.
                if (imageView.getScaleType() != ImageView.ScaleType.FIT_XY) imageView.setScaleType(ImageView.ScaleType.FIT_XY);

                // stretch the view's height so the image keeps its aspect ratio at the view's width
                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                int vw = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
                // Example: a view 1080 pixels wide with no padding and a 750×1500 drawable gives
                // scale 1.44 and a content height of 2160, to which top and bottom padding are
                // added.
                float scale = (float) vw / resource.getIntrinsicWidth();
                int vh = Math.round(resource.getIntrinsicHeight() * scale);
                params.height = vh + imageView.getPaddingTop() + imageView.getPaddingBottom();
                imageView.setLayoutParams(params);

                // False lets Glide still place the drawable into the ImageView after the resize.
                return false;
            }
        }).into(imageView);

    }
}
