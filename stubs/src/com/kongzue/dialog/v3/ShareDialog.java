// Stand-in for kongzue DialogV3's ShareDialog (com.kongzue.dialog): a small working replacement, not the real library.
package com.kongzue.dialog.v3;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of share targets, each an icon and a text. A tap calls the listener and closes the
 * dialog unless the listener returns true.
 */
public class ShareDialog extends BaseDialog {
    public interface OnItemClickListener {
        /** Returns true to keep the dialog open, false to close it. */
        boolean onClick(ShareDialog dialog, int position, Item item);
    }

    public static class Item {
        private final Drawable icon;
        private final String text;

        public Item(Context context, int iconRes, String text) {
            this.icon = context.getDrawable(iconRes);
            this.text = text;
        }

        public String getText() {
            return this.text;
        }
    }

    private List<Item> items = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    private ShareDialog(Activity activity) {
        super(activity);
    }

    public static ShareDialog build(Activity activity) {
        return new ShareDialog(activity);
    }

    public ShareDialog setTheme(DialogSettings.THEME theme) {
        // The theme is ignored here; the library styles the dialog by it.
        return this;
    }

    public ShareDialog setStyle(DialogSettings.STYLE style) {
        // The style is ignored here; the library lays out the share panel by it.
        return this;
    }

    public ShareDialog setItems(List<Item> items) {
        this.items = items;
        return this;
    }

    public ShareDialog setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    @Override
    protected Dialog create() {
        LinearLayout list = new LinearLayout(this.activity);
        list.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < this.items.size(); i++) {
            final int position = i;
            final Item item = this.items.get(i);
            TextView row = new TextView(this.activity);
            row.setText(item.text);
            row.setCompoundDrawablesWithIntrinsicBounds(item.icon, null, null, null);
            row.setCompoundDrawablePadding(30);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(40, 20, 40, 20);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener == null || !onItemClickListener.onClick(ShareDialog.this, position, item)) {
                        doDismiss();
                    }
                }
            });
            list.addView(row);
        }
        // Items are plain rows in a system AlertDialog, not the library's own share panel.
        return new AlertDialog.Builder(this.activity).setView(list).create();
    }
}
