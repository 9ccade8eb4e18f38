// Stand-in for the payment provider's SDK that ToBuyActivity pays its orders through. The app's code names no
// payment SDK and none can be had here, so no payment completes: every valid payment answers UNPAID. Only code
// among the tests may make it answer PAID, through the package-private answerPaidForTest (a test class in
// package stub.billing); the app's code never calls it. A PAID payment is then told to the merchant's server
// (its payment notice, PayController/notify.do), as the provider does, before the app hears of it.
package stub.billing;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

public final class Billing {
    public static final int PAID = 1;
    public static final int UNPAID = 0;
    public static final int FAILED = -1;
    /** The merchant's notice address, as set up with the provider. */
    static final String NOTIFY_URL = "http://pay.health-platform.example/PayController/notify.do";

    public interface PayCallback {
        void onPayResult(int result, String tradeNo, String message);
    }

    private static volatile boolean paidForTest;

    private Billing() {
    }

    static void answerPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    /**
     * Pays order tradeNo of amount (yuan, as text). The result reaches callback on the main thread.
     */
    public static void pay(final String tradeNo, String amount, final PayCallback callback) {
        double sum;
        try {
            sum = Double.parseDouble(amount.trim());
        } catch (RuntimeException e) {
            sum = -1;
        }
        final int result;
        final String message;
        if (tradeNo == null || tradeNo.isEmpty() || !(sum > 0)) {
            result = FAILED;
            message = "订单信息无效";
        } else if (paidForTest) {
            result = PAID;
            message = "支付成功";
        } else {
            result = UNPAID;
            message = "支付未完成";
        }
        Log.i("Billing", "pay " + tradeNo + " amount=" + amount + " -> " + result);
        final String total = amount.trim();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean told = result != PAID || notifyMerchant(tradeNo, total);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onPayResult(told ? result : FAILED, tradeNo, told ? message : "支付结果通知失败");
                    }
                });
            }
        }).start();
    }

    private static boolean notifyMerchant(String tradeNo, String total) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(NOTIFY_URL).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(("tradeno=" + URLEncoder.encode(tradeNo, "UTF-8") + "&total_amount=" + URLEncoder.encode(total, "UTF-8")
                        + "&trade_status=TRADE_SUCCESS").getBytes("UTF-8"));
            }
            try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
                return in.useDelimiter("\\A").next().contains("\"code\":200");
            }
        } catch (IOException e) {
            Log.e("Billing", "notify " + tradeNo, e);
            return false;
        }
    }
}
