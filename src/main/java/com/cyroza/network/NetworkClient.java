/*
 * Drives one request through a fixed sequence: the client's start hook, the request's start hook,
 * _connect, the request's stop hook, then the client's stop hook. In async mode that sequence runs
 * on a new thread, and a second thread sleeps REQUEST_TIMEDOUT plus TimeUnit.SECOND before
 * interrupting the first one if it is still alive. In sync mode the same sequence runs on the
 * caller's thread with no watchdog. Subclasses supply the transport and the connectivity check.
 */
package com.cyroza.network;

import android.util.Log;

import com.cyroza.utils.Debug;
import com.cyroza.utils.TimeUnit;

public abstract class NetworkClient {
	private static final String TAG = "NetworkClient";
	
	/**
	 * Milliseconds, as the value is passed to Thread.sleep; subclasses also use it for their HTTP
	 * timeouts.
	 */
	protected static final int REQUEST_TIMEDOUT = 10000;

	protected boolean async = true;

	protected NetworkClient() {

	}

	public void connect(final Request request) {
		Log.e(TAG, "NetworkClient  connect");
		if (async) {
			final Thread connectThread = new Thread() {
				@Override
				public void run() {
					onConnectStart(request);
					request.onConnectStart();
					_connect(request);
					request.onConnectStop();
					onConnectStop(request);
				}
			};

			Thread daemonThread = new Thread() {
				public void run() {
					try {
						Thread.sleep(REQUEST_TIMEDOUT + TimeUnit.SECOND);
					} catch (InterruptedException e) {
						// Even if its sleep is cut short, the watchdog still goes on to check and
						// interrupt the connect thread.
						Debug.w(TAG, "Network Daemon Thread has been interrupted.");
					}
					
					if (connectThread.isAlive()) {
						Debug.i(TAG, "Connect Thread run 10s , try interrupt it.");
						connectThread.interrupt();
					}
				}
			};

			// The watchdog starts first, so its delay begins no later than the connection work.
			daemonThread.start();
			connectThread.start();
		} else {
			onConnectStart(request);
			request.onConnectStart();
			_connect(request);
			request.onConnectStop();
			onConnectStop(request);
		}
	}

	protected abstract void _connect(Request request);

	protected abstract void onConnectStart(Request request);

	protected abstract void onConnectStop(Request request);

	public abstract boolean isNetworkAvailable();
	
	public boolean isAsync() {
		return async;
	}

	public void setAsync(boolean async) {
		this.async = async;
	}

}
