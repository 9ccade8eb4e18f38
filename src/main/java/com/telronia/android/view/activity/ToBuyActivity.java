/*
 * Screen for buying codes for one doctor, whose id arrives in the doctorId extra. On start it
 * posts the shared form to fetch the unit price. The pay button posts the same form plus a count
 * to create an order, and an order that has a trade number is passed to Billing.pay. A paid result
 * opens PaySuccessActivity with the order details and closes this screen; any other result keeps
 * the screen open and shows the message. Network callbacks hand their view updates to
 * runOnUiThread.
 */
package com.telronia.android.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telronia.android.beans.GoodsOrderInfoBean;
import com.telronia.android.health.R;
import com.telronia.android.im.PaySuccessActivity;
import com.telronia.android.tools.HDUrl;
import com.telronia.android.tools.OkHttpCallBack;
import com.telronia.android.tools.Tools;
import com.telronia.android.tools.UrlConfig;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.MultipartBody;
import stub.billing.Billing;

/**
 * 购买咨询码
 */
public class ToBuyActivity extends Activity {
    private static final String TAG = "ToBuy";
    private TextView price, status;
    private EditText number;
    private Button pay;
    private String doctorId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_to_buy);
        // doctorId is read once here and is used in every form and in the success screen's extras.
        doctorId = getIntent().getStringExtra("doctorId");
        initView();
        getPrice();
    }

    private void initView() {
        ((TextView) findViewById(R.id.tv_bar_title)).setText("购买咨询码");
        ImageView left = (ImageView) findViewById(R.id.iv_bar_left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow acts only when HDUrl.isFastClick() is false, and it leaves with
                // the right-slide animation pair.
                if (!HDUrl.isFastClick()) {
                    finish();
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                }
            }
        });
        price = (TextView) findViewById(R.id.buy_price);
        number = (EditText) findViewById(R.id.buy_number);
        status = (TextView) findViewById(R.id.buy_status);
        pay = (Button) findViewById(R.id.buy_pay);
        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same isFastClick gate as the back arrow.
                if (!HDUrl.isFastClick()) {
                    placeOrder();
                }
            }
        });
    }

    private MultipartBody.Builder form() {
        // A new builder is made on each call, so placeOrder can add code_number without touching
        // the price request's form. userid, doctorid, ycgl_key and Unique_identification go into
        // both requests.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("userid", "" + Tools.getUserID(this));
        builder.addFormDataPart("doctorid", "" + doctorId);
        builder.addFormDataPart("ycgl_key", DoctorDetailstActivity.getMD5Code());
        builder.addFormDataPart("Unique_identification", HDUrl.getEmid(this));
        return builder;
    }

    //咨询码单价
    private void getPrice() {
        HDUrl.okPostFrom(UrlConfig.GOODS_PRICE, form().build(), new OkHttpCallBack<String>() {
            @Override
            public void onSuccess(String json) {
                String money = "";
                try {
                    JSONObject obj = new JSONObject(json);
                    // The price comes from top-level code_money, or from data.code_money when that
                    // is empty; for example, {"data":{"code_money":"9.9"}} shows ¥9.9. Bad JSON
                    // leaves money empty, which shows the failure text.
                    money = obj.optString("code_money");
                    JSONObject data = obj.optJSONObject("data");
                    if (TextUtils.isEmpty(money) && data != null) {
                        money = data.optString("code_money");
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "json=" + json, e);
                }
                final String text = TextUtils.isEmpty(money) ? "价格获取失败" : "咨询码单价：¥" + money;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        price.setText(text);
                    }
                });
            }

            @Override
            public void onError(int code, final String errorMsg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        price.setText("价格获取失败");
                        Toast.makeText(ToBuyActivity.this, "" + errorMsg, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    //下单
    private void placeOrder() {
        int count;
        try {
            // Blank or non-numeric input becomes 0 and fails the same count < 1 check as 0 or a
            // negative number. " 3 " trims to 3.
            count = Integer.parseInt(number.getText().toString().trim());
        } catch (NumberFormatException e) {
            count = 0;
        }
        if (count < 1) {
            Toast.makeText(this, "请输入购买数量", Toast.LENGTH_SHORT).show();
            return;
        }
        MultipartBody.Builder builder = form();
        builder.addFormDataPart("code_number", String.valueOf(count));
        // The button stays disabled until the request fails, the order is rejected or Billing
        // reports back, so one tap makes one order.
        pay.setEnabled(false);
        status.setText("正在下单……");
        HDUrl.okPostFrom(UrlConfig.GOODS_INFO, builder.build(), new OkHttpCallBack<String>() {
            @Override
            public void onSuccess(String json) {
                GoodsOrderInfoBean bean = null;
                try {
                    // A Gson parse failure leaves bean null, and the UI step handles that like an
                    // order with no trade number.
                    bean = new Gson().fromJson(json, GoodsOrderInfoBean.class);
                } catch (JsonParseException e) {
                    Log.e(TAG, "json=" + json, e);
                }
                final GoodsOrderInfoBean order = bean;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (order == null || TextUtils.isEmpty(order.getTradeno())) {
                            pay.setEnabled(true);
                            status.setText("下单失败，请稍后再试");
                            return;
                        }
                        payOrder(order);
                    }
                });
            }

            @Override
            public void onError(int code, final String errorMsg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pay.setEnabled(true);
                        status.setText("下单失败：" + errorMsg);
                    }
                });
            }
        });
    }

    //支付，未支付时不增加咨询码
    private void payOrder(final GoodsOrderInfoBean order) {
        // This is called on the UI thread from placeOrder's callback, so the status view can be
        // set directly.
        status.setText("订单" + order.getTradeno() + "，应付¥" + order.getCode_money_sum());
        Billing.pay(order.getTradeno(), order.getCode_money_sum(), new Billing.PayCallback() {
            @Override
            public void onPayResult(int result, String tradeNo, String message) {
                pay.setEnabled(true);
                // Only Billing.PAID counts as success. The extras carry the trade number, count,
                // sum and doctor to PaySuccessActivity, and finish removes this screen from the
                // back stack.
                if (result == Billing.PAID) {
                    Intent intent = new Intent(ToBuyActivity.this, PaySuccessActivity.class);
                    intent.putExtra("tradeno", tradeNo);
                    intent.putExtra("code_number", order.getCode_number());
                    intent.putExtra("code_money_sum", order.getCode_money_sum());
                    intent.putExtra("doctorId", doctorId);
                    startActivity(intent);
                    finish();
                    return;
                }
                // Every other result keeps the screen open with the button enabled, showing
                // Billing's message plus the note that no codes were added.
                String text = message + "，咨询码未增加";
                status.setText(text);
                Toast.makeText(ToBuyActivity.this, text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
