/*
 * Each banner page finds its image view once, in the constructor. updateUI then passes the page's
 * URL to Glide, which loads the image into that view.
 */
package com.zalravio.youhui.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.zalravio.R;

/**
 * One banner page of R.layout.banner_layout: loads the image URL into its ImageView.
 */
public class BannerViewHolder extends Holder<String> {
    private Context context;
    private ImageView imageView;

    public BannerViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        this.imageView = itemView.findViewById(R.id.banner_image);
    }

    @Override
    public void updateUI(String url) {
        Glide.with(this.context).load(url).into(this.imageView);
    }
}
