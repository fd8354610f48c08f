/*
 * Static map from state code to view factory, filled once at class load: 257 loading, 258 empty,
 * 259 error, 260 no network.
 */
package app.state2;

import android.annotation.SuppressLint;

import java.util.LinkedHashMap;

@SuppressLint("StaticFieldLeak")
public final class StateViewRegistry {
	/**
	 * LinkedHashMap keeps insertion order, so iteration yields 257, 259, 258, 260.
	 */
	public static final LinkedHashMap STATE_FACTORIES = new LinkedHashMap();
	
	static {
		STATE_FACTORIES.put(257, new NoNetworkLoadingStateFactory(1));

		STATE_FACTORIES.put(259, new ErrorEmptyStateFactory(0));

		STATE_FACTORIES.put(258, new ErrorEmptyStateFactory(1));
		
		
		STATE_FACTORIES.put(260, new NoNetworkLoadingStateFactory(0));
	}
}
