// Stand-in for kongzue DialogV3's TipDialog (com.kongzue.dialog): a small working replacement, not the real library.
package com.kongzue.dialog.v3;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;

import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;

/**
 * A short message in a dialog. A tip closes itself after 1.5 s; a wait dialog (showWait,
 * WaitDialog) stays until it is dismissed. The static dismiss() closes the last one shown.
 */
public class TipDialog extends BaseDialog {
    public enum TYPE {
        WARNING("提示"), SUCCESS("成功"), ERROR("错误");

        private final String title;

        TYPE(String title) {
            this.title = title;
        }
    }

    private static TipDialog current;

    protected String message;
    protected TYPE type;
    protected boolean waiting;

    protected TipDialog(Activity activity) {
        super(activity);
    }

    public static TipDialog build(Activity activity) {
        return new TipDialog(activity);
    }

    public static TipDialog show(Activity activity, String message, TYPE type) {
        TipDialog tipDialog = build(activity).setMessage(message);
        tipDialog.type = type;
        tipDialog.show();
        return tipDialog;
    }

    public static TipDialog showWait(Activity activity, String message) {
        TipDialog waitDialog = WaitDialog.build(activity).setMessage(message);
        waitDialog.show();
        return waitDialog;
    }

    public static void dismiss() {
        if (current != null) {
            current.doDismiss();
        }
    }

    public TipDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public TipDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public TipDialog setTheme(DialogSettings.THEME theme) {
        // The theme is ignored here; the library styles the tip by it.
        return this;
    }

    @Override
    protected Dialog create() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity).setMessage(this.message);
        if (this.type != null) {
            // The type shows as a title text here, where the library shows an icon for it.
            builder.setTitle(this.type.title);
        }
        return builder.create();
    }

    @Override
    public void show() {
        super.show();
        current = this;
        if (!this.waiting) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    doDismiss();
                }
            }, 1500);
        }
    }

    @Override
    public void doDismiss() {
        super.doDismiss();
        if (current == this) {
            current = null;
        }
    }
}
