/*
 * Shows a PermissionBaseDialog with an HTML message and up to three footer buttons (cancel,
 * privacy and sure), each forwarding its click to the caller's listener. A short overload supplies
 * the default button texts.
 */
package com.ixvevik.ai.idcardrecognition.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.ixvevik.ai.idcardrecognition.R;

public class PermissionDialog {

    /**
     * Uses the string resources for the cancel, privacy-policy and sure labels and passes the
     * Activity on as the Context.
     */
    public static PermissionBaseDialog show(final Activity activity, String message, View.OnClickListener cancel, View.OnClickListener privacy, View.OnClickListener sure) {
        return show(activity, message, cancel, R.string.button_cancel, privacy, R.string.button_privacy_policy, sure, R.string.button_sure);
    }

    public static PermissionBaseDialog show(
            final Context context,
            String message,
            final View.OnClickListener cancel,
            final int cancelBtnTextId,
            final View.OnClickListener privacy,
            final int privacyBtnTextId,
            final View.OnClickListener sure,
            final int sureBtnTextId
    ) {
        final PermissionBaseDialog baseDialog = new PermissionBaseDialog(context);

        // The context must be an Activity. If it is finishing, the dialog is returned without
        // buttons, message or show().
        if (((Activity) context).isFinishing()) {
            return baseDialog;
        }

        if (cancel != null) {
            baseDialog.button(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancel.onClick(v);
                }
            }, cancelBtnTextId, R.layout.dialog_btn_gray);
        }

        // The middle button uses its own layout. With all three listeners set, the footer reads
        // cancel, divider, privacy, divider, sure, and with only privacy and sure it reads
        // privacy, divider, sure.
        if (privacy != null) {
            baseDialog.button(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    privacy.onClick(v);
                }
            }, privacyBtnTextId, R.layout.dialog_btn_permission);
        }

        if (sure != null) {
            baseDialog.button(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sure.onClick(v);
                }
            }, sureBtnTextId, R.layout.dialog_btn_bright);
        }

        if (sure != null || cancel != null || privacy != null) {
            baseDialog.buildButtons();
        }

        // Outside taps do not close the dialog, and because no button dismisses it, the listeners
        // decide when it closes.
        baseDialog.setCanceledOnTouchOutside(false);
        baseDialog.message(message);

        baseDialog.show();
        return baseDialog;
    }

}
