// Stand-in for kongzue DialogV3's MessageDialog (com.kongzue.dialog): a small working replacement, not the real library.
package com.kongzue.dialog.v3;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;

/**
 * A title, a message and an OK button. OK calls the listener and closes the dialog unless the
 * listener returns true.
 */
public class MessageDialog extends BaseDialog {
    private String title;
    private String message;
    private OnDialogButtonClickListener onOkButtonClickListener;

    private MessageDialog(Activity activity) {
        super(activity);
    }

    public static MessageDialog show(Activity activity, String title, String message) {
        MessageDialog messageDialog = new MessageDialog(activity);
        messageDialog.title = title;
        messageDialog.message = message;
        messageDialog.show();
        return messageDialog;
    }

    public MessageDialog setOnOkButtonClickListener(OnDialogButtonClickListener onOkButtonClickListener) {
        this.onOkButtonClickListener = onOkButtonClickListener;
        return this;
    }

    @Override
    protected Dialog create() {
        // The library draws its own styled dialog; this stub shows a plain system AlertDialog with
        // the title, message and a 确定 button.
        return new AlertDialog.Builder(this.activity)
                .setTitle(this.title)
                .setMessage(this.message)
                .setPositiveButton("确定", null)
                .create();
    }

    @Override
    public void show() {
        super.show();
        ((AlertDialog) this.dialog).getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onOkButtonClickListener == null || !onOkButtonClickListener.onClick(MessageDialog.this, v)) {
                    doDismiss();
                }
            }
        });
    }
}
