/*
 * Builds a new state view on each call, based on the kind fixed at construction. Kind 0 gives a
 * NoNetworkStateView on the no-network layout, and every other kind gives a LoadingStateView.
 */
package app.state2;

import com.selsanix.launcher.R;

import app.state.view.LoadingStateView;
import app.state.view.NoNetworkStateView;
import app.state.view.StateView;

public final class NoNetworkLoadingStateFactory implements StateFactory {
	public final  int kind;
	
	@Override
	public  StateView createStateView() {
		switch (kind) {
		case 0:
			return new NoNetworkStateView(R.layout.ml_nonetwork_view);
		default:
			return new LoadingStateView(R.layout.ml_loading_view);
		}
	}

	public NoNetworkLoadingStateFactory(int kind) {
		this.kind = kind;
	}

}
