// Stand-in for kongzue DialogV3's OnDialogButtonClickListener (com.kongzue.dialog): a small working replacement, not the real library.
package com.kongzue.dialog.interfaces;

import android.view.View;

import com.kongzue.dialog.util.BaseDialog;

public interface OnDialogButtonClickListener {
    /** Returns true to keep the dialog open, false to close it. */
    boolean onClick(BaseDialog baseDialog, View v);
}
