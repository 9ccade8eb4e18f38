/*
 * Shows an ID card's name, sex, address, number, validity, issuer, birthday, nation and guid in
 * text views. It starts with MainActivity's stored PersonInfo if there is one. After the page's
 * animation ends, it registers a receiver for the card-read broadcast and starts a one-second loop
 * that launches the read service with GlobalPref settings; each successful read rewrites the
 * fields through readCardSuccess. goBack stops the loop and unregisters the receiver before
 * returning.
 */
package com.telronia.android.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.mellemex.cloud.common.entity.PersonInfo;
import com.mellemex.cloud.common.service.ServiceUtil;
import com.example.readidcarddemo.GlobalPref;
import com.telronia.android.MainActivity;
import com.telronia.android.control.MAnimation;
import com.telronia.android.health.R;
import com.telronia.android.model.ActivityInterface;
import com.telronia.android.model.BasePage;
import com.telronia.android.tools.HDUrl;

public class IDUserInfoPage extends BasePage implements View.OnClickListener {
    private TextView name, sex, address, idNum, term, issueAuthority, brithday, nation, guid;
    /**
     * Passed to showPrevious by goBack.
     */
    private int mFromViewFlag = 0x22;
    private Context context;
    private ActivityInterface aif;
    /**
     * Non-null while registered; goBack nulls it after unregistering.
     */
    private BroadcastReceiver receiver;

    public IDUserInfoPage(Context context, View rootView, ActivityInterface aif) {
        super(context, rootView, aif);
        this.context = context;
        this.aif = aif;
        name = (TextView) rootView.findViewById(R.id.nameTv);
        sex = (TextView) rootView.findViewById(R.id.sexTv);
        address = (TextView) rootView.findViewById(R.id.addressTv);
        idNum = (TextView) rootView.findViewById(R.id.idNumTv);
        term = (TextView) rootView.findViewById(R.id.termTv);
        issueAuthority = (TextView) rootView.findViewById(R.id.issueAuthorityTv);
        brithday = (TextView) rootView.findViewById(R.id.brithdayTv);
        nation = (TextView) rootView.findViewById(R.id.nationTv);
        guid = (TextView) rootView.findViewById(R.id.guidTv);

        PersonInfo personInfo = MainActivity.getPersonInfo();
        // Without stored info the views keep their layout text until a card is read.
        if (personInfo != null) {
            name.setText(personInfo.getName());
            sex.setText(personInfo.getSex());
            address.setText(personInfo.getAddress());
            idNum.setText(personInfo.getIdNumber());
            // Validity is shown as begin and end joined by "--".
            term.setText(personInfo.getTermBegin() + "--" + personInfo.getTermEnd());
            issueAuthority.setText(personInfo.getIssueAuthority());
            brithday.setText(personInfo.getBirthday());
            nation.setText(personInfo.getNation());
            guid.setText(personInfo.getGuid());
        }
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onAnimationEnd(Animation animation, int tag) {
        super.onAnimationEnd(animation, tag);
        // Replaces any receiver from an earlier animation end, so only one is registered at a
        // time.
        if (receiver != null) {
            context.unregisterReceiver(receiver);
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action != null && action.equals("com.mellemex.cloud.FINISH_READ_IDCARD")) {
                    boolean readFlag = intent.getBooleanExtra("READ_IDCARD_RESULT", false);
                    // A failed read leaves the fields as they were.
                    if (readFlag) {
                        readCardSuccess(intent);
                    }
                }
            }
        };


         IntentFilter filter = new IntentFilter("com.mellemex.cloud.FINISH_READ_IDCARD");
        context.registerReceiver(receiver, filter);
        // Removing first keeps a second animation end from starting a duplicate loop; the first
        // read starts after 1000 ms.
        otgHandler.removeCallbacks(mOtgAction);
        otgHandler.postDelayed(mOtgAction, 1000);
    }
    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that builds
     * the page; its message handling only calls super.
     */
    private Handler otgHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

        }
    };
    // Starts the OTG ID card read service and schedules itself again every second
    private Runnable mOtgAction = new Runnable() {
        @Override
        public void run() {
            // The second argument is the negation of GlobalPref.getUseAuto(), followed by the
            // stored address and port.
            Intent intent = ServiceUtil.buildOtgReadIDCardIntent(context,   !GlobalPref.getUseAuto(), GlobalPref.getAddress(), GlobalPref.getPort());
            context.startService(intent);
            otgHandler.sendEmptyMessage(1);
            otgHandler.postDelayed(mOtgAction, 1000);
        }
    };
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // keyCode is not checked: every key is consumed, and any key not filtered as a fast click
        // goes back.
        if (!HDUrl.isFastClick())
            goBack();
        return true;
    }

    private void goBack() {
        // Stops the loop first so the read service is not started again after leaving.
        otgHandler.removeCallbacks(mOtgAction);
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
        aif.showPrevious(mFromViewFlag, MAnimation.push_right_in, MAnimation.push_right_out);
    }

    @Override
    public void onRestart(int from) {
        super.onRestart(from);
    }

    public void readCardSuccess(Intent intent) {
        // Builds a PersonInfo from the broadcast extras and writes the same nine fields as the
        // constructor.
        PersonInfo personInfo = ServiceUtil.generatePersonInfoFromIntent(intent);
        name.setText(personInfo.getName());
        sex.setText(personInfo.getSex());
        address.setText(personInfo.getAddress());
        idNum.setText(personInfo.getIdNumber());
        term.setText(personInfo.getTermBegin() + "--" + personInfo.getTermEnd());
        issueAuthority.setText(personInfo.getIssueAuthority());
        brithday.setText(personInfo.getBirthday());
        nation.setText(personInfo.getNation());
        guid.setText(personInfo.getGuid());
    }
}
