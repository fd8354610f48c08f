/*
 * Builds a new state view on each call, based on the kind fixed at construction. Kind 0 gives an
 * ErrorStateView on the error layout, and any other kind gives an EmptyStateView.
 */
package app.state2;

import com.selsanix.launcher.R;

import app.state.view.EmptyStateView;
import app.state.view.ErrorStateView;
import app.state.view.StateView;

public final class ErrorEmptyStateFactory implements StateFactory {
	@Override
	public StateView createStateView() {
		switch (kind) {
		case 0:
			return new ErrorStateView(R.layout.ml_error_view);
		default:
			return new EmptyStateView(R.layout.ml_empty_view);
		}
	}

	public final int kind;

	public ErrorEmptyStateFactory(int kind) {
		this.kind = kind;
	}

}
