// Stand-in for RongCloud CallKit's call screen: an Activity of its own over the chat, showing the called
// party, the call's state and a hang-up button. RongCallProxy opens it, keeps it told and closes it.
package io.rong.callkit;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class RongCallActivity extends Activity {
    private TextView name;
    private TextView state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        name = new TextView(this);
        state = new TextView(this);
        Button hangUp = new Button(this);
        hangUp.setText("挂断");
        hangUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RongCallProxy.getInstance().hangUp();
            }
        });
        root.addView(name);
        root.addView(state);
        root.addView(hangUp);
        setContentView(root);
        RongCallProxy.getInstance().attach(this);
    }

    void show(String who, String status) {
        name.setText(who);
        state.setText(status);
    }

    @Override
    public void onBackPressed() {
        // as the call kit's screen: only the hang-up button leaves a call
    }

    @Override
    protected void onDestroy() {
        RongCallProxy.getInstance().detach(this);
        super.onDestroy();
    }
}
