/*
 * Watches connectivity-change broadcasts and reports each one as a delayed message to the
 * receiver's own Handler. Registrar.register builds a receiver for a listener and registers it on
 * the given context. Each matching broadcast checks NetworkUtils.isNetworkAvailable and posts a
 * message 500 ms later. The what is 404 when connected and 100 when not. If anything in the check
 * throws, the what is -1 with the Throwable attached. Messages are processed by a HandlerCallback
 * built with 3 and this receiver; the listener is kept in a public field.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;

import app.net.NetworkUtils;

import app.home.HandlerCallback;

import kotlin.jvm.internal.Intrinsics;

public final class ConnectivityReceiver extends BroadcastReceiver {
	
	public static final int DEFAULT_STATE;
	
	public final NetworkListener listener;
	
	/**
	 * Handler(Callback) binds to the Looper of the thread that constructs the receiver, so
	 * messages are handled there and construction fails on a thread without a Looper.
	 */
	public final Handler handler = new Handler((new HandlerCallback(3, this)));
	
	static {
		DEFAULT_STATE = 0;
	}
	
	public ConnectivityReceiver(NetworkListener listener) {
		this.listener = listener;
	}
	
	public static final class Registrar {
		
		public static ConnectivityReceiver register(Context context, NetworkListener listener) {
			ConnectivityReceiver receiver = new ConnectivityReceiver(listener);
			IntentFilter filter = new IntentFilter();
			filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
			// The receiver is returned so the caller can later pass it to unregisterReceiver on
			// the same context.
			context.registerReceiver(receiver, filter);
			return receiver;
		}
	}
	
	@Override
	@SuppressLint("MissingPermission")
	public final void onReceive(Context ctx, Intent intent) {
		Handler handler = this.handler;
		Intrinsics.checkNotNullParameter(ctx, "ctx");
		Intrinsics.checkNotNullParameter(intent, "intent");
		try {
			// Any other action is ignored and posts nothing.
			if (!Intrinsics.areEqual(intent.getAction(), "android.net.conn.CONNECTIVITY_CHANGE")) {
				return;
			}

			boolean connected = NetworkUtils.isNetworkAvailable(ctx);
			// Drop pending notifications so only the latest change is delivered after the delay.
			handler.removeMessages(100);
			handler.removeMessages(404);
			handler.removeMessages(-1);
			Message message = handler.obtainMessage(connected ? 404 : 100);
			Intrinsics.checkNotNullExpressionValue(message, "this._handler.obtainMess\u2026D else WHAT_NETWORK_LOST)");
			handler.sendMessageDelayed(message,500L);
		} catch (Throwable t) {
			t.printStackTrace();
			// The error path does not clear earlier messages, so a pending 100 or 404 can still
			// arrive before or after this -1.
			Message message = handler.obtainMessage(-1, t);
			Intrinsics.checkNotNullExpressionValue(message, "this._handler.obtainMessage(WHAT_NETWORK_ERROR, e)");
			handler.sendMessageDelayed(message, 500L);
		}
	}

	public interface NetworkListener {
		void onNetworkConnected();
		void onNetworkLost();
	}
}
