/*
 * Drives a dialog-like panel that is already part of a screen's layout, showing and hiding it by
 * changing its visibility rather than opening a window. The constructor finds the panel and its
 * title, content and two buttons inside a given view. The setters return this so they can be
 * chained before show(). A setter given -1 leaves the title or message unchanged, but hides a
 * button. Clicks on either button go to the registered listener, or close the panel when no
 * listener is set.
 */
package com.telronia.android.control;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.telronia.android.health.R;

public class MDialog implements View.OnClickListener {

    private View                    mDialogView;
    private TextView                mTitleView, mContentView;
    private Button                  mBtnOk, mBtnCancel;
    /**
     * When set, this listener handles clicks on both buttons, so it must call dismiss() itself to
     * close the panel.
     */
    private View.OnClickListener    mListener;

    /**
     * If the view has no layout_dialog child, every field stays null and each later call does
     * nothing, with isShow() returning false.
     */
    public MDialog(Context context, View view) {
        this.mDialogView = view.findViewById(R.id.layout_dialog);
        System.out.println("[MDialog]mDialogView=" + mDialogView);
        if (mDialogView != null) {
            mTitleView   = (TextView) mDialogView.findViewById(R.id.tv_title);
            mContentView = (TextView) mDialogView.findViewById(R.id.tv_content);
            // Lets long message text scroll inside its own box.
            mContentView.setMovementMethod(ScrollingMovementMethod.getInstance());
            mBtnOk       = (Button) mDialogView.findViewById(R.id.btn_ok);
            mBtnCancel   = (Button) mDialogView.findViewById(R.id.btn_cancel);
            mBtnOk.setOnClickListener(this);
            mBtnCancel.setOnClickListener(this);
        }
    }

    public MDialog setTitle(int titleRes) {
        if (titleRes != -1) {
            if (mTitleView != null) {
                mTitleView.setText(titleRes);
            }
        }
        return this;
    }

    public MDialog setTitle(String title) {
        if (title != null) {
            if (mTitleView != null) {
                mTitleView.setText(title);
            }
        }

        return this;
    }

    public MDialog setMessage(int contentRes) {
        if (contentRes != -1) {
            if (mContentView != null) mContentView.setText(contentRes);
        }
        return this;
    }

    public MDialog setMessage(String content) {
        if (content != null) {
            if (mContentView != null) {
                // A String message is always left-aligned, and dismiss() resets alignment to
                // centre, so setMessage(int) after a dismiss shows centred text unless
                // setMsgGravity is called.
                mContentView.setGravity(Gravity.LEFT);
                mContentView.setText(content);
            }
        }
        return this;
    }

    public MDialog setMsgGravity(int gravity) {
        if (mContentView != null) mContentView.setGravity(gravity);
        return this;
    }

    public MDialog setPositiveButton(int okRes) {
        if (mBtnOk != null) {
            // The value -1 hides the button; any other value is used as a string resource for its
            // label.
            if (okRes == -1) {
                mBtnOk.setVisibility(View.GONE);
            } else {
                mBtnOk.setVisibility(View.VISIBLE);
                mBtnOk.setText(okRes);
            }
        }
        return this;
    }

    public MDialog setNegativeButton(int cancelRes) {
        if (mBtnCancel != null) {
            if (cancelRes == -1) {
                mBtnCancel.setVisibility(View.GONE);
            } else {
                mBtnCancel.setVisibility(View.VISIBLE);
                mBtnCancel.setText(cancelRes);
            }
        }
        return this;
    }

    public MDialog setOnClickListener(View.OnClickListener listener) {
        this.mListener = listener;
        return this;
    }

    public void show() {
        if (mDialogView != null) mDialogView.setVisibility(View.VISIBLE);
    }

    public boolean isShow() {
        return mDialogView != null && mDialogView.getVisibility() == View.VISIBLE;
    }

    public void dismiss() {
        // The buttons are hidden here too, so setPositiveButton or setNegativeButton must be
        // called again before the next show() for a button to appear.
        if (mContentView != null) mContentView.setGravity(Gravity.CENTER);
        if (mDialogView != null) mDialogView.setVisibility(View.GONE);
        if (mBtnOk != null) mBtnOk.setVisibility(View.GONE);
        if (mBtnCancel != null) mBtnCancel.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        // The listener gets the clicked button and can tell the two apart by its id.
        if (mListener != null) {
            mListener.onClick(view);
        } else {
            dismiss();
        }
    }
}
