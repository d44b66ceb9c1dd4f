/*
 * Shows a PrivacyBaseDialog with a message, a grey cancel button and a bright ok button, and
 * returns it so the caller can close it later.
 */
package com.ixvevik.ai.idcardrecognition.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.ixvevik.ai.idcardrecognition.R;

public class PrivacyDialog {

    public static PrivacyBaseDialog show(final Context context, String message, final View.OnClickListener cancel, final int cancelBtnTextId, final View.OnClickListener ok, final int okBtnTextId) {
        final PrivacyBaseDialog baseDialog = new PrivacyBaseDialog(context);

        // Needs an Activity as the context. When that Activity is finishing, an unshown, empty
        // dialog comes back.
        if (((Activity) context).isFinishing()) {
            return baseDialog;
        }

        // Queued before ok, so cancel is on the left and a divider separates them when both are
        // present.
        if (cancel != null) {
            baseDialog.button(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancel.onClick(v);
                }
            }, cancelBtnTextId, R.layout.dialog_btn_gray);
        }

        if (ok != null) {
            baseDialog.button(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ok.onClick(v);
                }
            }, okBtnTextId, R.layout.dialog_btn_bright);
        }

        if (ok != null || cancel != null) {
            baseDialog.buildButtons();
        }

        // Outside taps are ignored, and no button here closes the dialog, so the listeners have to
        // dismiss it.
        baseDialog.setCanceledOnTouchOutside(false);
        baseDialog.message(message);

        baseDialog.show();
        return baseDialog;
    }

}
