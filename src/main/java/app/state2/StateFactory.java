/*
 * Contract for objects that create a StateView on request; INITIAL_STATE evaluates to 0.
 */
package app.state2;

import app.state.view.StateView;

public interface StateFactory<T extends StateProvider> {

	int INITIAL_STATE = initialStateValue();

	static int initialStateValue() {
		return 0;
	}

	StateView createStateView();
}
