/*
 * Offers two gender choices and a cancel option in a bottom-anchored dialog, with this class as
 * the one click listener for all three views. A choice is passed to SelectGenderInterface as a
 * label and a numeric code, and then the dialog closes. Cancel closes it without any callback.
 */
package com.telronia.android.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.telronia.android.health.R;

public class SelectGenderDialog extends Dialog implements View.OnClickListener {

    private TextView man, woman, clean;

    private String[] genderArrey;
    private Activity context;

    private SelectGenderInterface selectGenderInterface;

    public void setSelectGenderInterface(SelectGenderInterface selectGenderInterface) {
        this.selectGenderInterface = selectGenderInterface;
    }

    public SelectGenderDialog(Activity context) {
        super(context, R.style.DialogCustom);
        this.context = context;
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        // The window fills the screen, and the gravity set above keeps the content at the bottom.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Theme-only constructor; window gravity and size come from the theme.
     */
    public SelectGenderDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected SelectGenderDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_select_gender);

        man = (TextView) findViewById(R.id.gender_man);
        woman = (TextView) findViewById(R.id.gender_woman);
        clean = (TextView) findViewById(R.id.gender_clean);

        // The same listener serves all three views; onClick tells them apart by view id.
        man.setOnClickListener(this);
        woman.setOnClickListener(this);
        clean.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gender_man:
                // Choosing man reports label "男" with code 1.
                selectGenderInterface.onBackGender("男", 1);
                dismiss();
                break;
            case R.id.gender_woman:
                // Choosing woman reports label "女" with code 2.
                selectGenderInterface.onBackGender("女", 2);
                dismiss();
                break;
            case R.id.gender_clean:
                // Cancel closes the dialog without notifying the callback.
                dismiss();
                break;
            // Any other id is ignored and the dialog stays open.
            default:
                break;
        }
    }
}
