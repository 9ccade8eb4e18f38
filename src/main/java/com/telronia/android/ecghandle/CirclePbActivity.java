/*
 * Drives a CircleProgressBarView from 0 up to its max of 100 by posting one delayed handler
 * message every 50 ms, whose what field holds the next value to show.
 */
package com.telronia.android.ecghandle;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.telronia.android.health.R;

public class CirclePbActivity extends Activity {

	private int index = 0;
	private CircleProgressBarView testConvas;
	Handler handler =new Handler(){
		public void handleMessage(android.os.Message msg) {
			testConvas.setProgress(msg.what);
			// index is already one past the value shown, so the message carrying 100 leaves index
			// at 101 and ends the chain.
			if(index <= testConvas.getMax()){
				handler.sendEmptyMessageDelayed(index++, 50);
			}
		};
	};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_progressbar);
        testConvas = (CircleProgressBarView) findViewById(R.id.circleProgressBar);
        testConvas.setMax(100);
        handler.sendEmptyMessageDelayed(index++, 50);
    }
}
