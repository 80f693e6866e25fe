// Stand-in for kongzue DialogV3's WaitDialog (com.kongzue.dialog): a small working replacement, not the real library.
package com.kongzue.dialog.v3;

import android.app.Activity;

/**
 * A TipDialog that stays open until it is dismissed.
 */
public class WaitDialog extends TipDialog {
    protected WaitDialog(Activity activity) {
        super(activity);
        this.waiting = true;
    }

    public static WaitDialog build(Activity activity) {
        return new WaitDialog(activity);
    }
}
