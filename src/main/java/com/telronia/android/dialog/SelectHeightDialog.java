/*
 * Shows a RulerView height picker in a full-width dialog docked to the bottom. Each move of the
 * ruler updates a centimetre label and the stored heightValue. OK sends that value as a string to
 * SelectHeightInterface and then closes the dialog.
 */
package com.telronia.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.telronia.android.health.R;
import com.telronia.android.widget.RulerView;

public class SelectHeightDialog extends Dialog {

    /**
     * Starts at 0, so pressing OK before the ruler moves reports "0.0".
     */
    private float heightValue = 0;

    private SelectHeightInterface selectHeightInterface;

    public SelectHeightDialog(Context context) {
        super(context, R.style.DialogCustom);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Full width and content height, docked at the bottom.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Theme-only constructor; window gravity and size come from the theme.
     */
    public SelectHeightDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected SelectHeightDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void setSelectHeightInterface(SelectHeightInterface selectHeightInterface) {
        this.selectHeightInterface = selectHeightInterface;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_select_height);
        final TextView data = (TextView) findViewById(R.id.height_data);
        RulerView view = (RulerView) findViewById(R.id.height_view);
        TextView ok = (TextView) findViewById(R.id.height_ok);
        //设置滑动监听
        view.setOnValueChangeListener(new RulerView.OnValueChangeListener() {
            @Override
            public void onValueChange(float value) {
                //存入data
                data.setText(value + "cm");
                // Stored in a field because the OK listener reads it later; a value of 172.5 also
                // shows "172.5cm".
                heightValue = value;

            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // String.valueOf of the float, so 170 becomes "170.0".
                selectHeightInterface.onBackHeight(String.valueOf(heightValue));
                dismiss();
            }
        });
    }
}
