/*
 * Abstract Fragment base; the layout-id constructor has Fragment inflate that layout as its view.
 */
package base;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {

	public BaseFragment() {
	}

	public BaseFragment(int contentLayoutId) {
		super(contentLayoutId);
	}
}
