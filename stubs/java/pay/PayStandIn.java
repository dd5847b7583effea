/*
 * Stand-in for the WeChat Pay and Alipay SDKs (the billing services the payment screens hand a charge to).
 * No payment can be made here: every charge answers "unpaid", so nothing is ever charged or credited.
 * Only a test's own call to setPaid(true) makes it answer "paid". Like the SDKs, it answers later, on the
 * main looper.
 */
package pay;

import android.os.Handler;
import android.os.Looper;

public class PayStandIn {

	public interface PayCallBack {
		void onResult(boolean paid);
	}

	private static boolean paid;

	/** For tests only: the answer every later charge gets. */
	public static void setPaid(boolean answerPaid) {
		paid = answerPaid;
	}

	/** Hands the charge (chargeMoney's number) to the provider; channel "1" WeChat Pay, "2" Alipay. */
	public static void pay(String channel, String chargeNbr, final PayCallBack callBack) {
		final boolean answer = paid;
		System.out.println("[pay stand-in] " + ("1".equals(channel) ? "WeChat Pay" : "Alipay") + " charge " + chargeNbr
				+ ": " + (answer ? "paid" : "unpaid"));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callBack.onResult(answer);
			}
		});
	}
}
