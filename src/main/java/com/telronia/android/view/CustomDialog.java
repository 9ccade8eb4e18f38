/*
 * ProgressDialog whose message text follows status codes. setProcessbarText wraps a code in a
 * Message for mHandler. handleMessage then runs on the handler's thread and maps each known code
 * to a string resource, which it sets as the message. Codes with no case leave the text unchanged.
 */
package com.telronia.android.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.telronia.android.health.R;
import com.telronia.android.tools.DonutProgress;

public class CustomDialog extends ProgressDialog {
	private Context mContext;
	/**
	 * Every status case checks this before changing the message. It starts as an empty string, not
	 * null.
	 */
	private String mLastStr = "";
	DonutProgress mDonutProgress;
	private TextView mTextProcessbarStatue;

	public CustomDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
	}

	public CustomDialog(Context context) {
		super(context);
		mContext = context;
	}

	public void setMessage(CharSequence message) {
		super.setMessage(message);
	}

	/**
	 * Screen density scale factor, for example 2.0 on a display with twice the baseline density.
	 */
	public float getDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}

	private void initCircleProgress() {
		// Swaps in the animated loading layout and clears its status label.
		setContentView(R.layout.loading_process_dialog_anim);
		mTextProcessbarStatue = (TextView) findViewById(R.id.text_processbar_status);
		mTextProcessbarStatue.setText("");
	}
	/**
	 * Created with no Looper argument, so it is bound to the thread that builds the dialog, and
	 * handleMessage runs there.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 3:
				if (mLastStr != null) {
					setMessage(mContext.getResources().getString(
							R.string.bluetooth_start_connect));
				}
				break;
				
			case 4:
				if (mLastStr != null) {
					setMessage(mContext.getResources().getString(
							R.string.bluetooth_connect_success));
				}
			case 2:
				String name = mLastStr;
				break;
			case 6:
                if(mLastStr != null){
                     setMessage(mContext.getResources().getString(R.string.bluetooth_scaning));
                }
                break;
			case 7:
				if (mLastStr != null) {
					setMessage(mContext.getResources().getString(
							R.string.bluetooth_finded));
				}
				break;

			case 9:
				if (mLastStr != null) {
					setMessage(mContext.getResources().getString(
							R.string.bluetooth_nodevices));
				}
				break;
			case 10:
				if (mLastStr != null) {
					setMessage(mContext.getResources().getString(
							R.string.bluetooth_broadcast));
				}
				break;
			case 13:
				if (mLastStr != null) {
					setMessage(mContext.getResources().getString(
							R.string.bluetooth_get_ready));
				}
				break;
			case 14:
				if (mLastStr != null) {
					setMessage(mContext.getResources().getString(
							R.string.bluetooth_transmition));
				}
				break;
			case 16:
				if (mLastStr != null) {
					setMessage(mContext.getResources().getString(
							R.string.bluetooth_transmit_end));
					threadDelayMs(1000);
				}
				break;
			case 20:
				if (mLastStr != null) {
					setMessage(mContext.getResources().getString(
							R.string.bluetooth_body_error));
					threadDelayMs(1000);
				}
				break;
			case 37:
				if (mLastStr != null) {
					setMessage(mContext.getResources().getString(
							R.string.bluetooth_transmit_over));
				}
				break;

			default:
				break;
			}
		};
	};

	public void setProcessbarText(int status) {
		// Posting rather than calling setMessage directly lets any thread report progress;
		// setProcessbarText(7), for example, later shows the bluetooth_finded text.
		Message message = new Message();
		message.what = status;
		mHandler.sendMessage(message);
	}

	
	/**
	 * Blocks the calling thread for the given number of milliseconds. If interrupted, it prints
	 * the stack trace and returns early.
	 */
	private void threadDelayMs(int times) {
		try {
			Thread.sleep(times);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
