/*
 * Shows a DatePicker in a full-screen, bottom-anchored dialog. Tapping OK reports the picked date
 * to the SelectBirthdayInterface as a year-month-day string and then closes the dialog. The month
 * is shifted up from DatePicker's zero-based value, and neither month nor day gets a leading zero.
 */
package com.telronia.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.TextView;

import com.telronia.android.health.R;

public class SelectBirthdayDialog extends Dialog {

    private SelectBirthdayInterface selectBirthdayInterface;

    private DatePicker date;

    public void setSelectBirthdayInterface(SelectBirthdayInterface selectBirthdayInterface) {
        this.selectBirthdayInterface = selectBirthdayInterface;
    }

    public SelectBirthdayDialog(Context context) {
        super(context, R.style.DialogCustom);
        Window window = getWindow();
        // The window fills the screen and is anchored at the bottom.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.BOTTOM);
    }

    /**
     * Uses only the given theme, leaving the window size and gravity to it.
     */
    public SelectBirthdayDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected SelectBirthdayDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_select_birthday);

        date = (DatePicker) findViewById(R.id.old_date);
        TextView ok = (TextView) findViewById(R.id.old_ok);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // Clearing focus commits a date typed into the picker's fields before the
                    // values are read.
                    date.clearFocus();//清除焦点


                    Log.e("tb", "年：" + date.getYear());
                    Log.e("tb", "月：" + date.getMonth());
                    Log.e("tb", "日：" + date.getDayOfMonth());
                    // Example: 5 March 1990 gives getMonth() 2, so the string is "1990-3-5".
                    selectBirthdayInterface.onBackBirthday(String.valueOf(date.getYear() + "-" + (date.getMonth() + 1) + "-" + date.getDayOfMonth()));
                } catch (Exception e) {
                    // Any exception while reading or reporting is only logged; the dialog still
                    // closes below.
                    e.printStackTrace();
                }

                dismiss();
            }
        });
    }
}
