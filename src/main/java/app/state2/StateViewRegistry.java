package app.state2;

import android.annotation.SuppressLint;

import java.util.LinkedHashMap;

@SuppressLint("StaticFieldLeak")
public final class StateViewRegistry {
	/**
	 * Maps state keys to factories in insertion order; raw types, so lookups must cast.
	 */
	public static final LinkedHashMap STATE_FACTORIES = new LinkedHashMap();
	
	static {
		// 257 loading, 258 empty, 259 error, 260 no network, judging by the factories' kind
		// mapping.
		Integer key = 257;
		int initialState = StateFactory.INITIAL_STATE;
		StateFactory value = (StateFactory) (new NoNetworkLoadingStateFactory(1));
		STATE_FACTORIES.put(key, value);

		Integer key2 = 259;
		StateFactory value2 = (StateFactory) (new ErrorEmptyStateFactory(0));
		STATE_FACTORIES.put(key2, value2);

		Integer key3 = 258;
		StateFactory value3 = (StateFactory) (new ErrorEmptyStateFactory(1));
		STATE_FACTORIES.put(key3, value3);
		
		
		Integer key4  = 260;
		StateFactory value4 = (StateFactory) (new NoNetworkLoadingStateFactory(0));
		STATE_FACTORIES.put(key4, value4);
	}
}
