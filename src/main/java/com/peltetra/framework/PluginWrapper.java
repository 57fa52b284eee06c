package com.peltetra.framework;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the game activity's lifecycle to every plugin wrapper that registered a callback, and runs
 * plugin work on the main thread.
 */
public class PluginWrapper {
	/**
	 * Copy-on-write, so a callback can be registered while events are being dispatched. Each loop
	 * walks the list as it was when the loop started.
	 */
	private static final List<IActivityCallback> sCallbacks = new CopyOnWriteArrayList<IActivityCallback>();

	/**
	 * Always posts, even from the main thread, so r runs after the caller has returned.
	 */
	public static void runOnMainThread(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}

	/**
	 * Adds cb to the callbacks; each wrapper (debug, Tencent) registers its own.
	 */
	public static void setActivityCallback(IActivityCallback cb) {
		// There is no duplicate check, so a callback registered twice gets every event twice.
		sCallbacks.add(cb);
	}

	public static void onCreate(Bundle savedInstanceState) {
		// Callbacks run in registration order. One that throws keeps the later ones from getting
		// the event.
		for (IActivityCallback cb : sCallbacks) {
			cb.onCreate(savedInstanceState);
		}
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		for (IActivityCallback cb : sCallbacks) {
			cb.onActivityResult(requestCode, resultCode, data);
		}
	}

	public static void onBackPressed() {
		for (IActivityCallback cb : sCallbacks) {
			cb.onBackPressed();
		}
	}

	public static void onNewIntent(Intent intent) {
		for (IActivityCallback cb : sCallbacks) {
			cb.onNewIntent(intent);
		}
	}

	public static void onPause() {
		for (IActivityCallback cb : sCallbacks) {
			cb.onPause();
		}
	}

	public static void onResume() {
		for (IActivityCallback cb : sCallbacks) {
			cb.onResume();
		}
	}

	public static void onStart() {
		for (IActivityCallback cb : sCallbacks) {
			cb.onStart();
		}
	}

	public static void onStop() {
		for (IActivityCallback cb : sCallbacks) {
			cb.onStop();
		}
	}

	public static void onWindowFocusChanged(boolean hasFocus) {
		for (IActivityCallback cb : sCallbacks) {
			cb.onWindowFocusChanged(hasFocus);
		}
	}

	public static void onDestroy() {
		for (IActivityCallback cb : sCallbacks) {
			cb.onDestroy();
		}
	}
}
