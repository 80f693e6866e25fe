/*
 * Wraps one root view so callers can set text, visibility and click listeners on its children by
 * id without repeated lookups and casts; the two setters skip ids not found under the root.
 */
package com.zalravio.youhui.util;

import android.view.View;
import android.widget.TextView;

public class ViewHelper {
    private View rootView;

    public ViewHelper(View rootView) {
        this.rootView = rootView;
    }

    public void setTextById(int id, CharSequence text) {
        TextView tv = findViewById(id);
        if (tv == null) {
            return;
        }

        tv.setText(text);
    }

    /**
     * GONE rather than INVISIBLE, so a hidden view also gives up its layout space.
     */
    public void setVisibleById(int id, boolean visible) {
        View v = findViewById(id);
        if (v == null) {
            return;
        }

        v.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The result type is chosen by the caller, so asking for a TextView on a view of another type
     * throws ClassCastException.
     */
    public <T extends View> T findViewById(int id) {
        return rootView.findViewById(id);
    }

    public void setClickListenerById(int id, View.OnClickListener listener) {
        findViewById(id).setOnClickListener(listener);
    }
}
