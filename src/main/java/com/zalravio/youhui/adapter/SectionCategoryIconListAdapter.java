/*
 * Binds a mixed list of section titles and category icons: the multi-item base adapter picks each
 * row's layout from the ItemCategory's item type, and convert passes every row to bindCategory.
 */
package com.zalravio.youhui.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalravio.R;
import com.zalravio.youhui.model.ItemCategory;

import java.util.List;

public class SectionCategoryIconListAdapter extends BaseMultiItemQuickAdapter {
    private Context context;

    @Override
    protected void convert(BaseViewHolder helper, Object o) {
        bindCategory(helper, (ItemCategory)o);
    }

    public SectionCategoryIconListAdapter(Context context, int layoutId, @Nullable List<ItemCategory> data) {
        super(data);
        this.context = context;
        // item type 2: category icon, item type 1: section title
        addItemType(2, layoutId);
        addItemType(1, R.layout.cate_title);
    }

    protected void bindCategory(BaseViewHolder helper, ItemCategory category) {
        // Both row types have their text set through the same cate_text id.
        helper.setText(R.id.cate_text, category.getText());

        // Only icon rows with a non-empty image start a load; centerInside fits the picture inside
        // the cell without cropping or enlarging it.
        if (category.getItemType() == 2 && !TextUtils.isEmpty(category.getImage())) {
            Glide.with(this.context).load(category.getImage())
                    .centerInside()
                    .into((ImageView) helper.getView(R.id.cate_image));
        }
    }
}
