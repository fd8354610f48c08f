/*
 * Contract for a state screen inside a StateLayout: it inflates its view, reports its code and
 * whether it is showing, and receives show, hide and detach calls.
 */
package app.state2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ixsavo.okmultistate.StateLayout;

public interface StateProvider {
	
	boolean isShowing();
	
	View createView(Context context, LayoutInflater inflater, StateLayout stateLayout);
	
	int getStateCode();
	
	View getView();
	
	void detachFrom(ViewGroup parent);
	
	void onShow(StateLayout stateLayout);
	
	void onHide(StateLayout stateLayout);
}
