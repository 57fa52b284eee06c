package standin;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the payment SDK behind YSDKApi.recharge: the platform's recharge screen, where the user pays for game
 * coins. Nothing is charged. It answers the way that screen does when the user leaves it without paying (cancelled),
 * unless a test's own call to {@link #payNextOrder()} says the user pays the next order. The answer comes on the main
 * thread after the call has returned, as it does when the real screen closes.
 */
public final class Billing {
	public interface Listener {
		void onFinished(boolean paid);
	}

	private static volatile boolean payNext;

	private Billing() {
	}

	/** Test-only: the user pays the next order (one order only; later ones are cancelled again). */
	public static void payNextOrder() {
		payNext = true;
	}

	public static void pay(final Listener listener) {
		final boolean paid = payNext;
		payNext = false;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onFinished(paid);
			}
		});
	}
}
