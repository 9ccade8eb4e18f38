// Stand-in for the payment provider's SDK that ToBuyActivity pays its orders through. The app's code names no
// payment SDK and none can be had here, so no payment completes: every valid payment answers UNPAID. Only code
// among the tests may make it answer PAID, through the package-private answerPaidForTest (a test class in
// package stub.billing); the app's code never calls it.
package stub.billing;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class Billing {
    public static final int PAID = 1;
    public static final int UNPAID = 0;
    public static final int FAILED = -1;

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
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onPayResult(result, tradeNo, message);
            }
        });
    }
}
