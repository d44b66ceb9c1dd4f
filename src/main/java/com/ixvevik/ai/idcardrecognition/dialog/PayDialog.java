/*
 * Shows a BaseDialog with a message and up to two buttons, grey for unPay on the left and bright
 * for pay on the right, and returns the dialog.
 */
package com.ixvevik.ai.idcardrecognition.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.ixvevik.ai.idcardrecognition.R;

public class PayDialog {

    public static BaseDialog show(final Context context, final String message, final View.OnClickListener unPay, final int unPayTextId, final View.OnClickListener pay, final int payTextId) {
        final BaseDialog baseDialog = new BaseDialog(context);

        // Casts the context to Activity, so callers must pass one. A finishing Activity gets back
        // an unshown dialog with nothing added.
        if (((Activity) context).isFinishing()) {
            return baseDialog;
        }

        if (unPay != null) {
            baseDialog.button(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    unPay.onClick(v);
                }
            }, unPayTextId, R.layout.dialog_btn_gray);
        }
        if (pay != null) {
            baseDialog.button(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pay.onClick(v);
                }
            }, payTextId, R.layout.dialog_btn_bright);
        }

        if (pay != null || unPay != null) {
            baseDialog.buildButtons();
        }

        // Clicks outside do not cancel the dialog, and the button listeners must close it
        // themselves.
        baseDialog.setCanceledOnTouchOutside(false);
        baseDialog.message(message);

        baseDialog.show();

        return baseDialog;
    }

}
