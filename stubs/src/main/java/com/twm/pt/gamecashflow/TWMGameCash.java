// Stand-in for the Taiwan Mobile game cash SDK (com.twm.pt.gamecashflow.TWMGameCash): pay answers
// PAY_CANCEL (nothing paid) unless a test sets the result.
package com.twm.pt.gamecashflow;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.twm.pt.gamecashflow.model.BillItem;
import com.twm.pt.gamecashflow.model.Result;

public class TWMGameCash {
    private static TWMGameCash gameCash;
    private static Result result = Result.PAY_CANCEL;
    private static Integer paidPrice = 0;

    public TWMGameCash(Activity activity) {
    }

    public static void setGameCash(TWMGameCash cash) {
        gameCash = cash;
    }

    public static TWMGameCash getGameCash() {
        return gameCash;
    }

    /** For tests: the result pay answers and the price the bill reports as paid. */
    public static void setResult(Result payResult, Integer price) {
        result = payResult;
        paidPrice = price;
    }

    /** Calls back on the main thread, later, like the real flow. */
    public void pay(Activity activity, String contentId, String orderId, final GameCashCallback callback) {
        final Result r = result;
        final BillItem bill = new BillItem(contentId, orderId, paidPrice, r == Result.PAY_SUCCESS ? paidPrice : 0, "M");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onComplete(bill, r);
            }
        });
    }

    public interface GameCashCallback {
        void onError(String code, String message);

        void onComplete(BillItem billItem, Result result);
    }
}
