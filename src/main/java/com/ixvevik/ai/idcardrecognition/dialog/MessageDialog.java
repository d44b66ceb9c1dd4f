/*
 * Shows a BaseDialog with a message and up to two footer buttons, a grey one for cancel and a
 * bright one for sure, and returns it so the caller can dismiss it later.
 */
package com.ixvevik.ai.idcardrecognition.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.ixvevik.ai.idcardrecognition.R;

public class MessageDialog {

    public static BaseDialog show(final Context context, final String message, final View.OnClickListener cancel, final int cancelBtnTextId, final View.OnClickListener sure, final int sureBtnTextId) {
        final BaseDialog baseDialog = new BaseDialog(context);

        // The context must be an Activity. If it is finishing, the dialog is returned unshown and
        // empty.
        if (((Activity) context).isFinishing()) {
            return baseDialog;
        }

        // Cancel is queued first, so it sits to the left of the sure button.
        if (cancel != null) {
            baseDialog.button(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancel.onClick(v);
                }
            }, cancelBtnTextId, R.layout.dialog_btn_gray);
        }
        if (sure != null) {
            baseDialog.button(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sure.onClick(v);
                }
            }, sureBtnTextId, R.layout.dialog_btn_bright);
        }

        if (sure != null || cancel != null) {
            baseDialog.buildButtons();
        }

        // Outside taps do not close it, and no button here dismisses it, so the listeners must do
        // that.
        baseDialog.setCanceledOnTouchOutside(false);
        baseDialog.message(message);

        baseDialog.show();
        return baseDialog;
    }

}
