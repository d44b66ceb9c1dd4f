/*
 * Builds a loading dialog that cannot be cancelled, from a layout holding a spinning image and a
 * message; the caller must show and dismiss the returned dialog.
 */
package com.ixvevik.ai.idcardrecognition.tools;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvevik.ai.idcardrecognition.R;

/**
 * 进度条
 */
public class LoadProgress {
    /**
     * Static references to the views of the most recently created dialog; each createDialog call
     * overwrites them.
     */
    public static ImageView wLoading;
    public static TextView msg;


    public static Dialog createDialog(Context context, CharSequence text) {
        View v = LayoutInflater.from(context).inflate(R.layout.loading_progress, null);
        wLoading = (ImageView) v.findViewById(R.id.loading_image);
        wLoading.setBackgroundResource(R.drawable.spinner_small);
        // The cast requires spinner_small to be an animation-list drawable; otherwise it throws
        // ClassCastException.
        AnimationDrawable spinner = (AnimationDrawable) wLoading.getBackground();
        spinner.start();
        msg = (TextView) v.findViewById(R.id.loading_msg);
        msg.setText(text);

        Dialog dialog = new Dialog(context, R.style.DialogLoading);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;


        dialog.setContentView(v);
        // With cancelling disabled the back key cannot close the dialog, so every path that shows
        // it must dismiss it.
        dialog.setCancelable(false);
        return dialog;
    }
}
