/*
 * Builds a message dialog from one inflated layout that has a title header, a body container and a
 * button footer. The constructors inflate that layout and keep references to its parts, so callers
 * can set the title, add message text or custom views, and collect buttons before the dialog is
 * shown. Buttons made by button() stay off screen until buildButtons() lays them out in the footer
 * with dividers between them. The inflated root becomes the dialog's content only in onCreate,
 * which runs when the dialog is first shown.
 */
package com.ixvevik.ai.idcardrecognition.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvevik.ai.idcardrecognition.R;

import java.util.ArrayList;
import java.util.List;

public class BaseDialog extends Dialog {
    private final Context mContext;

    private View mRoot;

    private View mHead;

    private TextView mTextView;

    private FrameLayout mBody;

    private LinearLayout mFoot;

    /**
     * Buttons collected by button() in call order; buildButtons() places them in the footer in
     * this same order.
     */
    private final List<Button> mButtons = new ArrayList<Button>();

    public BaseDialog(Context context) {
        super(context, R.style.MessageDialog);
        this.mContext = context;
        this.initView();
    }

    public BaseDialog(Context context, int style) {
        super(context, style);
        mContext = context;
        this.initView();
    }

    private void initView() {
        // Inflating here, in the constructor, is what lets the builder methods run before show();
        // with no parent passed, the root gets its layout params from setContentView in onCreate.
        mRoot = LayoutInflater.from(mContext).inflate(R.layout.dialog_base, null);

        mHead = mRoot.findViewById(R.id.title_layout);
        mTextView = mRoot.findViewById(R.id.title_tv);
        mFoot = mRoot.findViewById(R.id.ll_dialog_foot);
        mBody = mRoot.findViewById(R.id.ll_dialog_body);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content fills the window's width but is only as tall as the header, body and footer
        // need.
        setContentView(mRoot, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * A resource id of 0 hides the whole header, so a dialog built without a title shows no empty
     * title strip.
     */
    public BaseDialog title(int titleId) {
        if (titleId != 0) {
            mTextView.setText(titleId);
            mHead.setVisibility(View.VISIBLE);
        } else {
            mHead.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * Passing 0 clears any icon; any other id puts that drawable to the left of the title text.
     */
    public BaseDialog titleIcon(int drawableId) {
        if (drawableId == 0) {
            mTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            Drawable drawable = mContext.getResources().getDrawable(drawableId);
            mTextView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
        return this;
    }

    public BaseDialog titleRightIcon(int drawableId, final View.OnClickListener listener) {
        return this;
    }

    /**
     * Inflating with mFoot as parent but not attaching it gives the button layout params from its
     * own layout file, while keeping it out of the footer until buildButtons().
     */
    public Button button(final View.OnClickListener listener, int textId, int layoutId) {
        Button button = (Button) LayoutInflater.from(mContext).inflate(layoutId, mFoot, false);
        button.setText(textId);
        button.setOnClickListener(listener);
        mButtons.add(button);
        return button;
    }

    /**
     * Call once, after every button() call; a second call would add the same buttons again, and
     * Android refuses to add a view that already has a parent.
     */
    public BaseDialog buildButtons() {
        if (mButtons == null || mButtons.size() <= 0) {
            return this;
        }

        mFoot.setVisibility(LinearLayout.VISIBLE);
        for (int i = 0; i < mButtons.size(); i++) {
            Button button = mButtons.get(i);
            addButton(mFoot, button);
            // Dividers go only between buttons: three buttons give button, divider, button,
            // divider, button.
            if (i < mButtons.size() - 1) {
                addBlankView(mFoot);
            }
        }
        return this;
    }

    private void addButton(LinearLayout layout, Button button) {
        // Buttons without params share the footer width equally through weight 1 and zero width.
        if (null == button.getLayoutParams()) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            layoutParams.weight = 1f;
            layout.addView(button, layoutParams);
        } else {
            layout.addView(button);
        }

    }

    private void addBlankView(LinearLayout layout) {
        // A fixed one-pixel strip with weight 0, so it takes no share of the leftover width.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.weight = 0;
        View view = new View(mContext);
        view.setBackgroundColor(0xffd7d7d7);
        layout.addView(view, layoutParams);
    }

    public void message(CharSequence msg) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_message, mBody, false);

        TextView textView = view.findViewById(R.id.message);

        // Turns each literal backslash-n pair, as two characters in the text, into a real line
        // break.
        textView.setText(msg.toString().replace("\\n", "\n"));

        // Each call adds another child to the body instead of replacing earlier content.
        mBody.addView(view);
    }

    public void view(View view) {
        mBody.addView(view);
    }

    public static LinearLayout.LayoutParams getButtonLayoutParams(int top, int buttom) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1;
        return layoutParams;
    }

}
