// Stand-in for kongzue DialogV3's BaseDialog (com.kongzue.dialog): a small working replacement, not the real library.
package com.kongzue.dialog.util;

import android.app.Activity;
import android.app.Dialog;

/**
 * The base of the dialogs: a system dialog made by create() on the first show().
 */
public abstract class BaseDialog {
    protected Activity activity;
    protected Dialog dialog;
    protected boolean cancelable = true;

    protected BaseDialog(Activity activity) {
        this.activity = activity;
    }

    protected abstract Dialog create();

    public void show() {
        if (this.dialog == null) {
            this.dialog = create();
        }
        this.dialog.setCancelable(this.cancelable);
        this.dialog.show();
    }

    public void doDismiss() {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }
}
