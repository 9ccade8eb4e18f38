/*
 * Builds the system settings screen and wires each row of the inflated layout to a click handler.
 * Every handler registered in initeView first consults HDUrl.isFastClick and does nothing when it
 * returns true. Row taps ask the ActivityInterface to show another page, passing this page's own
 * position from getMyViewPosition as the origin. Back taps and hardware keys go through goBack,
 * which returns to the page given by mFromViewFlag. Both logout entries open one confirmation
 * dialog whose positive button wipes a local table, clears the stored login and shows another
 * page.
 */
package com.telronia.android.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telronia.android.control.MAnimation;
import com.telronia.android.ecghandle.DatabaseHelper;
import com.telronia.android.health.R;
import com.telronia.android.model.ActivityInterface;
import com.telronia.android.model.BasePage;
import com.telronia.android.tools.HDUrl;
import com.telronia.android.tools.Tools;

public class SystemSettingsPage extends BasePage {

    ImageView back;
    TextView title;
    public Activity context;
    private ActivityInterface mAif;
    /**
     * Handed to showPrevious by goBack; it equals the value the mechanismCode row passes to
     * showPage.
     */
    private int mFromViewFlag = 36;
    private RelativeLayout mechanismCode;

    public SystemSettingsPage(Activity context, View view,
                              ActivityInterface aif) {
        // context and mAif are stored before initeView runs, so every handler it registers can
        // rely on them being set.
        super(context, view, aif);
        this.context = context;
        this.mAif = aif;
        initeView(view);
    }

    private void initeView(View v) {
        mechanismCode = (RelativeLayout) v.findViewById(R.id.mechanism_code);
        title = (TextView) v.findViewById(R.id.tv_bar_title);
        title.setText("系统设置");
        back = (ImageView) v.findViewById(R.id.iv_bar_left);
        RelativeLayout account_security = (RelativeLayout) v.findViewById(R.id.account_security);
        RelativeLayout about_us = (RelativeLayout) v.findViewById(R.id.about_us);
        RelativeLayout user_agreement = (RelativeLayout) v.findViewById(R.id.user_agreement);
        RelativeLayout release_notes = (RelativeLayout) v.findViewById(R.id.release_notes);
        TextView log_out = (TextView) v.findViewById(R.id.log_out);
        TextView log_cancellation = (TextView) v.findViewById(R.id.log_cancellation);
        // Each navigation row follows the same pattern: it ignores the tap when isFastClick
        // reports true, and otherwise asks mAif to show another page with this page's position as
        // origin and the push-left animation pair.
        account_security.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!HDUrl.isFastClick()) {
                    mAif.showPage(getMyViewPosition(), 37, -1, null, -1,
                            MAnimation.push_left_in, MAnimation.push_left_out);
                }
            }
        });
        about_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!HDUrl.isFastClick()) {
                    mAif.showPage(getMyViewPosition(), 97, -1, null, -1,
                            MAnimation.push_left_in, MAnimation.push_left_out);
                }
            }
        });
        user_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!HDUrl.isFastClick()) {
                    mAif.showPage(getMyViewPosition(), 69, -1, null, -1,
                            MAnimation.push_left_in, MAnimation.push_left_out);
                }
            }
        });
        release_notes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!HDUrl.isFastClick()) {
                    mAif.showPage(getMyViewPosition(), 96, -1, null, -1,
                            MAnimation.push_left_in, MAnimation.push_left_out);
                }
            }
        });
        log_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!HDUrl.isFastClick()) {
                    showNormalMoreButtonDialog();
                }
            }
        });
        // The cancellation entry opens the same confirmation dialog as log_out, so both entries
        // lead to the same wipe-and-sign-out steps.
        log_cancellation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!HDUrl.isFastClick()) {
                    showNormalMoreButtonDialog();
                }
            }
        });
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (!HDUrl.isFastClick()) {
                    goBack();
                }
            }
        });
        // This row passes 36, which is the same value that goBack hands to showPrevious through
        // mFromViewFlag.
        mechanismCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!HDUrl.isFastClick()) {
                    mAif.showPage(getMyViewPosition(), 36, -1, null, -1,
                            MAnimation.push_left_in, MAnimation.push_left_out);
                }
            }
        });
    }

    /**
     * Returns true for every key code, so the host sees each key event as handled; a key that
     * arrives while the fast-click check reports true is consumed without navigating.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (!HDUrl.isFastClick()) {
            goBack();
        }
        return true;
    }

    @Override
    public int getMyViewPosition() {
        return 98;
    }

    @Override
    public void onStart() {

    }

    /**
     * Uses the push-right animations, the mirror of the push-left pair used when moving forward.
     */
    private void goBack() {
        mAif.showPrevious(mFromViewFlag, MAnimation.push_right_in,
                MAnimation.push_right_out);
    }


    private void showNormalMoreButtonDialog() {
        // The builder uses the stored Activity, which the dialog needs for its window.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("怡康云");
        builder.setMessage("确认退出？");
        builder.setPositiveButton(context.getString(R.string.active_yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // If isFastClick reports true, the whole sign-out is skipped, but AlertDialog
                // still closes after the button press, so the user has to open the dialog again.
                if (!HDUrl.isFastClick()) {
                    // Opens the local database by name with DatabaseHelper.VERSION and deletes
                    // every row of ecgW before the login record is cleared. The helper is closed
                    // right after, so no writable handle is left open.
                    DatabaseHelper mDataHP = new DatabaseHelper(context, "telroniaW", DatabaseHelper.VERSION);
                    SQLiteDatabase wdb = mDataHP.getWritableDatabase();
                    wdb.execSQL("delete from ecgW");
                    mDataHP.close();
                    // Marks the stored login as false and clears its fields; this runs only after
                    // the table wipe above has finished.
                    Tools.setLoginUser(
                            context,
                            false,
                            null,
                            null,
                            null,
                            1,
                            null,
                            null,
                            null
                    );
                    // Navigation runs inside the dialog callback and before dialog.dismiss; the
                    // host receives 98 as the origin, the same as for the row handlers.
                    mAif.showPage(getMyViewPosition(), 1, -1, null, -1,
                            MAnimation.push_left_in, MAnimation.push_left_out);
                    dialog.dismiss();
                }
            }
        });
        // The listener is empty because AlertDialog closes itself after any builder button is
        // pressed, so the negative button only dismisses the dialog.
        builder.setNegativeButton(context.getString(R.string.active_no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        builder.create().show();

    }

}
