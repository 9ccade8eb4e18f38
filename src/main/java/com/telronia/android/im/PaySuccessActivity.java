/*
 * Shows the order summary after a purchase, built from the tradeno, code_number and code_money_sum
 * intent extras. The title bar's back icon is hidden, and a tap on pay_success closes the screen.
 */
package com.telronia.android.im;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telronia.android.health.R;

public class PaySuccessActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_success);
        // The order text joins three string extras. A missing extra comes back from getStringExtra
        // as null and is printed as the word "null".
        TextView paySuccess = (TextView) findViewById(R.id.pay_success);
        ((TextView) findViewById(R.id.tv_bar_title)).setText("订单详情");
        //订单（ToBuyActivity 传入）
        ((TextView) findViewById(R.id.pay_order)).setText("订单号：" + getIntent().getStringExtra("tradeno") + "\n咨询码 x"
                + getIntent().getStringExtra("code_number") + "\n实付：¥" + getIntent().getStringExtra("code_money_sum"));
        //隐藏返回键
        ((ImageView) findViewById(R.id.iv_bar_left)).setVisibility(View.GONE);
        // With the back icon hidden, this tap is the on-screen way out. finish() closes only this
        // activity.
        paySuccess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}
